package com.zenvito.qpay.data.message;

/**
 * The layout of a phone message as the packer and parser read it: which fields (1-8, bit 1 the
 * most significant) it carries and its message type. The library's PhoneBitmap and the program's
 * own com.ng8.mobile.client.message.PhoneBitmap are both such layouts.
 */
public interface MsgBitmap<B extends MsgBitmap<B>> {

	/**
	 * All eight field bits as one byte, bit 1 highest. For example, 0x80 carries only field 1.
	 */
	byte getValue();

	String getMsgType(B bitmap);

	/**
	 * bit is a field number from 1 to 8.
	 */
	boolean exist(int bit);
}
