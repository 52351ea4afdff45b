/*
 * Serializable order record whose card, amount, batch, trace, time and status fields are all kept
 * as strings, with a toString that lists every field by name.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;

/**
 * 订单实体
 * 
 */
public final class Order implements Serializable {

	/**
	 * Java serialization rejects stored Orders whose id differs, so change this only when the
	 * field set changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	public String orderId;

	public String cardNo;
	public String realCardNo;
	public String amount;

	public String orderNo;
	public String batchNo;
	public String traceNo;

	public String orderTime;
	public String orderStatus;
	public String signStatus;

	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", cardNo=" + cardNo
				+ ", realCardNo=" + realCardNo + ", amount=" + amount
				+ ", orderNo=" + orderNo + ", batchNo=" + batchNo
				+ ", traceNo=" + traceNo + ", orderTime=" + orderTime
				+ ", orderStatus=" + orderStatus + ", signStatus=" + signStatus
				+ "]";
	}

}
