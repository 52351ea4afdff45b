/*
 * Result of an encryption request, holding a message and an access token string, with a toString
 * that prints both.
 */
package com.ng8.okhttp.responseBean;

public class H5GatewayEncryptBean {

    /**
     * msg : 加密成功
     */

    public String msg;
    public String access_token;


    @Override
    public String toString() {
        return "H5GatewayEncryptBean{" +
                "msg='" + msg + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}
