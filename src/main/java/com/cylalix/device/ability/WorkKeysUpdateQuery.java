package com.cylalix.device.ability;

/**
* @ClassName:WorkKeysUpdateQuery
* @Description:此接口定义了查询设备是否更新了工作密钥的能力
*/
public interface WorkKeysUpdateQuery extends DeviceAbility {

	/**
	 * get whether work keys has been updated
	 * @return {@link boolean []} query result of work keys updating
	 */
	boolean[] queryWorkKeysUpdated();
}
