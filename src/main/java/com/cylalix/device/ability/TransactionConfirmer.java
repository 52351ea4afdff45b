package com.cylalix.device.ability;

/**
* @ClassName:TransactionConfirmer
* @Description:此接口定义了确认交易的能力
*/
public interface TransactionConfirmer extends DeviceAbility {

	/**
	 * confirm the current transaction on the device
	 * @param unAllowed optional parameter
	 * @return boolean operation result 
	 */
	boolean confirmTransaction(String ... unAllowed);
}
