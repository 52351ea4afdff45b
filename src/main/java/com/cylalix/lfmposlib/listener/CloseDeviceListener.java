/*
 * Reports that the device closed, or an error code and message.
 */
package com.cylalix.lfmposlib.listener;

/**
 * 关闭设备结果回调
 */
public interface CloseDeviceListener {
	public void closeSucc();
	
	public void onError(int ret, String msg);
}
