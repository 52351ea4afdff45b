/*
 * Reports that the PIN key loaded, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface LoadPinKeyListener {
	void onLoadPinKeySucc();
	void onError(int ret, String msg);
}
