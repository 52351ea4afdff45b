/*
 * Serializable record of one top-up entry: creation time, phone number, charge status and amount,
 * all kept as strings.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;

public class MRHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String createTime;
	public String phoneNo;
	public String chargeStatus;
	public String rechargeAmount;
}
