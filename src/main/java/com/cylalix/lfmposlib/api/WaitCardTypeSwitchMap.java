/*
 * Maps each WaitCardType ordinal to a branch number (MAGNETIC_CARD 1, IC_CARD 2, MAGNETIC_IC_CARD
 * 3); a constant missing at run time leaves its slot at 0.
 */
package com.cylalix.lfmposlib.api;

import com.cylalix.lfmposlib.command.WaitCardType;

/**
 * 按WaitCardType的序号映射到分支编号
 */
class WaitCardTypeSwitchMap {

	static final int[] waitCardTypeIndex = new int[WaitCardType.values().length];

	static {
		try {
			waitCardTypeIndex[WaitCardType.MAGNETIC_CARD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			waitCardTypeIndex[WaitCardType.IC_CARD.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			waitCardTypeIndex[WaitCardType.MAGNETIC_IC_CARD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}

}
