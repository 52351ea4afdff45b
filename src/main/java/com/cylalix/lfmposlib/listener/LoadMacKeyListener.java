/*
 * Reports that the MAC key loaded, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface LoadMacKeyListener {
	void onLoadMacKeySucc();
	void onError(int ret, String msg);
}
