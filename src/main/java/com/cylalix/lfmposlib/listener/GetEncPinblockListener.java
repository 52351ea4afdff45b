/*
 * Receives the encrypted PIN block bytes, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface GetEncPinblockListener {

	public void onError(int ret, String msg);
	
	public void GetEncPinblockSucc(byte[] encpinblock);
	
}
