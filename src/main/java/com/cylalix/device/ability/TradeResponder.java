package com.cylalix.device.ability;

/**
* @ClassName:TradeResponder
* @Description:此接口定义了设备根据传入的系统应答码信息并返回设备应答情况的能力
*/
public interface TradeResponder extends DeviceAbility {

	/**
     *get device response to input response code
	 *@param responsePlainData response code for feedback to security device
	 */
	String tradeResponse(String responsePlainData);

}
