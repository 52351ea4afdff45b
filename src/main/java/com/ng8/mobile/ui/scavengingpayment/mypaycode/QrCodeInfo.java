/*
 * Serializable reply payload for a pay-code request. It holds the order number, the code's
 * validity time and the code string, each as a string with plain getters and setters.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import java.io.Serializable;

public class QrCodeInfo implements Serializable {
    // 订单号
    private String orderCode;

    // 二维码有效时间
    private String effTime;

    //二维码字符串
    private String qrNo;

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
