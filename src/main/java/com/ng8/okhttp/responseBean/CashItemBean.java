package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * Serializable record of one entry: twelve private string fields covering amounts, fee, several
 * time and date values, status and two identifiers. Each field has a getter and setter named after
 * the field's underscored name, such as getSettled_amount for settled_amount. No value is parsed,
 * converted or checked, so amounts and times stay exactly as set and are null until then.
 */
public class CashItemBean implements Serializable {

    /**
     * Stored as text, like every other field here, including the amounts.
     */
    private String status;
    private String settled_amount;
    private String create_time;
    private String month;
    private String complete_time;
    private String expect_date;
    private String trans_time;
    private String product_fee;
    private String cn;
    /**
     * The transferred amount as a string; nothing here relates it to settled_amount or
     * product_fee.
     */
    private String trans_amount;
    private String recordnum;
    private String day;


    @Override
    public String toString() {
        // Fields print in a different order from their declarations, with status last, and each
        // value is quoted, so a null prints as 'null'.
        return "CashItemBean{" +
                "settled_amount='" + settled_amount + '\'' +
                ", create_time='" + create_time + '\'' +
                ", month='" + month + '\'' +
                ", complete_time='" + complete_time + '\'' +
                ", expect_date='" + expect_date + '\'' +
                ", trans_time='" + trans_time + '\'' +
                ", product_fee='" + product_fee + '\'' +
                ", cn='" + cn + '\'' +
                ", trans_amount='" + trans_amount + '\'' +
                ", recordnum='" + recordnum + '\'' +
                ", day='" + day + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * The underscore naming of getters and setters matches the field names exactly, which keeps
     * the pairing one to one.
     */
    public String getSettled_amount() {
        return settled_amount;
    }

    public void setSettled_amount(String settled_amount) {
        this.settled_amount = settled_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }

    public String getExpect_date() {
        return expect_date;
    }

    public void setExpect_date(String expect_date) {
        this.expect_date = expect_date;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getProduct_fee() {
        return product_fee;
    }

    public void setProduct_fee(String product_fee) {
        this.product_fee = product_fee;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(String recordnum) {
        this.recordnum = recordnum;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The status accessors sit at the end even though the field is declared first.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
