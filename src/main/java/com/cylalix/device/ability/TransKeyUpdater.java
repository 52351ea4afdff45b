package com.cylalix.device.ability;

/**
* @ClassName:TransKeyUpdater
* @Description:此接口定义了更新设备传输密钥的能力
*/
public interface TransKeyUpdater extends DeviceAbility {

	/**
	 * update device's trans key
	 * @param transKeyInfo trans key info
	 * @return boolean operation result 
	 */
	boolean updateTransKey(Object transKeyInfo);
}
