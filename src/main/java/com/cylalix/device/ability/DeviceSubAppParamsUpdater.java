package com.cylalix.device.ability;

/**
* @ClassName:DeviceSubAppParamsUpdater
* @Description:此接口定义了更新设备子应用信息的能力（非接使用）
*/
public interface DeviceSubAppParamsUpdater extends DeviceAbility {

	/**
	 * update device's subApplication Params    
	 * @param subAppParams subApplication Params used to update device
	 * @return boolean operation result 
	 */
	boolean updateDeviceSubApplicationParams(Object subAppParams);
}
