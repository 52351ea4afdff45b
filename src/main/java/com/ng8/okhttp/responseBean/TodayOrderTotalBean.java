/*
 * Holds one serializable string, the merchant's trade total for today, with its getter and setter.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** Today's trade total of the merchant. */
public class TodayOrderTotalBean implements Serializable {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
