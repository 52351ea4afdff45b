package com.zenvito.qpay.data;

/**
 * What every reply of the transaction channel carries: the phone-message response code ("00"
 * when the server handled it) and its error text.
 */
public class ResponseBean {

    /**
     * Compare with "00" by value. Any other code is a failure, described by errorMsg.
     */
    public String responseCode;

    public String errorMsg;
}
