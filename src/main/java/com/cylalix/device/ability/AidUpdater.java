package com.cylalix.device.ability;

/**
* @ClassName:AidUpdater
* @Description:此接口定义了更新设备AID的能力（非接使用）
*/
public interface AidUpdater extends DeviceAbility {

	/**
	 * update device's AID  
	 * @param aidInfo value of aid 
	 * @return boolean operation result 
	 */
	boolean updateAID(Object aidInfo);
}
