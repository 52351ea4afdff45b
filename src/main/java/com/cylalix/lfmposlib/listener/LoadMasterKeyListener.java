/*
 * Reports that the master key loaded, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface LoadMasterKeyListener {

	void onLoadMasterKeySucc();
	void onError(int ret, String msg);

}
