/*
 * Serializable repayment record with public string fields for amount, time and status.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

public class RepayHistoryBean implements Serializable{
	
	/** 已还款或者待还款的金额 */
	public String payBackAmount;
	/** 申请还款或已还款的 时间 */
	public String createTime;
	/** 本次还款的状态 */
	public String status;
}
