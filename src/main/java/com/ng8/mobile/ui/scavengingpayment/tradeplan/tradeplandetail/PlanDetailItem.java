package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import java.io.Serializable;

/**
 * One step of a cloud-flicker trade plan (upqr/getCloudFlickerTradePlanDetail): its amount, order
 * in the plan, status and finish time, and the card and order it is traded with.
 */
public class PlanDetailItem implements Serializable {
    public String planDetailId;
    public String amount;
    public String finishTime;
    public String industryName;
    public String detailStatus;
    public int sort;
    private String orderType;
    private String orderNo;
    private String cardType;
    private String cardNo;
    private String issuer;
    private String agencyName;
    private String transProduct;
    private String contactType;

    public String getAmount() {
        return amount;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getTransProduct() {
        return transProduct;
    }

    public String getContactType() {
        return contactType;
    }
}
