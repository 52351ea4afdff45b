/*
 * Serializable record of one recharge: time, amount, account and status, all public strings.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

//充值历史记录实体
public class MRHistoryBean implements Serializable{
	/**
	 * An explicit id means serialization does not compute one.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 充值金额(元)
	 */
	public String rechargeAmount;
	/**
	 * 充值账号id
	 */
	public String phoneNo;	
	/**
	 * 充值交易状态
	 */
	public String chargeStatus;

	public MRHistoryBean() {
		
	}
 



}
