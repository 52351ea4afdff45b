package com.ng8.mobile.ui.memberlogin.model;

import java.io.Serializable;

/**
 * The gateway's customer info of the logged-in merchant (getCustomerInfo): the phone and user id,
 * the nickname (agent number) and the member tokens handed to the partner app.
 */
public class SessionInfo implements Serializable {
    /**
     * No setters: the fields are filled from outside, and any left unset read as null.
     */
    private String phone;
    private String userId;
    private String nickname;
    private String token;
    private String authToken;

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getAuthToken() {
        return authToken;
    }
}
