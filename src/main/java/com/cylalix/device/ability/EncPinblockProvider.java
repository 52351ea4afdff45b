package com.cylalix.device.ability;

import java.util.HashMap;

/**
* @ClassName:EncPinblockProvider
* @Description:此接口定义了用磁条卡交易中获取加密PIN信息的能力
*/
public interface EncPinblockProvider extends DeviceAbility {

	/**
	 * calculte encPinblock by the specify key index and the luhn rule 
	 * @param  pinKeyIndex {@link Byte} index of the pin key for encrypting 
	 * @return	{@link HashMap} for pin info,includ pin error code,pin length and the encpin value
	 */
	HashMap<String,String>  getEncPinblock(String cardNo,byte pinKeyIndex,Object ... params);
}
