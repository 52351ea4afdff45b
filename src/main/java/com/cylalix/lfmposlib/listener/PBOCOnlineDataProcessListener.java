/*
 * Receives the result of processing online PBOC data, or an error code.
 */
package com.cylalix.lfmposlib.listener;

import com.zallalin.entity.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {
	void onPBOCOnlineDataProcess(OnlineDataProcessResult data);
	void onError(int ret, String msg);
}
