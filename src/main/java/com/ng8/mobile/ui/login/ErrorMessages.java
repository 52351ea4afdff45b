package com.ng8.mobile.ui.login;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
import com.ng8.mobile.wserror.WsException;

/**
 * The text shown for a request that failed: the server's own message where the error carries one,
 * else a fixed hint that the network or server could not be reached.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getErrorMessage(Throwable e) {
        if ((e instanceof WsException || e instanceof ApiException) && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        return "服务器异常，请稍后重试!";
    }
}
