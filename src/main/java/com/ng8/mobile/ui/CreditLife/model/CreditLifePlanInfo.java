/*
 * Serializable holder for one credit-life payment: amounts, card, order, plan, member and token
 * fields kept as strings, plus a needReShow flag, all public and set directly by callers.
 */
package com.ng8.mobile.ui.CreditLife.model;

import java.io.Serializable;

public class CreditLifePlanInfo implements Serializable {

    public String repaymentAmount;
    public String amount;
    public String onSumption;
    public String cardNum;
    public String transantion;
    public String orderNo;
    public String holderName;
    public String tradeType;
    public String isBind;
    public String memberNo;
    public String cardNo;
    public String cardToken;
    public String planNo;
    public String bizType;
    public String authToken;

    /**
     * Plain boolean, so it is false unless a caller sets it.
     */
    public boolean needReShow;

    @Override
    public String toString() {
        return "TradeInfoBeanFromVip{" +
                "repaymentAmount='" + repaymentAmount + '\'' +
                ", amount='" + amount + '\'' +
                ", onSumption='" + onSumption + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", transantion='" + transantion + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", holderName='" + holderName + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", isBind='" + isBind + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardToken='" + cardToken + '\'' +
                ", planNo='" + planNo + '\'' +
                ", bizType='" + bizType + '\'' +
                ", authToken='" + authToken + '\'' +
                ", needReShow=" + needReShow +
                '}';
    }
}
