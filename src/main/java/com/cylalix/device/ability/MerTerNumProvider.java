package com.cylalix.device.ability;

import java.util.HashMap;

/**
* @ClassName:MerTerNumProvider
* @Description:此接口定义了获取商户号，终端号信息的能力
*/
public interface MerTerNumProvider extends DeviceAbility {

	/**
	 * get device's mertermnum info
	 * @return	 {@link HashMap} mertermnum info, consist of merNum and terNum
	 */
	HashMap<String, String> getMerTerNum();
}
