/*
 * Response holder with a total count, a result code and message, and a list of HistoryBean
 * entries.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.ArrayList;

public class HistorylistResult  {

	public String totalNum;
	public String resultCode;
	public String resultMsg;
	public ArrayList<HistoryBean>historylist;
}
