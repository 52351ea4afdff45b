/*
 * Settlement account entry: id, account number, bank name, priority, sequence and starting
 * settlement amount.
 */
package com.bramelin.mobile.client.bean.lefut;

public class SettleCardVO {

	public String settleAccountId;
	
	public String bankAccountNo;
	
	public String openBankName;
	
	public String priority;
	
	public String seq;
	
	public String startSettleAmount;
	
}
