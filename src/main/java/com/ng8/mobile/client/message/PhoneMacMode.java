package com.ng8.mobile.client.message;

/**
 * mac的计算类型
 *
 */
public enum PhoneMacMode {
	
	/**
	 * 已登录状态的msg
	 */
	MSG_MAC_TYPE_LOGIN,
	
	/**
	 * 未登录状态的msg
	 */
	MSG_MAC_TYPE_UNLOGIN


}
