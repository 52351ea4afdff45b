/*
 * Holds a trade's bill fields as strings. Every field except isShow has a setter; isShow has a
 * getter only.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** A trade whose bill still needs completing (the bill page is opened with these fields). */
public class PerfectBillBean implements Serializable {

    private String orderId;
    /**
     * mcc is the code and mccName its text; both are stored as given, and nothing here checks that
     * they match.
     */
    private String mcc;
    private String industry;
    private String mccName;
    /**
     * amount and time are kept as text; nothing here parses or formats them.
     */
    private String amount;
    private String time;
    private String bankCode;
    private String isShow;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMccName() {
        return mccName;
    }

    public void setMccName(String mccName) {
        this.mccName = mccName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /** "Y" when the trade's bill details are to be completed after signing. */
    public String getIsShow() {
        return isShow;
    }
}
