package com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist;

import java.io.Serializable;

/**
 * The answer to a confirmed trade plan (gateway confirmMyOrder): whether its first payment is shown
 * as a QR code ("true"), the code's link and the first payment's amount.
 */
public class TradePlanSummary implements Serializable {
    public String isShowQr;
    public String url;
    public String amount;
}
