/*
 * Associates each phone message kind with a one-byte field bitmap and a four-digit message-type
 * code. The bitmap is fixed per constant through its constructor and is queried bit by bit through
 * exist, while getMsgType reads codes from a static table filled once when the enum class
 * initialises. Several constants share the same bitmap byte, so the byte alone does not identify
 * the message kind.
 */
package com.ng8.mobile.client.message;

import com.zenvito.qpay.data.message.MsgBitmap;

import java.util.HashMap;
import java.util.Map;

public enum PhoneBitmap implements MsgBitmap<PhoneBitmap> {

	ISUHA_API_PARAM_INIT(Bit.byte_1458), ISUHA_API_TRANS(Bit.byte_14568), ISUHA_API_SIGN(Bit.byte_14568), 
	TRANS(Bit.byte_1234568),
	UPDATE_PARAMS(Bit.byte_123458),
	ORDER_LIST(Bit.byte_123458),
	GET_SIGN(Bit.byte_123458), 
	ORDER_SETTLE_LIST(Bit.byte_123458),
	NOTIFICATION_LIST(Bit.byte_12358), 
	UPDATE_APP(Bit.byte_123458),
	ORDER_MORE_LIST(Bit.byte_123458),
	SIGN_PIC(Bit.byte_1234568),
	USUAL_QUESTION(Bit.byte_1458),
	CHECK_LOGIN_PWD(Bit.byte_123458),
	SEND_REVERSAL_DATA(Bit.byte_1458),
	CHANGE_PWD(Bit.byte_123458), 
	SETTLE_CARD_LIST(Bit.byte_12358),
	FIND_STATE_LIST(Bit.byte_1458), 
	BANK_NAME_AUTO_COMPLETE(Bit.byte_1458),
	VERIFY_CODE(Bit.byte_1458), 
	USER_REGIST(Bit.byte_1458), 
	DEVICE_BIND(Bit.byte_123458), 
	//信用卡还款
	CREDIT_CARD_PAY_BACK(Bit.byte_1234568),
	//绑定还款卡
	BIND_CC(Bit.byte_123458),
	REPAY_HISTORY(Bit.byte_123458),
	DELETE_CC(Bit.byte_123458),
	MOBILE_RECHARGE(Bit.byte_123458),
	//余额查询
	BALANCE_SEARCH(Bit.byte_1234568),
	//根据卡号查询卡信息
	GET_CARDINFO(Bit.byte_123458),
	//手机充值menu
	GET_RECHARGEAMOUNT(Bit.byte_123458),
	//充值历史记录
	GET_MR_HISTORY(Bit.byte_123458),
	CUSTOMER_STISTIC(Bit.byte_123458),
	NG_LOGIN(Bit.byte_1458),
	NG_LOGOUT(Bit.byte_123458),
	// 设备机具绑定  
	DEV_MERCHANT_BIND(Bit.byte_123458),
	KC_ACCOUNT(Bit.byte_123458),
	//空充
	KC_SJCZ_SING(Bit.byte_1234568),
	//NFC
	NFC_SIGN(Bit.byte_123458),
	NFC_TRANS(Bit.byte_1234568),
	;
	/**
	 * Set once in the constructor and never reassigned in this code; several constants hold the
	 * same value.
	 */
	private byte bitmap;

	private PhoneBitmap(byte bitmap) {
		this.bitmap = bitmap;
	}

	public byte getValue() {
		return this.bitmap;
	}

	/**
	 * Filled only by the static block below, which runs after every constant exists; it is only
	 * read after that.
	 */
	private static final Map<PhoneBitmap, String> TO_MSG_TYPE = new HashMap<PhoneBitmap, String>();

