package com.cylalix.device.ability;

/**
* @ClassName:DevicePnProvider
* @Description:此接口定义了获取设备PN信息的能力
*/
public interface DevicePnProvider extends DeviceAbility {

	/**
	 * get device's pn info
	 * @return	{@link String}
	 */
	String getDevicePN();

}
