/*
 * Singleton client for the current-account finance status request. Its ApiService is built once
 * from AppPreferences.getCreditCardClient2(), and getDebugApi returns that same cached instance.
 * getHqlcStatus sends a GET to finance/current/status.
 */
package com.ng8.mobile.model;

import com.ng8.mobile.AppPreferences;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.okhttp.responseBean.HQLCBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class HqlcModel extends BaseApiClient {
    private ApiService api;
    private static HqlcModel instance;

    @Override
    public ApiService getReleaseApi() {
        // Built only once, so a later change to the credit card client URL does not reach this
        // cached service.
        if (api == null) {
            api = RetrofitClient.create(AppPreferences.getCreditCardClient2()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private HqlcModel() {
    }

    public static HqlcModel getInstance() {
        if (instance == null) {
            instance = new HqlcModel();
        }
        return instance;
    }

    //获取活期理财页面的状态
    public Subscription getHqlcStatus(SimpleObserver<JSONEntity<HQLCBean>> observer) {
        Map<String, String> params = new HashMap<>();
        // The login name is sent under the "mobile" key.
        params.put("mobile", AppPreferences.getLoginName());
        return sendGet("finance/current/status", params, observer);
    }
}
