package com.zallalin.listener;

/**
 * 移动支付SDK打开设备监听器
 *
 */
public interface OpenDeviceListener {
	/**
	 * 打开蓝牙成功的回调方法
	 */
	void openSucc();
	
	/**
	 * 打开蓝牙的失败的回调方法
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 */
	void onError(int errorCode, String msg);
}
