/*
 * Receives device details as MPosDeviceInfo, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

import com.zallalin.entity.MPosDeviceInfo;

public interface GetDeviceInfoListener {
	void onGetDeviceInfoSucc(MPosDeviceInfo data);
	void onError(int ret, String msg);
}
