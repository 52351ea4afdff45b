package com.cylalix.device.ability;

/**
* @ClassName:DeviceCsnProvider
* @Description:此接口定义了获取设备CSN信息的能力
*/
public interface DeviceCsnProvider extends DeviceAbility {

	/**
	 * get device's csn info
	 * @return	{@link String}
	 */
	String getDeviceCSN();
}
