/*
 * Serializable holder of three string fields, handed to the view after a successful add-order
 * response.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

import java.io.Serializable;

public class PlanOrder implements Serializable {

    public String planNo; //计划订单号
    public String tradeNums;
    public String lastTradeDate;
}
