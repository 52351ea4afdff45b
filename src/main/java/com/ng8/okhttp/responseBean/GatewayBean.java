package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * The gateway's OAuth token answer: access and refresh tokens, scope, token type and the wrapped
 * gateway key ("fault"); on failure the "error" text (e.g. "invalid_token"), or a result code
 * and message.
 */
public class GatewayBean implements Serializable {

    /**
     * resultCode and resultMsg are public and writable; the token fields are private with getters
     * only, so only reflection fills them.
     */
    public String resultCode;
    public String resultMsg;
    private String access_token;
    private String refresh_token;
    private String token_type;
    private String scope;
    private String fault;
    private String error;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getScope() {
        return scope;
    }

    public String getFault() {
        return fault;
    }

    public String getError() {
        return error;
    }
}
