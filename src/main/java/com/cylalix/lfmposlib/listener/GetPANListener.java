/*
 * Receives the PAN as a string, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface GetPANListener {

	void onGetPANSucc(String pan);
	void onError(int ret, String msg);
}
