/*
 * Sends trade requests, a member fee-info lookup and a POS status update, as GET calls to the
 * address from AppPreferences.getCatUrl. The ApiService is built with a timeout callback, so
 * timeouts passed to that callback are reported as request_timeout events with the URL and the
 * duration. When the inherited enabled flag is false, getDebugApi rebuilds the service from the
 * current address. getInstance lazily creates the one TradeModel.
 */
package com.ng8.mobile.model.cache;

import com.zenvito.base.AppLog;
import com.net.client.RetrofitClient;
import com.net.http.TimeoutInterceptor;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MemberSwipInfoShowBean;
import com.ng8.okhttp.responseBean.PosUpdateBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class TradeModel extends BaseApiClient {
    private ApiService api;

    private static TradeModel instance = null;

    private TradeModel() {
    }
    /**
     * Instance field set at construction, so it exists before either getter passes it to
     * RetrofitClient.create; the duration is sent as its decimal string.
     */
    private TimeoutInterceptor.TimeoutCallback timeoutListener = (url,dur)-> TradeModel.reportTimeout(url,dur);
    private static void reportTimeout(String url,long dur) {
        EventReporter.reportEvent(AppPreferences.appContext, "request_timeout", url, dur+"");
    }

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            api = RetrofitClient.create(AppPreferences.getCatUrl(),timeoutListener ).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        // Logged on every call, before the check, with the current flag value.
        AppLog.logInfo("IDC切换 " + getClass().getSimpleName() + " getNewCommonApi : " + enabled);
        // When the flag is false, the method sets it and rebuilds the service from the current
        // address; otherwise it keeps the cached service, creating one if none exists.
        if (!enabled) {
            enabled = true;
            if (api != null) {
                api = null;
            }
            api = RetrofitClient.create(AppPreferences.getCatUrl(),timeoutListener).createService(ApiService.class);
        } else {
            if (api == null) {
                api = RetrofitClient.create(AppPreferences.getCatUrl(),timeoutListener).createService(ApiService.class);
            }
        }
        return api;
    }

    public static TradeModel getInstance() {
        if (instance == null){
            instance = new TradeModel();
        }
        return instance;
    }

    public Subscription tradeBaseInfoForMember(String productType, String memberRightCode, SimpleObserver<JSONEntity<MemberSwipInfoShowBean>> lsn) {
        Map<String, String> params = new HashMap<>();
        params.put("productType", productType);
        params.put("memberRightCode", memberRightCode);

        return sendGet("tradeBase/tradeBaseInfoSDF4Member", params, lsn);
    }

    /**
     * 上报POS状态
     */
    public Subscription posStatusUpdate(String posSn, String posType, SimpleObserver<JSONEntity<PosUpdateBean>> lsn){
        Map<String, String> params = new HashMap<>();
        params.put("posSn", posSn);
        params.put("posType", posType);
        params.put("appName", "YOUSHUA");

        return sendGet("posStatus/update", params, lsn);
    }
}
