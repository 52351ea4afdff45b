/*
 * Packs a phone request into one byte array laid out as: the bitmap byte, the message-type code,
 * then each field the bitmap marks, each with a BCD length prefix, and last a MAC. The bitmap (a
 * MsgBitmap such as PhoneBitmap) decides which fields are written. Its exist checks must agree
 * with the arguments the caller passes, or a PackException is thrown. Fields 1, 5 and 8 are
 * required in every bitmap. The MAC is an MD5 digest computed over everything written after the
 * bitmap byte, joined with the MAC key.
 */
package com.zenvito.qpay.data.message;

import android.text.TextUtils;

import iso8583.utils.ISO8583Utile;
import com.zenvito.log.AppLogger;

public class MobileMsgPackager {
	// 报文最大长度
	private static final int MAXLENGTH = 512 * 40;
	
	// 报文域1：交易类型
	private static final int FIELD1_REQUEST_TYPE = 1;
	// 报文域2：商户用户名称
	private static final int FIELD2_OPERATOR_CODE = 2;
	// 报文域3：登入标识码
	private static final int FIELD3_LOGIN_KEY = 3;
	// 报文域4：业务数据
	private static final int FIELD4_BUSINESS_DATA = 4;

	// 报文域5：手机本机号
	private static final int FIELD5_PHONE_MAC = 5;
	// 报文域6：预留
	private static final int FIELD6_RESERVED = 6;
	// 报文域7：预留
	private static final int FIELD7_RESERVED = 7;
	
