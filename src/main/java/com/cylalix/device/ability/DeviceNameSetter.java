package com.cylalix.device.ability;

/**
* @ClassName:DeviceNameSetter
* @Description:此接口定义了设置设备名称的能力
*/
public interface DeviceNameSetter extends DeviceAbility {

	/**
	 * set name value of device
	 * @param  deviceName new name value of device
	 * @return operation result of set name of device
	 */
	boolean setDeviceName(String deviceName);

}
