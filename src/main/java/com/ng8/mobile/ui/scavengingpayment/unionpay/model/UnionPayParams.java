/*
 * Mutable holder for a token and a message; both are stored and returned unchanged, with no
 * validation and null as the default.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay.model;

public class UnionPayParams {

    private String token;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage( String message ) {
        this.message = message;
    }
}
