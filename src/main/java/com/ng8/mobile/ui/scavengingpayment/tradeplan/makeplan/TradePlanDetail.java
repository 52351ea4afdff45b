/*
 * Serializable row for one planned trade, holding amount, fee, time and industry name as strings.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan;

import java.io.Serializable;

public class TradePlanDetail implements Serializable {

    public String amount;

    public String tradeFee;

    public String tradeTime;

    public String industryName;
}
