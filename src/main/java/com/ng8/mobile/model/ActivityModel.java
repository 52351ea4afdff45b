/*
 * Builds one lazily created API service against a fixed promotion base address and posts
 * system-notification records through it; getInstance hands out the shared instance, and
 * notifySystem passes its request to the inherited sendPost.
 */
package com.ng8.mobile.model;

import com.net.client.RetrofitClient;
import com.net.rx.NetResponse;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class ActivityModel extends BaseApiClient {
    private ApiService api;

    private static ActivityModel instance = null;

    @Override
    public ApiService getReleaseApi() {
        // Created on first use and then reused; the debug path reaches the same service because
        // getDebugApi just calls this method.
        if (api == null) {
            api = RetrofitClient.create("https://promo-service.example/activity-tool/").createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private ActivityModel() {
    }

    public static ActivityModel getInstance() {
        if (instance == null){
            instance = new ActivityModel();
        }
        return instance;
    }

    /**
     * 上报系统通知
     */
    public Subscription notifySystem(String value, SimpleObserver<NetResponse> lsn) {
        // The phone number is read from the stored login name at call time, so it reflects whoever
        // is logged in when the report is sent.
        Map<String, String> param = new HashMap<>();
        param.put("phoneNo", AppPreferences.getLoginName());
        param.put("appName", "YOUSHUA");
        param.put("value", value);

        return sendPost("record/sys/notify", param, lsn);
    }

}
