package com.cylalix.device.ability;

import java.util.HashMap;

/**
* @ClassName:DeviceInfoProvider
* @Description:此接口定义了从设备获取设备信息（批结算流水号，各密钥索引，密钥更新状态，
* 设备类型，设备版本，硬件版本，商户号，终端号等）的能力
*/
public interface DeviceInfoProvider extends DeviceAbility {

	/**
	 * get all device's identify info (including deviceType ,version ,mertermNum ,and so on)
	 * @return {@link HashMap} all device identify info.
	 */
	HashMap<String,String> getDeviceIdentifyInfo();
	
	/**
	 * get all device's info (including batchFlowNum ,indexs of keys,userdefininfo and so on)
	 * @return {@link HashMap} all device info.
	 */
	HashMap getDeviceInfo();
	
}
