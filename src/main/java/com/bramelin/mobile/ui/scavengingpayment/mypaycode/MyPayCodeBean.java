/*
 * Serializable holder for a payment-code reply. The two fragments draw images from its qrNo, and
 * setQrCodeInfo reads it. It has plain getters and setters with no checks, so any field may be
 * null.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import java.io.Serializable;

/**
 * 我的付款码
 */

public class MyPayCodeBean implements Serializable {
    private String qrNo;
    private String effTime;
    private String orderCode;

    public String getQrNo() {
        return qrNo;
    }

    public void setQrNo(String qrNo) {
        this.qrNo = qrNo;
    }

    public String getEffTime() {
        return effTime;
    }

    public void setEffTime(String effTime) {
        this.effTime = effTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
