package com.zallalin.listener;

/**
 * 让设备进入固件更新模式回调监听器
 */
public interface EnterFirmwareUpdateModeListener {

	/**
	 * 让设备进入固件更新模式成功的回调方法
	 */
	void onEnterFirmwareUpdateModeSucc();
	
	
	/**
	 * 让设备进入固件更新模式的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
	
}
