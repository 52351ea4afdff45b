/*
 * Home screen summary for a customer: totals, unsettled amount, settlement info and date, fees,
 * order and transaction amounts and counts, shop status and registration time.
 */
package com.bramelin.mobile.client.bean.lefut;

public class MainScreenResult {
	public String customerShortName;
	public String totalAmount;
	public String unsettledAmount;
	public String settleInfo;
	public String settleDate;
	public String customerNo;
	public String lsyFeeAmount;//莱商贸手续费
	public String orderAmount;//订单金额
	public String transAmount;//交易金额
	public String transNum;//交易笔数
	public String status;//商铺状态：已开通/待审核
	public String createTime;//注册时间
}
