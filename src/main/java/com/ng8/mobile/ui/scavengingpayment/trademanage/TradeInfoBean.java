package com.ng8.mobile.ui.scavengingpayment.trademanage;

import java.io.Serializable;

/**
 * One trade of a union-pay plan: amount, fees, status, failure reason and time, as the plan trade
 * list shows it and PlanUnionPaySingalTeade details it.
 */
public class TradeInfoBean implements Serializable {
    public String planDetailId;
    public String amount;
    public String detailFee;
    public String singleSettlementFee;
    public String planDetailStatus;
    public String failReason;
    public String tradeTime;
}
