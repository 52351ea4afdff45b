/*
 * Sends a serial number and an update flag as the field 4 payload.
 */
package com.zenvito.qpay.data.request;

import com.bramelin.mobile.client.bean.request.RequestBean;

public class RequestUpdateParamBean extends RequestBean {
    private String sn;
    private String updateFlag;

    @Override
    public byte[] generateField4Data() {
        // Joined as sn|updateFlag, e.g. S1 and 1 give S1|1; a null field is appended as the text
        // null, and getBytes uses the platform default charset.
        return new StringBuffer().append(sn).append("|").append(updateFlag).toString().getBytes();
    }

    public void setData(String sn, String updateFlag) {
        this.sn = sn;
        this.updateFlag = updateFlag;
    }

    @Override
    public String toString() {
        return "RequestUpdateParamBean [sn=" + sn + ", updateFlag=" + updateFlag + ", field5=" + field5 + ", operatorCode="
                + operatorCode + ", loginKey=" + loginKey + ", macKey=" + macKey + "]";
    }
}
