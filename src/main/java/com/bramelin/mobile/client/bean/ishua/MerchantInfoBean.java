/*
 * Response holder with a code and message plus the merchant's name, identity card and bank code.
 */
package com.bramelin.mobile.client.bean.ishua;

public class MerchantInfoBean {
	public String code;
	public String msg;
	public String customerName;
	public String identityCard;
	public String bankCode;
}
