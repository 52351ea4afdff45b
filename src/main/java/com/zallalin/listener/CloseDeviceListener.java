package com.zallalin.listener;

/**
 * 关闭设备的监听
 *
 */
public interface CloseDeviceListener {
	/**
	 * 关闭设备成功
	 */
	void closeSucc();

}
