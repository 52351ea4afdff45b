/*
 * Response model exposing one public string that tells whether the password has expired.
 */
package com.ng8.okhttp.responseBean;

/**
 * 密码状态
 */

public class PasswordExpireTimeBean extends BaseResponseBean {

    public String isExpire;

}
