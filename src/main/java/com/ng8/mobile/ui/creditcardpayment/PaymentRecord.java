package com.ng8.mobile.ui.creditcardpayment;

import java.io.Serializable;

/**
 * One step of a repayment: its status (SUCCESS, FAILED, GOING or WAIT), when it happened and why
 * it failed.
 */
public class PaymentRecord implements Serializable {
    /**
     * status is a raw string. Nothing here limits it to the four listed values.
     */
    private String status;
    private String time;
    private String reason;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getReason() {
        return reason;
    }
}
