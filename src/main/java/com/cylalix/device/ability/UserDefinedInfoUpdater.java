package com.cylalix.device.ability;

/**
* @ClassName:UserDefinedInfoUpdater
* @Description:此接口定义了更新设备用户自定信息的能力
*/
public interface UserDefinedInfoUpdater extends DeviceAbility {

	/**
	 * update device's user defined info
	 * @param userDefinedInfo user defined info content
	 * @param  userDefinedInfoType {@link Byte} user defined info type
	 * @return boolean operation result 
	 */
	boolean updateUserDefinedInfo(Object userDefinedInfo,byte userDefinedInfoType);
}
