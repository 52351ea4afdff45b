/*
 * Reports that the PBOC flow stopped, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

public interface PBOCStopListener {

	void onPBOCStopSuccess();
	void onError(int ret, String msg);

}