	public static <B extends MsgBitmap<B>> byte[] makePhoneMsg(B phoneBitmap,
			String field2OperatorCode,
			String field3LoginKey,
			byte[] field4BusinessData,
			String field5PhoneMAC,
			String field6Reserved,
			String field7Reserved,
			PhoneMacMode macMode,String macKey,
			String macPrefix,String mtcData
			) throws PackException {
		
		AppLogger.info("-------------field7Reserved=="+field7Reserved);
		// Fixed working buffer of 20480 bytes; if the packed fields grow past it, System.arraycopy
		// throws IndexOutOfBoundsException rather than PackException.
		byte[] msg = new byte[MAXLENGTH];
		
		// phoneBitmap:域1
		int pos = 0;
		// The bitmap byte always sits at index 0 and is left out of the MAC input built further
		// down.
		msg[pos] = phoneBitmap.getValue();
	
		if (!phoneBitmap.exist(FIELD1_REQUEST_TYPE))
			throw new PackException("PhoneBitmap can not be null");
		// The type code is copied without a length prefix, so the receiver must know its width;
		// for TRANS the code "0003" takes 4 bytes and pos moves from 1 to 5.
		String msgType = phoneBitmap.getMsgType(phoneBitmap);
		pos = pos + 1;
		System.arraycopy(msgType.getBytes(), 0, msg, pos, msgType.getBytes().length);
		pos = pos + msgType.getBytes().length;
		
		// field2OperatorCode:域2，不可为null
		if (phoneBitmap.exist(FIELD2_OPERATOR_CODE)) {
			if (TextUtils.isEmpty(field2OperatorCode))
				throw new PackException("field2OperatorCode can not be null");
			// Fields 2, 3, 6 and 7 share one layout: a length prefix from encodeBcd with width 1,
			// followed by the platform-default bytes of the string.
			byte[] fieldBCD = field2OperatorCode.getBytes();
			int fieldLen = fieldBCD.length;
			byte[] len = ByteUtils.encodeBcd(fieldLen, 1);
			
			System.arraycopy(len, 0, msg, pos, len.length);
			pos = pos + len.length;
			System.arraycopy(fieldBCD, 0, msg, pos, fieldBCD.length);
			pos = pos + fieldBCD.length;
		}

		// field3LoginKey;域3，不可为null
		if (phoneBitmap.exist(FIELD3_LOGIN_KEY)) {
			if (TextUtils.isEmpty(field3LoginKey))
				throw new PackException("field3LoginKey can not be null");
			byte[] fieldBCD = field3LoginKey.getBytes();
			int fieldLen = fieldBCD.length;
			byte[] len = ByteUtils.encodeBcd(fieldLen, 1);
			System.arraycopy(len, 0, msg, pos, len.length);
			pos = pos + len.length;
			System.arraycopy(fieldBCD, 0, msg, pos, fieldBCD.length);
			pos = pos + fieldBCD.length;
		}

		// field4BusinessData：域4，不可以为null
		if (phoneBitmap.exist(FIELD4_BUSINESS_DATA)) {
			if (field4BusinessData == null)
				throw new PackException("field4BusinessData can not be null");
			int fieldLen = 0;
			byte[] len = null;
			
			// In MSG_MAC_TYPE_UNLOGIN mode the business data is extended before its length is
			// taken; for data "abc" and macPrefix "P" it becomes "abc|P" (length 5), and "abc|P|M"
			// when mtcData is "M". A blank or null mtcData adds nothing.
			if (PhoneMacMode.MSG_MAC_TYPE_UNLOGIN.compareTo(macMode) == 0) {
				byte[] macByte = ("|" + macPrefix).getBytes();
				if(mtcData!=null && !"".equals(mtcData.trim())){
					macByte = ("|" + macPrefix +"|"+ mtcData).getBytes();
					AppLogger.info(new String(macByte)+"----====++++===----");
				}
				byte[] b = new byte[field4BusinessData.length + macByte.length];
				System.arraycopy(field4BusinessData, 0, b, 0, field4BusinessData.length);
				System.arraycopy(macByte, 0, b, field4BusinessData.length, macByte.length);
				field4BusinessData = b;
			}
			
			fieldLen = field4BusinessData.length;
			// Field 4 is the only field whose length is encoded with width 2, which allows longer
			// business data than the width-1 fields.
			len = ByteUtils.encodeBcd(fieldLen, 2);
			System.arraycopy(len, 0, msg, pos, len.length);
			pos = pos + len.length;
			System.arraycopy(field4BusinessData, 0, msg, pos, field4BusinessData.length);
			pos = pos + field4BusinessData.length;
		}
		
		// Field 5 is required twice over: its bit must be set in the bitmap and the value must be
		// non-empty.
		if (!phoneBitmap.exist(FIELD5_PHONE_MAC))
			throw new PackException("field5PhoneMAC can not be null");
		// field5PhoneMAC;域5，不可以为null
		if (TextUtils.isEmpty(field5PhoneMAC))
			throw new PackException("field5PhoneMAC can not be null");
		byte[] macByte = field5PhoneMAC.getBytes();
		byte[] len = ByteUtils.encodeBcd(macByte.length, 1);
		System.arraycopy(len, 0, msg, pos, len.length);
		pos = pos + len.length;
		System.arraycopy(macByte, 0, msg, pos, macByte.length);
		pos = pos + macByte.length;

		if(phoneBitmap.exist(FIELD6_RESERVED)){
			// field6Reserved:域6，位图中存在时不可为空 (the library's layouts); the program's own
			// layouts (com.ng8.mobile.client.message.PhoneBitmap) send it as given, an empty one too
			if (phoneBitmap instanceof PhoneBitmap && TextUtils.isEmpty(field6Reserved))
				throw new PackException("field6Reserved can not be null");
			// A null value becomes an empty array, so the field is still written, with a length
			// prefix that encodes zero.
			byte[] fieldBCD = field6Reserved == null ? new byte[0] : field6Reserved.getBytes();
			int fieldLen = fieldBCD.length;
			byte[] len2 = ByteUtils.encodeBcd(fieldLen, 1);
			System.arraycopy(len2, 0, msg, pos, len2.length);
			pos = pos + len2.length;
			System.arraycopy(fieldBCD, 0, msg, pos, fieldBCD.length);
			pos = pos + fieldBCD.length;
		}
		
		if(phoneBitmap.exist(FIELD7_RESERVED)){
			// field7Reserved:域7，位图中存在时不可为空
			if (TextUtils.isEmpty(field7Reserved))
				throw new PackException("field7Reserved can not be null");
			byte[] fieldBCD = field7Reserved.getBytes();
			int fieldLen = fieldBCD.length;
			byte[] len2 = ByteUtils.encodeBcd(fieldLen, 1);
			System.arraycopy(len2, 0, msg, pos, len2.length);
			pos = pos + len2.length;
			System.arraycopy(fieldBCD, 0, msg, pos, fieldBCD.length);
			pos = pos + fieldBCD.length;
		}
		
		
		// 域8：mac
		if (!phoneBitmap.exist(8))
			throw new PackException("FIELD8_MSG_MAC can not be null");

		// Holds everything from the type code through field 7, that is pos - 1 bytes, with the
		// bitmap byte left out.
		byte[] temp = new byte[pos-1];
		System.arraycopy(msg, 1, temp, 0, temp.length);
		
		if (macKey == null)
			throw new PackException("need mac key when it is login mode");
		// mac:域8，对去掉位图后的报文十六进制串加mac密钥做MD5
		byte[] b = Md5Utils.md5Digest(ISO8583Utile.getXorString(temp)+macKey);
		// The 16-byte MD5 digest is appended raw with no length prefix, so it is always the last
		// 16 bytes of the message.
		System.arraycopy(b, 0, msg, pos, b.length);
		pos = pos + b.length;
		// Trims the 20480-byte buffer down to the bytes actually written, so the caller gets
		// exactly pos bytes.
		b = new byte[pos];
		System.arraycopy(msg, 0, b, 0, b.length);
		return b;
	}
	
	
	
}
