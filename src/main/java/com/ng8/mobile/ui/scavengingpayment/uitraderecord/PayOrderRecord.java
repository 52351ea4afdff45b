/*
 * Holds one payment-order record as public string fields, Serializable so it can go through Java
 * serialization; toString prints every field under the label TradeRecordBaen.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import java.io.Serializable;

public class PayOrderRecord implements Serializable {
	@Override
	public String toString() {
		return "TradeRecordBaen{" +
				"payeeCustomerName='" + payeeCustomerName + '\'' +
				", transTime='" + transTime + '\'' +
				", paymentCode='" + paymentCode + '\'' +
				", payType='" + payType + '\'' +
				", origTxnAmt='" + origTxnAmt + '\'' +
				", payStatus='" + payStatus + '\'' +
				", payAmt='" + payAmt + '\'' +
				", paymentType='" + paymentType + '\'' +
				", payResMsg='" + payResMsg + '\'' +
				'}';
	}
	public String payeeCustomerName;
	public String transTime;
	/**
	 * UITradeRecord sends the last received record's paymentCode to fetch the next page.
	 */
	public String paymentCode;
	/**
	 * "SK" marks an income row and "FK" a spending row in the list.
	 */
	public String payType;
	public String origTxnAmt;
	public String payStatus;
	/**
	 * Amount in fen; AdptTradeRecord converts it to yuan for display.
	 */
	public String payAmt;
	public String paymentType;
	public String payResMsg;
}
