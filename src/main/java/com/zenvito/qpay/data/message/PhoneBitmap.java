/*
 * Lists every phone request kind and pairs each one with a one-byte field bitmap and a
 * four-character message-type code. MobileMsgPackager reads both to lay out a request: getValue
 * supplies the leading byte, getMsgType supplies the code, and exist decides which fields get
 * written. The bitmaps all come from a small set of constants in Bit. The codes come from a static
 * map that is filled once when the class is loaded.
 */
package com.zenvito.qpay.data.message;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public enum PhoneBitmap implements MsgBitmap<PhoneBitmap> {
	/**
	 * 符合的域所对应的值
	 */
	ISUHA_API_PARAM_INIT(Bit.byte_1458), ISUHA_API_TRANS(Bit.byte_14568), ISUHA_API_SIGN(
			Bit.byte_14568), 
	TRANS(Bit.byte_123458), 
	UPDATE_PARAMS(Bit.byte_123458),//更新参数
	ORDER_LIST(Bit.byte_123458), 
	GET_SIGN(Bit.byte_123458),//获得签名
	ORDER_SETTLE_LIST(Bit.byte_123458),
	NOTIFICATION_LIST(Bit.byte_12358), 
	UPDATE_APP(Bit.byte_123458),
	ORDER_MORE_LIST(Bit.byte_123458),
	//获取签名图片
	SIGN_PIC(Bit.byte_1234568),
	//常见问题
	USUAL_QUESTION(Bit.byte_1458),
	//确认登录密码
	CHECK_LOGIN_PWD(Bit.byte_123458),
	//发送冲正数据
	SEND_REVERSAL_DATA(Bit.byte_1458),
	CHANGE_PWD(Bit.byte_123458),
	// 结算卡列表
	SETTLE_CARD_LIST(Bit.byte_12358),

	//获取城市列表
	FIND_STATE_LIST(Bit.byte_1458),
	BANK_NAME_AUTO_COMPLETE(Bit.byte_1458),
	VERIFY_CODE(Bit.byte_1458),
	// 用户注册
	USER_REGIST(Bit.byte_1458),
	// 终端绑定
	DEVICE_BIND(Bit.byte_123458),

	CREDIT_CARD_PAY_BACK(Bit.byte_123458),

	BIND_CC(Bit.byte_123458), REPAY_HISTORY(Bit.byte_123458), DELETE_CC(
			Bit.byte_123458),

	// 手机充值
	MOBILE_RECHARGE(Bit.byte_123458),// 手机充值
	// 余额查询
	BALANCE_SEARCH(Bit.byte_123458), GET_CARDINFO(Bit.byte_123458), GET_RECHARGEAMOUNT(
			Bit.byte_123458),
	GET_MR_HISTORY(Bit.byte_123458), // 获取手机充值历史
	CUSTOMER_STISTIC(Bit.byte_123458), // 客户统计

	/**
	 * 快刷
	 */
	// 新增商户快刷开道
	DEV_MERCHANT_BIND(Bit.byte_123458), KC_ACCOUNT(Bit.byte_123458),
	// 快刷登录签名准备
	KC_SJCZ_SING(Bit.byte_1234568),

	// 更正
	CORRECT(Bit.byte_123458),
	// 上传终端参数
	UPDATE_PARAMS_IN(Bit.byte_123458),
	
	IPOS_TRANS(Bit.byte_1234578),
	IPOS_PER(Bit.byte_123458);//上传终端参数

	/**
	 * Set once in the constructor and never changed; several constants share the same value.
	 */
	private final byte bitmap;

	/**
	 * Every constant has an entry, but the codes are not unique: ISUHA_API_TRANS and UPDATE_APP
	 * both map to "0043", and TRANS and IPOS_TRANS both map to "0003". So a code alone cannot
	 * identify the constant.
	 */
	private static final Map<PhoneBitmap, String> TO_MSG_TYPE = new HashMap<PhoneBitmap, String>();
	static {
		TO_MSG_TYPE.put(ISUHA_API_PARAM_INIT, "0035");
		TO_MSG_TYPE.put(ISUHA_API_TRANS, "0043");
		TO_MSG_TYPE.put(ISUHA_API_SIGN, "0037");
		TO_MSG_TYPE.put(TRANS, "0003");
		TO_MSG_TYPE.put(IPOS_TRANS, "0003");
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
		// 结算卡列表
		TO_MSG_TYPE.put(SETTLE_CARD_LIST, "0015");
		//获取城市列表
		TO_MSG_TYPE.put(FIND_STATE_LIST, "0016");
		TO_MSG_TYPE.put(BANK_NAME_AUTO_COMPLETE, "0017");
		TO_MSG_TYPE.put(VERIFY_CODE, "0018");
		// 用户注册
		TO_MSG_TYPE.put(USER_REGIST, "0019");
		// 终端绑定
		TO_MSG_TYPE.put(DEVICE_BIND, "0020");
		
		TO_MSG_TYPE.put(CREDIT_CARD_PAY_BACK, "0021");
		
		TO_MSG_TYPE.put(GET_SIGN, "0022");
		
		TO_MSG_TYPE.put(BIND_CC, "0023");
		
		TO_MSG_TYPE.put(REPAY_HISTORY, "0024");
		
		TO_MSG_TYPE.put(DELETE_CC, "0025");
		
		// 新增商户快刷开道
		TO_MSG_TYPE.put(KC_ACCOUNT, "0045");
		// 快刷登录签名准备
		TO_MSG_TYPE.put(KC_SJCZ_SING, "0046");
		// 上传终端参数
		TO_MSG_TYPE.put(UPDATE_PARAMS_IN, "0056");
		// 更正
		TO_MSG_TYPE.put(CORRECT, "0057");
		// 余额查询
		TO_MSG_TYPE.put(BALANCE_SEARCH, "0027");
		TO_MSG_TYPE.put(GET_CARDINFO, "0028");
		TO_MSG_TYPE.put(GET_RECHARGEAMOUNT, "0031");
		// 手机充值
		TO_MSG_TYPE.put(MOBILE_RECHARGE, "0032"); // 商户刷卡为手机充值
		// 获取手机充值历史
		TO_MSG_TYPE.put(GET_MR_HISTORY, "0033");
		// 客户统计
		TO_MSG_TYPE.put(CUSTOMER_STISTIC, "0038");
		//更新apk
		TO_MSG_TYPE.put(UPDATE_APP,"0043");

		// 快刷
		TO_MSG_TYPE.put(DEV_MERCHANT_BIND, "0044");
		
		TO_MSG_TYPE.put(IPOS_PER, "0059");
	}

	/**
	 * Each name lists the field numbers whose bits are set, reading from the high bit as field 1.
	 * For example 0xE9 is 1110 1001, which marks fields 1, 2, 3, 5 and 8. Every constant includes
	 * fields 1, 5 and 8, which the packager requires.
	 */
	private final class Bit {
		private static final byte byte_12358 = (byte) 0xE9;// 1110 1001
		private static final byte byte_123458 = (byte) 0xF9;// 1111 1001
		private static final byte byte_14568 = (byte) 0x9D;// 1001 1101
		private static final byte byte_1458 = (byte) 0x99;// 1001 1001
		private static final byte byte_1234568 = (byte) 0xFD;
		
		private static final byte byte_1234578 = (byte)0xFB;
	}

	PhoneBitmap(byte b) {
		this.bitmap = b;
	}

	public byte getValue() {
		return this.bitmap;
	}

	/**
	 * Looks up the argument, not the receiver; the packager passes the same bitmap for both, so
	 * the result is that constant's own code.
	 */
	public String getMsgType(PhoneBitmap pb) {
		return TO_MSG_TYPE.get(pb);
	}

	/**
	 * Converts the stored byte to a BitSet through ByteUtils on every call and reports whether bit
	 * bitNum is set; the packager asks about fields 1 through 8.
	 */
	public boolean exist(int bitNum) {
		BitSet b = ByteUtils.byteToBitSet(bitmap);
		if (b.get(bitNum)){
			return true;
		}else{
			return false;
		}
	}
}
