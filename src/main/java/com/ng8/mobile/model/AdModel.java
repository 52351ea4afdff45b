/*
 * Client singleton for the common advertising service. getReleaseApi builds one ApiService from
 * EnvironmentHelper's common ad URL the first time it is needed, and getDebugApi reuses that same
 * service. The request methods build query maps and pass them to the inherited sendGet. getYsAd
 * and adRecall both send the stored customer number. requestAd sends a GET with no parameters and
 * routes the response to a shared observer that only logs.
 */
package com.ng8.mobile.model;

import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.environment.EnvironmentHelper;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * Description:公共广告接口
 */
public class AdModel extends BaseApiClient {

    private ApiService api;
    /**
     * Created by the first getInstance call and then reused for the rest of the process.
     */
    private static AdModel instance;

    @Override
    public ApiService getReleaseApi() {
        // Built only once, so a later change to the ad URL in EnvironmentHelper does not reach
        // this cached service.
        if (api == null) {
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getCommonAdUrl()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private AdModel() {
    }

    public static AdModel getInstance() {
        if (instance == null) {
            instance = new AdModel();
        }
        return instance;
    }

    public Subscription getYsAd(SimpleObserver<JSONEntity<AdvertistBean>> observer) {
        Map<String, String> map = new HashMap<>();
        // A null or empty customer number is replaced by the literal "no_customerNo", so the
        // customerNo parameter is always sent with a value.
        map.put("customerNo", TextUtils.isEmpty(AppPrefs.getInstance().getCustomerNo()) ?
                "no_customerNo" : AppPrefs.getInstance().getCustomerNo());
        return sendGet("credit-ad-server/getYsAd", map, observer);
    }

    /**
     * The caller gets only the Subscription; the response goes to defaultObserver, not back to the
     * caller.
     */
    public Subscription requestAd(String path) {
        return postRequest(path, defaultObserver);
    }

    /**
     * Sends a GET, not a POST, to path with an empty parameter map.
     */
    public Subscription postRequest(String path, SimpleObserver<JSONEntity> observer) {
        return sendGet(path, new HashMap<String, String>(), observer);
    }

    public Subscription adRecall(SimpleObserver<JSONEntity> observer) {
        Map<String, String> map = new HashMap<>();
        // Uses the same empty-number fallback as getYsAd.
        map.put("customerNo", TextUtils.isEmpty(AppPrefs.getInstance().getCustomerNo()) ?
                "no_customerNo" : AppPrefs.getInstance().getCustomerNo());
        return sendGet("credit-ad-server/adRecall", map, observer);
    }

    /**
     * Shared observer for requestAd. A parsed response is logged only when its code equals "0000",
     * and any other code is dropped without notice. Errors are logged with their message before
     * the base class handles them.
     */
    private SimpleObserver<JSONEntity> defaultObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleResult(jsonEntity);
        }


        @Override
        public void onError(Throwable throwable) {
            AppLog.logInfo("onError--" + throwable.getMessage());
            super.onError(throwable);
        }

        public void handleResult(JSONEntity jsonEntity) {
            if ("0000".equals(jsonEntity.getCode())) {
                AppLog.logInfo("onParse--" + jsonEntity.toString());
            }
        }
    };
}
