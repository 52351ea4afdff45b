package com.ng8.mobile.ui.scavengingpayment.trademanage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reply of upqr/getTradeOrderDetail (MobileApiService.getTradeOrderDetail): the plan order's
 * steps and its fees, as the other version's trade detail screen (UISDFTradeDetail) reads them.
 */
public class TradeOrderDetail implements Serializable {
    public ArrayList<TradeInfoBean> planDetailList;
    public String tradeFee;
    public String settlementFee;
    public String settlementAmount;
    public String mccShow;
}
