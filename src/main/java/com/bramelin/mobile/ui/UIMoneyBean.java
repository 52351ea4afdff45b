package com.bramelin.mobile.ui;

import java.io.Serializable;

/**
 * Serializable data holder for a payment form. Every value, money included, is kept as a String
 * with no parsing or checks, so format rules belong to the caller.
 */
public class UIMoneyBean implements Serializable {
	
	/**
	 * Null or empty text is accepted here; nothing converts it to a number.
	 */
	private String amount;//订单金额
	private String commissionCharge;//手续费
	private String payerCredentialNo;//付款人身份证号
	/**
	 * Nothing in this class applies the "1" default; the field stays null until the setter is
	 * called.
	 */
	private String payerCredentialType;//证件类型：证件类型:  身份证：1(默认) 军官证:2 护照:3
	private String payerName;//付款人姓名
	private String payerPhoneNo;//付款人电话
	/**
	 * Stored exactly as given, with no length or digit check.
	 */
	private String receiverBankCard;//收款人银行卡号
	private String receiverBankName;//收款人开户行名称
	private String receiverName;//收款人姓名
	/**
	 * @return the 订单金额
	 */
	public String getAmount() {
		return amount;
	}
	/**
	 * @param 订单金额 the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * @return the 手续费
	 */
	public String getCommissionCharge() {
		return commissionCharge;
	}
	/**
	 * @param 手续费 the commissionCharge to set
	 */
	public void setCommissionCharge(String commissionCharge) {
		this.commissionCharge = commissionCharge;
	}
	/**
	 * @return the 付款人身份证号
	 */
	public String getPayerCredentialNo() {
		return payerCredentialNo;
	}
	/**
	 * @param 付款人身份证号 the payerCredentialNo to set
	 */
	public void setPayerCredentialNo(String payerCredentialNo) {
		this.payerCredentialNo = payerCredentialNo;
	}
	/**
	 * @return the 证件类型：证件类型:  身份证：1(默认) 军官证:2 护照:3
	 */
	public String getPayerCredentialType() {
		return payerCredentialType;
	}
	/**
	 * @param 证件类型：证件类型:  身份证：1(默认) 军官证:2 护照:3 the payerCredentialType to set
	 */
	public void setPayerCredentialType(String payerCredentialType) {
		this.payerCredentialType = payerCredentialType;
	}
	/**
	 * @return the 付款人姓名
	 */
	public String getPayerName() {
		return payerName;
	}
	/**
	 * @param 付款人姓名 the payerName to set
	 */
	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
	/**
	 * @return the 付款人电话
	 */
	public String getPayerPhoneNo() {
		return payerPhoneNo;
	}
	/**
	 * @param 付款人电话 the payerPhoneNo to set
	 */
	public void setPayerPhoneNo(String payerPhoneNo) {
		this.payerPhoneNo = payerPhoneNo;
	}
	/**
	 * @return the 收款人银行卡号
	 */
	public String getReceiverBankCard() {
		return receiverBankCard;
	}
	/**
	 * @param 收款人银行卡号 the receiverBankCard to set
	 */
	public void setReceiverBankCard(String receiverBankCard) {
		this.receiverBankCard = receiverBankCard;
	}
	/**
	 * @return the 收款人开户行名称
	 */
	public String getReceiverBankName() {
		return receiverBankName;
	}
	/**
	 * @param 收款人开户行名称 the receiverBankName to set
	 */
	public void setReceiverBankName(String receiverBankName) {
		this.receiverBankName = receiverBankName;
	}
	/**
	 * @return the 收款人姓名
	 */
	public String getReceiverName() {
		return receiverName;
	}
	/**
	 * @param 收款人姓名 the receiverName to set
	 */
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	
}
