/*
 * Receives the encrypted PIN bytes after entry, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface InputPinListener {
	/**
	 * PIN有效。如果PIN未触发，且Amount为0，那么返回的密文应该都是8个0.
	 * @param encrypted8Bytes
	 */
	void onInputPinSucc(byte[] encrypted8Bytes);

	void onError(int errorCode, String msg);

}
