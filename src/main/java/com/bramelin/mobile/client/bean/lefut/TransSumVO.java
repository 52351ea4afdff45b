/*
 * Summary row holding a transaction count and amount, an order time, and the customer name and
 * number.
 */
package com.bramelin.mobile.client.bean.lefut;

/**
 * 成交金额汇总查询
 * 
 */
public class TransSumVO {

	public String transNum;
	public String transAmount;
	public String orderTime;

	public String customerName;
	public String customerNo;
}
