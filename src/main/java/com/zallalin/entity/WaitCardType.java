package com.zallalin.entity;

/**
 * 寻卡类型枚举值
 */
public enum WaitCardType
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
	RF_CARD,
	/**
	 * 所有卡。 具体返回是磁条卡、IC卡、还是非接卡， 请参看 请WaitingCardListener 的 CardType
	 */
	ALL_CARD,
	
	/**
	 *  磁条卡、IC金融卡。（在没有确定用户使用哪张卡的时候，用这个。）<br>
	 * 请参看 请WaitingCardListener 的 CardType
	 */
	MAGNETIC_IC_CARD;
	
	
	

}
