package com.cylalix.device.ability;

/**
* @ClassName:MainKeyUpdateQuery
* @Description:此接口用于查询设备是否更新了主密钥的能力
*/
public interface MainKeyUpdateQuery extends DeviceAbility {

	/**
	 * get whether the main key has been updated
	 * @return boolean result of query.
	 */
	boolean queryMainKeyUpdated();
}
