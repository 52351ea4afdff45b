package com.cylalix.device.ability;

/**
* @ClassName:RidUpdater
* @Description:此接口定义了更新设备RID的能力（非接使用）
*/
public interface RidUpdater extends DeviceAbility {

	/**
	 * update device's RID  
	 * @param ridInfo value of rid 
	 * @return boolean operation result 
	 */
	boolean updateRID(Object ridInfo);
}
