/*
 * Serializable plan reply passed to MakePlanView.getPlanListSuc, carrying the plan number, fee,
 * day-range fields, a showDays flag, detail rows and a url.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易计划详情
 */

public class TradePlanInfo implements Serializable {

    public String endDays;

    public String endDaysUpper;

    public String endDaysLower;

    public String planFee;

    public String planNo;

    public boolean showDays;

    public ArrayList<TradePlanDetail> planDetail;

    public String url;
}
