/*
 * Receives stored user data as a string, or an error.
 */
package com.cylalix.lfmposlib.listener;

/**
 * 获取用户数据结果的回调接口，用于获取设备硬件序列号、模块版本、PBOC参数
 */
public interface GetUserDataListener {

	void onGetUserDataSucc(String sn);
	void onError(int errorCode, String errorMsg);

}
