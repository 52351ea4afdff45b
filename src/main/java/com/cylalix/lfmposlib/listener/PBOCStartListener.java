/*
 * Receives the StartPBOCResult once PBOC starts, or an error code.
 */
package com.cylalix.lfmposlib.listener;

import com.zallalin.entity.StartPBOCResult;

public interface PBOCStartListener {

	void onPBOCStartSuccess(StartPBOCResult data);
	void onError(int ret, String msg);

}
