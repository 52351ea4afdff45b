/*
 * Carries five strings an H5 page supplies, each with a getter and setter; the class is not
 * Serializable.
 */
package com.ng8.okhttp.responseBean;

/** The OAuth token request fields an H5 page hands over to be RSA-wrapped (BaseJs_Bradge.getEncryptObjByRSA). */
public class H5EncryptionBean {

    private String busiType;
    /**
     * username, password and client_secret follow the OAuth password-grant parameter names, and
     * busiType and msg travel beside them.
     */
    private String client_secret;
    private String msg;
    private String password;
    private String username;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
