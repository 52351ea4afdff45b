package com.cylalix.lfmposlib.listener;

import com.cylalix.lfmposlib.util.MPosEMVProcessResult;

public interface EMVProcessListener {

	/**
	 * Receives the result of the EMV process started by TYMposStartPBOC.
	 */
	void onEMVProcessSucc(MPosEMVProcessResult data);

	void onError(int code, String errMessage);

}
