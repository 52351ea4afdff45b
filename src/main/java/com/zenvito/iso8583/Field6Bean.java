/*
 * Plain holder for five string values. The order number and customer code getters return "N" in
 * place of null or empty text, so callers always get a non-empty string for those two. The other
 * three getters return the stored value unchanged, which may be null.
 */
package com.zenvito.iso8583;

import android.text.TextUtils;

public class Field6Bean {
    private String extOrderNo;   //订单号
    private String customerCode; //客户编号
    private String posSn;        //终端唯一标识符
    private String mcc;          //商户类型
    private String notifyType;   //0或者null：通知到商户，1：通知到客户

    public String getExtOrderNo() {
        return TextUtils.isEmpty(extOrderNo) ? "N" : extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getCustomerCode() {
        return TextUtils.isEmpty(customerCode) ? "N":customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getPosSn() {
        return posSn;
    }

    public void setPosSn(String posSn) {
        this.posSn = posSn;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }
}
