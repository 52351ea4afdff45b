/*
 * Serializable holder for one trade plan; every field is a public String, and the adapter reads
 * the card, bank and createTime fields directly.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import java.io.Serializable;

public class TradePlanBean implements Serializable {
    public String amount;
    public String planNo;
    public String createTime;
    public String cardType;
    public String cardCode;
    public String cardBname;
    public String cardBnum;
    public String fromEnter;
    public String bankCode;
    public String planDetailId;

}
