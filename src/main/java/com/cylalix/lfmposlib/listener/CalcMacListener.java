/*
 * Receives a computed MAC as bytes, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface CalcMacListener {
	
	void onCalcMacSucc(byte[] mac);
	
	void onError(int ret, String msg);

}
