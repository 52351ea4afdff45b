package com.cylalix.device.ability;

import java.util.HashMap;

/**
* @ClassName:CardSwiper
* @Description:此接口定义了刷卡的能力
*/
public interface CardSwiper extends DeviceAbility {
	
	/**
	 * start swipe the card
	 * @param transMoney the money of current transaction
	 * @param transDateTime the date and time of current transaction
	 * @param transType	the type of current transaction
	 * @param timeoutSeconds the timeout in seconds
	 * @param customerInfo the additional info for current transaction
	 * @return {@link HashMap} the swipe card result
	 */
	HashMap<String,String> swipeCard(final String transMoney, final String transDateTime, final byte transType,
			 final byte timeoutSeconds, final Object ... customerInfo);
	/**
	 * start swipe the card, with QR support
	 * @return {@link HashMap} the swipe card result
	 */
	HashMap<String,String> swipeCardWithQR(final String transMoney, final String transDateTime, final byte transType,
			 final byte timeoutSeconds,final String needStatPrint,final Object ... customerInfo);
}
