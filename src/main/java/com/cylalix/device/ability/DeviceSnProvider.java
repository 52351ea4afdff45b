package com.cylalix.device.ability;

/**
* @ClassName:DeviceSnProvider
* @Description:此接口定义了获取设备SN及KSN信息的能力
*/
public interface DeviceSnProvider extends DeviceAbility {

	/**
	 * get device's ksn info
	 * @return	{@link String}
	 */
	String getDeviceKSN();
	
	/**
	 * get device's sn info
	 * @return	{@link String}
	 */
	String getDeviceSN();
}
