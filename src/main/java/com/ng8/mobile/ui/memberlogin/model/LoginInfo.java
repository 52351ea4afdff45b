package com.ng8.mobile.ui.memberlogin.model;

import java.io.Serializable;

/**
 * The answer of the member-login check (checkVipLogin): loginStatus is "true" while the member
 * token is still logged in.
 */
public class LoginInfo implements Serializable {
    private String loginStatus;

    public String getLoginStatus() {
        return loginStatus;
    }
}
