/*
 * Pairs an authorization response code with online data, both strings that start empty rather than
 * null.
 */
package com.dorvovan.lflib.entity;

public class PBOCOnlineData {
    private String authRespCode = "";
    private String onlineData = "";

    public String getAuthRespCode() {
        return authRespCode;
    }

    public void setAuthRespCode(String authRespCode) {
        this.authRespCode = authRespCode;
    }

    public String getOnlineData() {
        return onlineData;
    }

    public void setOnlineData(String onlineData) {
        this.onlineData = onlineData;
    }
}
