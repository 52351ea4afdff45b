package com.dorvovan.oaf.api.emv;

/**
 * The issuer's answer for the card: the authorisation response code (hex) and the issuer data.
 */
public class EmvOnlineEntity {
    /**
     * Both strings are passed on as given; nothing here checks their hex format or length.
     */
    private String authenticate;
    private String authorizationResponse;

    public String getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(String authenticate) {
        this.authenticate = authenticate;
    }

    public String getAuthorizationResponse() {
        return authorizationResponse;
    }

    public void setAuthorizationResponse(String authorizationResponse) {
        this.authorizationResponse = authorizationResponse;
    }
}
