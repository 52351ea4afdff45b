/*
 * Public-field result of a merchant lookup: error code and message, customer name, ID number and
 * bank code.
 */
package com.ng8.mobile.client.bean.ishua;

public class MerchantInfoBean {
	/**
	 * 错误码
	 */
	public String code;
	/**
	 * 错误信息
	 */
	public String msg;
	/**
	 * 客户姓名
	 */
	public String customerName;
	/**
	 * 身份证号
	 */
	public String identityCard;
	/**
	 * 银行编号
	 */
	public String bankCode;
}
