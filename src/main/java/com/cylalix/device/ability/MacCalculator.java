package com.cylalix.device.ability;

import java.util.HashMap;

/**
* @ClassName:MacCalculator
* @Description:此接口定义了磁条卡中获取进行磁条卡MAC值的能力
*/
public interface MacCalculator extends DeviceAbility {

	/**
	 * calculate mac of data string
	 * @param inputData the data string which requires mac value
	 * @param macKeyIndex the index of mac key
	 * @param params other optional parameters
	 * @return {@link HashMap} the mac result
	 */
	HashMap<String,String> calculateMac(Object inputData,byte macKeyIndex,Object ... params);
}
