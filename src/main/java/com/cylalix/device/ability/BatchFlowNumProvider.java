package com.cylalix.device.ability;

/**
* @ClassName:BatchFlowNumProvider
* @Description:此接口定义了获取批结算流水号的能力，每次交易时使用。
*/
public interface BatchFlowNumProvider extends DeviceAbility {

	/**
	 * get batchFlowNum from device,the length of result is 12
	 * @return {@link String} batchFlowNum value.
	 */
	String getBatchFlowNum();
}
