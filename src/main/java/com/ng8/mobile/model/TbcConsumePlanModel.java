/*
 * Singleton client for the Tbc consume plan, whose ApiService comes from
 * AppPreferences.getConsplanUrl(). getReleaseApi builds it once and caches it. getDebugApi
 * rebuilds it whenever the inherited enabled flag is false and then sets that flag. getConsumePlan
 * sends a GET with no parameters of its own to consumePlan/getTbcConsumePlan.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.ui.consume_plan.planBean.ConsumePlanBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;

import rx.Subscription;

public class TbcConsumePlanModel extends BaseApiClient {
    private ApiService api;
    private static TbcConsumePlanModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            // Built once, so a later change to the consplan URL is ignored on this path.
            api = RetrofitClient.create(AppPreferences.getConsplanUrl()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        AppLog.logInfo("IDC切换 " + getClass().getSimpleName()+" getNewCommonApi : "+enabled);
        // A false flag discards the cached service and rebuilds it from the current consplan URL.
        // Setting the flag means the following calls reuse the new service.
        if (!enabled) {
            enabled = true;
            if (api != null) {
                api = null;
            }
            api = RetrofitClient.create(AppPreferences.getConsplanUrl()).createService(ApiService.class);
        } else if (api == null) {
            api = RetrofitClient.create(AppPreferences.getConsplanUrl()).createService(ApiService.class);
        }
        return api;
    }

    private TbcConsumePlanModel() {
    }

    public static TbcConsumePlanModel getInstance() {
        if (instance == null) {
            instance = new TbcConsumePlanModel();
        }
        return instance;
    }

    public Subscription getConsumePlan(SimpleObserver<JSONEntity<ConsumePlanBean>> observer) {
        // The empty map means only parameters added by the inherited request helpers, if any, are
        // sent.
        return sendGet("consumePlan/getTbcConsumePlan", new HashMap<>(), observer);

    }
}
