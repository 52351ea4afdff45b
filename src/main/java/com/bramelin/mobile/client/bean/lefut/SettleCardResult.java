/*
 * Wrapper that holds the list of SettleCardVO settlement cards.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.List;

public class SettleCardResult{
	
	public List<SettleCardVO> cardList;
}
