/*
 * Receives the EMV process result, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

import com.zallalin.entity.MPosEMVProcessResult;

public interface EMVProcessListener {

	void onEMVProcessSucc(MPosEMVProcessResult data);

	void onError(int code, String errMessage);

}
