/*
 * Sends the login, multi-merchant login and logout requests to the address returned by
 * AppPreferences.getMobileLrUrl. Each request method builds a string parameter map, adds the
 * device id from AppPreferences, and hands the map and the caller's observer to the inherited send
 * methods. The ApiService is cached in a field. When the inherited enabled flag is false,
 * getDebugApi discards the service and rebuilds it from the current address, so an address change
 * takes effect on the next debug-path call.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.EncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class LoginModel extends BaseApiClient {
    private ApiService api;

    public LoginModel() {
    }
    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            api = RetrofitClient.create(AppPreferences.getMobileLrUrl()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        // A false flag means the cached service may point at an older address. The method sets the
        // flag, drops the service, logs, and rebuilds it from the current URL, and later calls
        // then reuse that service.
        if (!enabled){
            enabled = true;
            if (api != null){
                api = null;
            }
            AppLog.logInfo("IDC切换 "+ getClass().getSimpleName()+ " 重新设置了mService : 使用了 "+AppPreferences.getMobileLrUrl());
            api = RetrofitClient.create(AppPreferences.getMobileLrUrl()).createService(ApiService.class);
        }else{
            if (api == null) {
                api = RetrofitClient.create(AppPreferences.getMobileLrUrl()).createService(ApiService.class);
            }
        }
        return api;
    }

    /**
     * 登录
     */
    public Subscription login(boolean isRegister,String userName, String pwd, SimpleObserver<JSONEntity<ArrayList<LoginBean>>> observer) {
        // Same parameter set and fixed values as mobileLogin; only the endpoint and the observer
        // type differ.
        Map<String, String> param = new HashMap<>();
        param.put("username", userName);
        param.put("password", pwd);
        param.put("phoneMAC", AppPreferences.getDeviceId());
        param.put("appName", "youshua");
        param.put("phoneType", "ANDROID");
        param.put("version", "1.0");

        return sendPost("loginNew.json", param, observer);
    }

    /**
     * 登录
     */
    public Subscription mobileLogin(String userName, String pwd, EncryptionSimpleObserver<JSONEntity<ArrayList<LoginBean>>> lsn) {
        Map<String, String> param = new HashMap<>();
        param.put("username", userName);
        param.put("password", pwd);
        param.put("phoneMAC", AppPreferences.getDeviceId());
        param.put("appName", "youshua");
        param.put("phoneType", "ANDROID");
        param.put("version", "1.0");

        return sendPost("mobileLogin.json", param, lsn);
    }

    /**
     * 多商户登录
     */
    public Subscription loginMultiple(LoginBean entity, EncryptionSimpleObserver<LoginBean> lsn) {
        // Copies the LoginBean's fields one for one into request keys: cn goes out as customerNo
        // and oc as operatorCode. A null field is put into the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("ot", entity.ot);
        params.put("customerNo", entity.cn);
        params.put("operatorCode", entity.oc);
        params.put("userName", entity.userName);
        params.put("isRegister", entity.isRegister);
        params.put("customerName", entity.customerName);
        params.put("phoneMAC", AppPreferences.getDeviceId());

        return sendPost("loginMultipleNew.json", params, lsn);
    }

    public Subscription logout(Map<String,String> params, SimpleObserver<JSONEntity> lsn){
        // The caller supplies the whole parameter map, and the two true flags are passed straight
        // through to sendPostWithLocation.
        return sendPostWithLocation("logout.json", params, lsn, true, true);
    }
}
