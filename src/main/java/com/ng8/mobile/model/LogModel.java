/*
 * Singleton, using double-checked locking, that reports tracking events as GET requests to a fixed
 * base URL. produceLog puts the caller's event number, type, product number, date and count into
 * one parameter map. It adds the customer number and constant device, platform and app fields. The
 * response goes to a private observer that ignores its content.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Description:日志埋点信息记录
 */
public class LogModel extends BaseApiClient {

    private ApiService api;
    /**
     * volatile so that other threads see a fully constructed instance after the double-checked
     * creation in getInstance.
     */
    private static volatile LogModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            // The base URL is a constant, not read from EnvironmentHelper, so environment switches
            // do not change where logs go.
            api = RetrofitClient.create("https://message-back.example/").createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private LogModel() {
    }

    public static LogModel getInstance() {
        if (instance == null) {
            synchronized (LogModel.class) {
                if (instance == null) {
                    instance = new LogModel();
                }
            }
        }
        return instance;
    }

    /**
     * All five arguments are sent as given, including nulls, and BDDeviceId is always an empty
     * string. The caller gets only the Subscription, not the result.
     */
    public Subscription produceLog(String BDEventNo, String BDEventType, String BDProductNo, String BDEventDate, String BDEventCount) {
        Map<String, String> map = new HashMap<>();
        map.put("BDDeviceId", "");
        map.put("BDCustNo", AppPreferences.getCustomerNo());
        map.put("BDAppType", "Android");
        map.put("BDAppName", "YS");
        map.put("BDEventNo", BDEventNo);
        map.put("BDEventType", BDEventType);
        map.put("BDProductNo", BDProductNo);
        map.put("BDEventDate", BDEventDate);
        map.put("BDEventCount", BDEventCount);

        return sendGet("getLogInfo/produceLog.html", map, defaultObserver);
    }


    /**
     * Shared sink for produceLog responses. A parsed result only triggers a warning log with an
     * empty message, and error and completion fall through to SimpleObserver's own handling.
     */
    private SimpleObserver<JSONEntity<Object>> defaultObserver = new SimpleObserver<JSONEntity<Object>>() {
        @Override
        public void onParse(JSONEntity<Object> jsonEntity) {
            handleResult(jsonEntity);
        }

        public void handleResult(JSONEntity<Object> jsonEntity) {
            AppLog.logWarn("");
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    };
}
