package com.cylalix.device.ability;

/**
* @ClassName:WorkKeysUpdater
* @Description:此接口定义了更新设备工作密钥的能力
*/
public interface WorkKeysUpdater extends DeviceAbility {

	/**
	 * update device's work keys  
	 * @param	pinkey {@link String} keyValue of pin key
	 * @param	mackey {@link String}  keyValue of mac key
	 * @param	tdkkey {@link String} keyValue of tdk key
	 * @return {@link boolean []} operation result 
	 */
	boolean[] updateWorkKeys(String pinkey, String mackey, String tdkkey);
}
