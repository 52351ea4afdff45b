/*
 * Serializable reply to the payment-password status query; the presenter reads its public fields
 * directly.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import java.io.Serializable;

public class PayPwdStatusBean implements Serializable {

    public String code;
    public String msg;
    public boolean routingSwitch;
    public String status;

}
