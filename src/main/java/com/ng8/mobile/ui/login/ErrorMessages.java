package com.ng8.mobile.ui.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvito.exception.ApiException;
import com.ng8.mobile.wserror.WsException;
import com.ng8.okhttp.responseBean.GatewayBean;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The text shown for a request that failed: the server's own message where the error carries one
 * (an HTTP error of the gateway carries it in its body, as resultMsg or error), else a fixed hint
 * that the network or server could not be reached.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getErrorMessage(Throwable e) {
        // An empty message on these exceptions falls through to the checks below.
        if ((e instanceof WsException || e instanceof ApiException) && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                // string() reads the body to its end, so the body can be read only once. resultMsg
                // is preferred over error.
                GatewayBean bean = new Gson().fromJson(((HttpException) e).response().errorBody().string(), GatewayBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.resultMsg)) {
                    return bean.resultMsg;
                }
                if (bean != null && !TextUtils.isEmpty(bean.getError())) {
                    return bean.getError();
                }
            } catch (Exception ignored) {
                // a body that is no JSON carries no message
            }
        }
        // A non-HTTP error, a body without either message, or unreadable JSON ends here.
        return "服务器异常，请稍后重试!";
    }
}
