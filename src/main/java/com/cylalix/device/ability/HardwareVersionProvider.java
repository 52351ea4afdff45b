package com.cylalix.device.ability;

/**
* @ClassName:HardwareVersionProvider
* @Description:此接口定义了获取设备硬件版本信息的能力
*/
public interface HardwareVersionProvider extends DeviceAbility {

	/**
	 * get device's version of hardware    
	 * @return  {@link String} device's version of hardware
	 */
	String getHardwareVersion();

}
