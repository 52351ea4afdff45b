/*
 * Reports that the device opened, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

/**
 * 打开设备结果回调
 */
public interface OpenDeviceListener {

	void openSucc();
	void onError(int ret, String msg);

}
