/*
 * Reply holding the returned message bytes in a public field; toString prints them with the
 * responseCode and errorMsg inherited from ResponseBean.
 */
package com.zenvito.qpay.data.response;

import com.zenvito.qpay.data.ResponseBean;

import java.util.Arrays;

public class ResponseSignPicBean extends ResponseBean {
    public byte[] msg8583;

    @Override
    public String toString() {
        return "ResponseSignPicBean [msg8583=" + Arrays.toString(msg8583) + ", responseCode=" + responseCode
                + ", errorMsg=" + errorMsg +

                "]";
    }
}
