package com.cylalix.device.ability;

/**
* @ClassName:UserDefinedInfoProvider
* @Description:此接口定义了获取设备用户自定信息的能力
*/
public interface UserDefinedInfoProvider extends DeviceAbility {
	
	/**
	 * get device's userdefinedinfo with specificed type
	 * @param  userDefinedInfoType  {@link Byte} user defined info type
	 * @return	{@link String}
	 */
	String getUserDefinedInfo(byte userDefinedInfoType);
}
