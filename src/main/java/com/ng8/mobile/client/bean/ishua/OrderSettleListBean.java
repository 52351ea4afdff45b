/*
 * Serializable summary of unsettled orders: a count, a sum and the matching Order list.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;
import java.util.List;

public final class OrderSettleListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String waitSettleCount;// 未结算笔数
	public String watiSettleSum;// 未结算金额

	public List<Order> orderList;

	@Override
	public String toString() {
		// Embeds the list's own text, so each Order prints in full; a null list prints as null.
		return "OrderSettleListBean [waitSettleCount=" + waitSettleCount + ", watiSettleSum=" + watiSettleSum
				+ ", orderList=" + orderList + "]";
	}

}
