package com.cylalix.device.ability;

import com.cylalix.device.delegate.UpgradeListener;

/**
* @ClassName:DeviceUpgrader
* @Description:此接口定义了设备升级所需的能力
*/
public interface DeviceUpgrader extends DeviceAbility {

	/**
	 * update device's firmware  
	 * @param sourceBytes {@link byte []}  upgrade info(upgrade data)
	 * @param upgradeListener upgrade listener
	 * @return boolean operation result 
	 */
	boolean upgradeDevice(byte[] sourceBytes,UpgradeListener upgradeListener);
}
