package com.zallalin.listener;

import com.zallalin.entity.DeviceInfo;

/**
 * 查找设备监听器
 *
 */
public interface DeviceSearchListener {

	/**
	 * 找到一个蓝牙设备的回调函数（可能重复）
	 * @param device 蓝牙
	 */
	void discoverOneDevice(DeviceInfo device);


	/**
	 * 查找结束的回调函数</br>
	 */
	void discoverComplete();

}
