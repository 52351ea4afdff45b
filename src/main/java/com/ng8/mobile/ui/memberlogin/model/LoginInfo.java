package com.ng8.mobile.ui.memberlogin.model;

import java.io.Serializable;

/**
 * The answer of the member-login and account checks (checkVipLogin, checkAccount): loginStatus is
 * "true" while the member token is still logged in, sameAccount "true" when the member is this
 * merchant.
 */
public class LoginInfo implements Serializable {
    /**
     * Both flags are strings to compare with "true"; an unset one is null and counts as not true.
     */
    private String loginStatus;
    private String sameAccount;

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getSameAccount() {
        return sameAccount;
    }
}
