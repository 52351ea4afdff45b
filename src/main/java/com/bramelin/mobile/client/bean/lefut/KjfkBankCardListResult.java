/*
 * Wrapper that holds just a list of KjskBankCardVO bank cards.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.ArrayList;

public class KjfkBankCardListResult  {

	public ArrayList<KjskBankCardVO> cardList;
}
