package com.zenvito.qpay.data.response;

import com.zenvito.qpay.data.ResponseBean;

import java.util.Arrays;

/**
 * Transaction reply holding the raw 8583 reply message.
 */
public class ResponseTransBean extends ResponseBean {
    // The card repayment reply is JSON: its return code and message, and the order it made.
    public String returnCode;
    public String returnMsg;
    public Obj object;

    public class Obj {
        public String orderNo;
    }

    public byte[] msg8583;

    /**
     * Prints only the message bytes, not the inherited code or error text.
     */
    @Override
    public String toString() {
        return "ResponseTransBean [msg8583=" + Arrays.toString(msg8583) + "]";
    }
}
