/*
 * Plain mutable holder for one payment order and the card used for it. Every getter and setter
 * passes its field through unchanged, with the one exception of the amount.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay.model;

public class PayInfo {
    private int type;
    private String bankName;
    private String cardNo;
    private String phone;
    private double amount;
    private int period;
    private String orderNo;
    private String orderTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName( String bankName ) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo( String cardNo ) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone( String phone ) {
        this.phone = phone;
    }

    /**
     * Returns the stored amount divided by 100, so after setAmount(2599) this yields 25.99.
     * setAmount stores its argument as given, so passing this result back in would store a value
     * one hundredth of the original.
     */
    public double getAmount() {
        return amount / 100;
    }

    public void setAmount( double amount ) {
        this.amount = amount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod( int period ) {
        this.period = period;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo( String orderNo ) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime( String orderTime ) {
        this.orderTime = orderTime;
    }
}
