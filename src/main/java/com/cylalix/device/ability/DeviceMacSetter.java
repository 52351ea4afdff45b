package com.cylalix.device.ability;

/**
* @ClassName:DeviceMacSetter
* @Description:此接口定义了设置设备mac的能力
*/
public interface DeviceMacSetter extends DeviceAbility {

	/**
	 * set mac address of device
	 * @param  macAddress new mac address of device
	 * @return operation result of set mac address to device
	 */
	boolean setDeviceMAC(String macAddress);
}
