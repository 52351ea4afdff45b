/*
 * Carries a message byte array, which generateField4Data returns as is, plus a purchase time, day
 * amount and customer code that getExtData joins into one pipe-separated string. Callers fill it
 * through one of the two setData overloads before the request is built.
 */
package com.zenvito.qpay.data.request;

import android.text.TextUtils;

import com.bramelin.mobile.client.bean.request.RequestBean;

import java.util.Arrays;

public class RequestSignPicBean extends RequestBean {
    private byte[] msg8583;

    private String purchaseTime;// 消费时间
    private String currAmount;// 当天消费金额
    private String customerCode;// 客户编号

    @Override
    public byte[] generateField4Data() {
        return msg8583;
    }

    /**
     * Leaves currAmount and customerCode as they were, so on a fresh bean getExtData prints N for
     * both.
     */
    public void setData(byte[] msg8583, String purchaseTime) {
        this.msg8583 = msg8583;
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setData(byte[] msg8583, String consumeTime, String consumeAmount, String customerCode) {
        this.msg8583 = msg8583;
        this.purchaseTime = consumeTime;
        this.currAmount = consumeAmount;
        this.customerCode = customerCode;
    }

    /**
     * Each empty or null part is written as N; e.g. time T1, no amount and customer C9 give
     * T1|N|C9.
     */
    public String getExtData() {
        StringBuffer sb = new StringBuffer();
        sb.append(TextUtils.isEmpty(purchaseTime) ? "N" : purchaseTime)//消费时间
                .append("|").append(TextUtils.isEmpty(currAmount) ? "N" : currAmount)//当日消费金额
                .append("|").append(TextUtils.isEmpty(customerCode) ? "N" : customerCode)//客户编号
        ;
        return sb.toString();
    }

    @Override
    public String toString() {
        // Leaves out currAmount and customerCode; field5, operatorCode, loginKey and macKey come
        // from RequestBean.
        return "RequestSignPicBean [msg8583=" + Arrays.toString(msg8583) + ", purchaseTime=" + purchaseTime + ", field5=" + field5
                + ", operatorCode=" + operatorCode + ", loginKey=" + loginKey + ", macKey=" + macKey + "]";
    }
}
