/*
 * Holds a trade response's order code, amount and fee, all as strings, and is Serializable.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import java.io.Serializable;

public class UnionPayBean implements Serializable {
    public String orderCode;
    public String amount;
    public String fee;
}
