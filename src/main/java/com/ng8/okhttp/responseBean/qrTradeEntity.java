package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/** The result of a QR-code trade query. */
public class qrTradeEntity implements Serializable {

    /**
     * This is the only field; responseCode is text and is not checked here.
     */
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
