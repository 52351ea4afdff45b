/*
 * Serializable transaction overview holding today's count and sum, the remaining daily and monthly
 * credit, and the list of Order rows, all kept as strings as received.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.io.Serializable;
import java.util.List;

/**
 * 交易列表对象：总览+交易列表
 * 
 */
public final class OrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String todayCount;
	public String todaySum;

	public String creditDayLeft;
	public String creditMonthLeft;

	public List<Order> orderList;

	/**
	 * Each Order in the list is printed through its own toString, so one call dumps every row.
	 */
	@Override
	public String toString() {
		return "OrderListBean [todayCount=" + todayCount + ", todaySum="
				+ todaySum + ", creditDayLeft=" + creditDayLeft
				+ ", creditMonthLeft=" + creditMonthLeft + ", orderList="
				+ orderList + "]";
	}

}
