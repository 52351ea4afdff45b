package com.cylalix.device.ability;

/**
* @ClassName:PowerQuery
* @Description:此接口定义了读取设备电量的能力
*/
public interface PowerQuery extends DeviceAbility {

	/**
	 * get device power
	 * @return <b>the power with precent format</b> or
	 * 		<b><0</b> failed
	 */
	int queryPower();
}
