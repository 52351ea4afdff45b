/*
 * One planned trade, with its amount, fee and time kept as strings and placed into the row text
 * unchanged.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.makeplan;

import java.io.Serializable;

public class MakePlanListBean implements Serializable {

    public String amount;
    public String tradeFee;
    public String tradeTime;
}
