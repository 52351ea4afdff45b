package com.cylalix.device.ability;

/**
* @ClassName:MainKeyUpdater
* @Description:此接口定义了更新设备主密钥的能力
*/
public interface MainKeyUpdater extends DeviceAbility {

	/**
	 * update device's main key
	 * @param updateFile content information of master key to update
	 * @return boolean operation result 
	 */
	boolean updateMainKey(Object updateFile);
}
