package com.ng8.okhttp.retrofit;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.google.gson.Gson;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.GatewayBean;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Shared helpers for the observers. Two checks read the gateway error body of a Retrofit
 * HttpException to decide whether a new login or a token refresh is needed. Each returns true only
 * for one exact status code and error text; anything else, including a body that cannot be parsed,
 * yields false. The class also reports errors through CommonUtils and provides the two re-login
 * signals: the logout service and a local broadcast.
 */
public class ObserverUtils {

    /*
    * 网关返回的错误信息错误码, 需要重新登录.
    * A 401 response whose error is "invalid_token" requires a new login.
    * */
    public static boolean needRelogin(Throwable e) {
        if (e instanceof HttpException) {
            HttpException responseThrowable = (HttpException) e;
            int code = responseThrowable.code();
            // errorBody is only read inside the try below, so a null body throws there and the
            // method returns false.
            ResponseBody errorBody = responseThrowable.response().errorBody();
            if (code == 401) {
                try {
                    Gson gson = new Gson();
                    // string() consumes the body, which an OkHttp body allows only once. A second
                    // check on the same exception cannot read it, and the catch returns false.
                    String loginResult = errorBody.string();
                    GatewayBean bean = gson.fromJson(loginResult, GatewayBean.class);
                    String error = bean.getError();
                    // An empty body makes Gson return null, and a body without an error field
                    // gives a null error. Either throws NullPointerException here, which the catch
                    // turns into false. The match is exact and case-sensitive.
                    if (error.equals("invalid_token")) {
                        return true;
                    }
                } catch (Exception e1) {
                    return false;
                }
            }
        }
        return false;
    }


    public static boolean needRefreshToken(Throwable e) {
        if (e instanceof HttpException) {
            HttpException responseThrowable = (HttpException) e;
            int code = responseThrowable.code();
            ResponseBody errorBody = responseThrowable.response().errorBody();
            // Same scheme as needRelogin, but for status 400 with "Invalid refresh token". For
            // example, a 401 with invalid_token gives true there and false here.
            if (code == 400) {
                try {
                    Gson gson = new Gson();
                    String loginResult = errorBody.string();
                    GatewayBean bean = gson.fromJson(loginResult, GatewayBean.class);
                    String error = bean.getError();
                    if (error.equals("Invalid refresh token")) {
                        return true;
                    }
                } catch (Exception e1) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 请求错误上报
     *
     * @param e
     */
    public static void countHttpRequestErr(Throwable e) {
        // The reported text is the located city, two spaces, then the exception message, or a
        // fixed fallback text when the message is null or empty.
        CommonUtils.reportTradeEventAlt(AppPreferences.appContext,
                AppPreferences.eventStatisticOtherId, AppPreferences.eventRequestErrId,
                AppPrefs.getInstance().getLocateCity() + "  " + (TextUtils.isEmpty(e.getMessage()) ? "请求出错!" : e.getMessage()));
    }

    /**
     * @see CommonUtils#startLogoutService()
     */
    public static void startLogoutService() {
        CommonUtils.startLogoutService();
    }


    /**
     * 該廣播注冊在本地
     */
    public static void sendMemberReLogin() {
        // Only receivers registered through LocalBroadcastManager in this process receive this
        // action.
        LocalBroadcastManager.getInstance(AppPreferences.appContext).sendBroadcast(new Intent("com.zenvito.mobile.timeout_broadcast"));
    }
}
