/*
 * Reports that the transport key loaded, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface LoadTransKeyListener {
	void onLoadTransKeySucc();
	void onError(int ret, String msg);
}
