/*
 * Mutable holder for one bill line with a date, an amount and a remark, all kept as text, so any
 * parsing, formatting or arithmetic on the amount happens in callers.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

public class BillItem {
    private String date;
    private String amount;
    private String remark;
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
