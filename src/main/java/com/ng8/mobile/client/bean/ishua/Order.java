/*
 * Serializable transaction order with ten public string fields, from order and card numbers to
 * batch, trace, time and statuses; no field is checked or converted.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;

public final class Order implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderId;// 订单号
	public String cardNo;// 卡号
	public String realCardNo;// 实际卡号
	public String amount;// 金额
	public String orderNo;// 签购单号
	public String batchNo;// 批次号
	public String traceNo;// 流水号
	public String orderTime;// 交易时间
	public String orderStatus;// 订单状态
	public String signStatus;// 签购状态

	@Override
	public String toString() {
		// Lists every field in declaration order; unset fields print as null.
		return "Order [orderId=" + orderId + ", cardNo=" + cardNo + ", realCardNo=" + realCardNo + ", amount=" + amount
				+ ", orderNo=" + orderNo + ", batchNo=" + batchNo + ", traceNo=" + traceNo + ", orderTime=" + orderTime
				+ ", orderStatus=" + orderStatus + ", signStatus=" + signStatus + "]";
	}

}
