package com.zallalin.listener;

import com.zallalin.entity.MPosDeviceInfo;

/**
 * 查询设备信息回调监听器
 *
 */
public interface GetDeviceInfoListener {
	
	/**
	 * 查询设备信息成功的回调方法
	 * @param deviceInfo 设备信息
	 */
	void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo);
	
	/**
	 * 查询设备信息失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);

}
