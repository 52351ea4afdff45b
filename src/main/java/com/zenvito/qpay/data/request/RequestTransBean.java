/*
 * Carries a message byte array, returned as is as the field 4 payload, and gives field 6 data two
 * ways: getField6Data joins order number and customer code with a pipe, while getField6JsonData
 * serializes field6Bean with Gson. Each setData overload fills a different subset of the fields
 * and leaves the rest as they were, so values from an earlier call stay in place.
 */
package com.zenvito.qpay.data.request;

import android.text.TextUtils;

import com.zenvito.iso8583.Field6Bean;
import com.bramelin.mobile.client.bean.request.RequestBean;
import com.google.gson.Gson;

import java.util.Arrays;

public class RequestTransBean extends RequestBean {
    private byte[] msg8583;
    private String extOrderNo;
    private String customerCode;
    private Field6Bean field6Bean;
    private String purchaseTime;// 消费时间, field 6 of the phone message

    @Override
    public byte[] generateField4Data() {
        return msg8583;
    }

    public void setData(byte[] msg8583) {
        this.msg8583 = msg8583;
        this.field6Bean = field6Bean;
        if (field6Bean != null) {
            extOrderNo = field6Bean.getExtOrderNo();
            customerCode = field6Bean.getCustomerCode();
        }
    }

    /**
     * As RequestSignPicBean's: the purchase time goes out as field 6 of the phone message.
     */
    public void setData(byte[] msg8583, String purchaseTime) {
        this.msg8583 = msg8583;
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Empty or null parts become N: order A1 with no customer code gives A1|N.
     */
    public String getField6Data() {
        StringBuffer sb = new StringBuffer();
        sb.append(TextUtils.isEmpty(extOrderNo) ? "N" : extOrderNo)
                .append("|").append(TextUtils.isEmpty(customerCode) ? "N" : customerCode);
        return sb.toString();
    }

    /**
     * Gson writes the text null when field6Bean is null.
     */
    public String getField6JsonData() {
        Gson gson = new Gson();
        return gson.toJson(field6Bean);
    }

    /**
     * Leaves purchaseTime and field6Bean untouched.
     */
    public void setData(byte[] msg8583, String extOrderNo, String customerCode) {
        this.msg8583 = msg8583;
        this.customerCode = customerCode;
        this.extOrderNo = extOrderNo;
    }

    @Override
    public String toString() {
        // Prints only the bytes and the order number.
        return "RequestTransBean [msg8583=" + Arrays.toString(msg8583) + ", extOrderNo=" + extOrderNo + "]";
    }
}
