package com.cylalix.device.ability;

/**
* @ClassName:DeviceVersionProvider
* @Description:此接口定义了获取设备软件版本信息的能力（及软件子版本）
*/
public interface DeviceVersionProvider extends DeviceAbility {

	/**
	 * get device's subversion of soft
	 * @return {@link String}
	 */
	String getDeviceSubversion();

	/**
	 * get device's version of soft
	 * @return {@link String}
	 */
	String getDeviceVersion();

}
