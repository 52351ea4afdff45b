package com.zallalin.entity;

/**
 * 寻卡类型枚举值
 */
public enum CardType
{

	/**
	 * 磁条卡
	 */
	MAGNETIC_CARD,

	/**
	 * 金融IC卡
	 */
	IC_CARD,

	/**
	 * 非接卡（M1S50/S70、突触/莱迪斯加密卡、Calypso卡等）
	 */
	RF_CARD;

}
