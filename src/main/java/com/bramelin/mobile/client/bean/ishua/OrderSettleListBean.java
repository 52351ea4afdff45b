/*
 * Serializable summary of orders awaiting settlement, made of a count, a sum and the Order list.
 * Its toString nests each Order's own output.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;
import java.util.List;

/**
 * 待结算列表实体
 * 
 */
public final class OrderSettleListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String waitSettleCount;
	public String watiSettleSum;

	public List<Order> orderList;

	@Override
	public String toString() {
		return "OrderSettleListBean [waitSettleCount=" + waitSettleCount
				+ ", watiSettleSum=" + watiSettleSum + ", orderList="
				+ orderList + "]";
	}

}
