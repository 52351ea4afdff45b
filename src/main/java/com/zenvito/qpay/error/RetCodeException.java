/*
 * Carries a server return code and its message inside an IOException, so I/O call paths can pass a
 * failed result up to callers. The constants name known codes for comparison against retCode.
 */
package com.zenvito.qpay.error;

import java.io.IOException;

/**
 * 返回码错误
 */

public class RetCodeException extends IOException {

    // 返回码
    public static final String NO_LOGIN = "01";        // 没有登录
    public static final String MAC_ERROR = "02";       // MAC检验错误
    public static final String LOGIN_TIMEOUT = "08";
    public static final String CONNECT_ERROR = "10";
    public static final String BIND_ERROR = "12";
    public static final String MAC_CHECK_ERROR = "77";
    public static final String NEW_IP = "90";
    public static final String OLD_IP = "94";
    public static final String UNKNOWN_ERROR = "96";
    public static final String DEFAULT_ERROR = "-100";
    /**
     * Public and mutable; the constructor overwrites both defaults, so they become null if null
     * arguments are passed.
     */
    public String retCode    = "";    // 返回码
    public String retMessage = "";    // 返回描述

    public RetCodeException(String code, String message) {
        super(message);

        this.retCode = code;
        this.retMessage = message;
    }
}
