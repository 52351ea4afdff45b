package com.cylalix.device.ability;

/**
* @ClassName:BatchFlowNumUpdater
* @Description:此接口定义了更新设备批结算流水号的能力
*/
public interface BatchFlowNumUpdater extends DeviceAbility {

	/**
	 * update device's batchFlowNum value
	 * @param	batchFlowNum {@link String}  batchFlowNum value
	 * @return boolean operation result
	 */
	boolean updateBatchFlowNum(String batchFlowNum);
}
