package com.zallalin.entity;

/**
 *ipos与外接PED之间的通讯方式枚举值（常量值） 。MPOS暂时不用此属性。
 */
public enum CommunicationMode
{
	/**
	 * 全双工模式：即iPOS可以与外接 PINPAD 互相发送数据，IPOS与MPOS通用
	 */
	MODE_DUPLEX,

	/**
	 * 主从模式：即 iPOS只能接收外接 PINPAD的数据，不能向其发送
	 */
	MODE_MASTERSLAVE;

}
