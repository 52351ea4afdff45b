/*
 * Serializable summary of today's count and sum, the daily and monthly remaining limits, and the
 * order list.
 */
package com.ng8.mobile.client.bean.ishua;

import java.io.Serializable;
import java.util.List;

public final class OrderListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String todayCount;// 今日收款笔数
	public String todaySum;// 今日收款总金额
	public String creditDayLeft;// 当日剩余可刷
	public String creditMonthLeft;// 当月剩余可刷
	public List<Order> orderList;

	@Override
	public String toString() {
		// The list part prints through the list's own toString, which for standard lists calls
		// each Order's toString.
		return "OrderListBean [todayCount=" + todayCount + ", todaySum=" + todaySum + ", creditDayLeft=" + creditDayLeft
				+ ", creditMonthLeft=" + creditMonthLeft + ", orderList=" + orderList + "]";
	}

}
