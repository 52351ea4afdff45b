package com.zallalin.entity;

/**
 * 设备通道类型枚举值（常量值）
 */
public enum DevChannel
{
	/**
	 * 蓝牙
	 */
	BLUETOOTH
	;
}
