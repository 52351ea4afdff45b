package com.cylalix.device.ability;

/**
* @ClassName:MerTerNumUpdater
* @Description:此接口定义了更新设备商户号的能力
*/
public interface MerTerNumUpdater extends DeviceAbility {

	/**
	 * update device's MerTerNum  
	 * @param identifyInfo {@link String}  merchant number
	 * @return boolean operation result 
	 */
	boolean updateMerTerNum(String identifyInfo);
}
