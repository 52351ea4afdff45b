package com.zenvito.qpay.bean;

/** The result of the face authentication: whether it passed. */
public class FaceAuthResultBean {

    /**
     * Defaults to false, which reads as not passed.
     */
    private boolean auth;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
