/*
 * One transaction record holding an amount, bank card number, creation time and status.
 */
package com.bramelin.mobile.client.bean.lefut;

public class KjskTransRecorderVO {

	public String amount;
	
	public String bankCardNo;
	
	public String createTime;
	
	public String status;
	
}
