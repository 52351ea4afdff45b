/*
 * Wrapper that holds an ArrayList of TransSumVO summaries.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.ArrayList;

public class TransSumResult  {

	public ArrayList<TransSumVO> sumList;
}
