/*
 * Serializable repayment record holding a status, a creation time and the amount paid back, all as
 * strings.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;

public class RepayHistoryBean implements Serializable {
	public String status;
	public String createTime;
	public String payBackAmount;
}