	static {
		TO_MSG_TYPE.put(ISUHA_API_PARAM_INIT, "0035");
		TO_MSG_TYPE.put(ISUHA_API_TRANS, "0043");
		TO_MSG_TYPE.put(ISUHA_API_SIGN, "0037");

		TO_MSG_TYPE.put(TRANS, "0003");
		TO_MSG_TYPE.put(UPDATE_PARAMS, "0004");
		TO_MSG_TYPE.put(ORDER_LIST, "0005");
		TO_MSG_TYPE.put(ORDER_SETTLE_LIST, "0006");
		TO_MSG_TYPE.put(NOTIFICATION_LIST, "0007");
		TO_MSG_TYPE.put(ORDER_MORE_LIST, "0009");
		TO_MSG_TYPE.put(SIGN_PIC, "0010");
		TO_MSG_TYPE.put(USUAL_QUESTION, "0011");
		TO_MSG_TYPE.put(CHECK_LOGIN_PWD, "0012");
		TO_MSG_TYPE.put(SEND_REVERSAL_DATA, "0013");
		TO_MSG_TYPE.put(CHANGE_PWD, "0014");
		TO_MSG_TYPE.put(SETTLE_CARD_LIST, "0015");
		TO_MSG_TYPE.put(FIND_STATE_LIST, "0016");
		TO_MSG_TYPE.put(BANK_NAME_AUTO_COMPLETE, "0017");
		TO_MSG_TYPE.put(VERIFY_CODE, "0018");
		TO_MSG_TYPE.put(USER_REGIST, "0019");

		TO_MSG_TYPE.put(DEVICE_BIND, "0020");

		TO_MSG_TYPE.put(CREDIT_CARD_PAY_BACK, "0021");

		TO_MSG_TYPE.put(GET_SIGN, "0022");
		TO_MSG_TYPE.put(BIND_CC, "0023");
		TO_MSG_TYPE.put(REPAY_HISTORY, "0024");
		TO_MSG_TYPE.put(DELETE_CC, "0025");

		//空充
		TO_MSG_TYPE.put(KC_ACCOUNT, "0045");
		TO_MSG_TYPE.put(KC_SJCZ_SING, "0046");
		//NFC
		TO_MSG_TYPE.put(NFC_TRANS, "0050");
		TO_MSG_TYPE.put(NFC_SIGN, "0051");
		
		TO_MSG_TYPE.put(BALANCE_SEARCH, "0027");
		TO_MSG_TYPE.put(GET_CARDINFO, "0028");
		TO_MSG_TYPE.put(GET_RECHARGEAMOUNT, "0031");
		TO_MSG_TYPE.put(MOBILE_RECHARGE, "0032");
		TO_MSG_TYPE.put(GET_MR_HISTORY, "0033");
		
		TO_MSG_TYPE.put(CUSTOMER_STISTIC, "0038");
		TO_MSG_TYPE.put(NG_LOGIN, "0039");
		TO_MSG_TYPE.put(NG_LOGOUT, "0040");
		
		TO_MSG_TYPE.put(UPDATE_APP, "0043");
		
		//设备绑定
		TO_MSG_TYPE.put(DEV_MERCHANT_BIND, "0044");
		
	}

	/**
	 * Looks up the argument, not the receiver, so any constant can be used to call it; a null
	 * argument finds no entry and returns null.
	 */
	public String getMsgType(PhoneBitmap phoneBitmap) {
		return TO_MSG_TYPE.get(phoneBitmap);
	}

	/**
	 * Converts the stored byte with ByteUtils.byteToBitSet and reads the requested index; which
	 * index matches which bit of the byte is decided there.
	 */
	public boolean exist(int bit) {
		return ByteUtils.byteToBitSet(this.bitmap).get(bit);
	}

	/**
	 * Each name lists the bits that are set, bit 1 being the most significant.
	 */
	private final class Bit {

		/**
		 * 255 - 2 = 253 = 11111101 in binary, so with bit 1 as the most significant, bits 1 to 6
		 * and 8 are set and only bit 7 is clear; the cast keeps the low eight bits, which makes
		 * the stored byte negative.
		 */
		private final static byte byte_1234568 = (byte) (255 - 2);
		private final static byte byte_123458 = (byte) (255 - 6);
		private final static byte byte_12358 = (byte) (255 - 16 - 6);
		/**
		 * 255 - 102 = 153 = 10011001, leaving bits 1, 4, 5 and 8 set, as the name states.
		 */
		private final static byte byte_1458 = (byte) (255 - 102);
		private final static byte byte_14568 = (byte) (255 - 2 - 32 - 64);

	}

}
