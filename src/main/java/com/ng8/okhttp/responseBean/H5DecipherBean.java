/*
 * Holds three token strings with getters and setters; unlike most beans beside it, it is not
 * Serializable.
 */
package com.ng8.okhttp.responseBean;

/** The OAuth token answer an H5 page hands over to be unwrapped (BaseJs_Bradge). */
public class H5DecipherBean {

    private String access_token;
    /**
     * fault sits beside the tokens, matching the field of the same name in GatewayBean.
     */
    private String fault;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
