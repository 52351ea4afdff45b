/*
 * Serializable record of one payment's amount, fee and order number, all kept as strings.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
	/** 支付金额 */
	public String amount;
	/** 手续费 */
	public String fee;
	/** 订单流水号 */
	public String orderCode;
}
