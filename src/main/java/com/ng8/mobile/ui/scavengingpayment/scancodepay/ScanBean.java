package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import java.io.Serializable;

/**
 * The order behind a scanned pay code (MobileApiService.getOrder): its code, the payee and the
 * amount in fen, empty when the payer enters it.
 */
public class ScanBean implements Serializable {
    private String orderCode;
    private String payeeName;
    private String txnAmt;

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getTxnAmt() {
        return txnAmt;
    }
}
