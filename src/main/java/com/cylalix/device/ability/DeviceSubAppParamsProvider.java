package com.cylalix.device.ability;

/**
* @ClassName:DeviceSubAppParamsProvider
* @Description:此接口定义了获取设备子应用信息（如:aid,rid,keySwitch等）的能力
* （非接使用）
*/
public interface DeviceSubAppParamsProvider extends DeviceAbility {

	/**
	 * get device's subApp Params    
	 * @return {@link String} device's subApp Params returned from device  
	 */
	String getDeviceSubApplicationParams();
}
