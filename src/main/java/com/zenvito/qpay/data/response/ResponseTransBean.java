package com.zenvito.qpay.data.response;

import com.zenvito.qpay.data.ResponseBean;

import java.util.Arrays;

/**
 * Transaction reply holding the raw 8583 reply message.
 */
public class ResponseTransBean extends ResponseBean {
    public byte[] msg8583;

    /**
     * Prints only the message bytes, not the inherited code or error text.
     */
    @Override
    public String toString() {
        return "ResponseTransBean [msg8583=" + Arrays.toString(msg8583) + "]";
    }
}
