/*
 * Singleton client for the consume plan endpoints; every request is a POST through the inherited
 * sendPost with a small parameter map. The ApiService is built from
 * AppPreferences.getGeneralClient2(). getReleaseApi builds it once and caches it. getDebugApi
 * rebuilds it whenever the inherited enabled flag is false, then sets the flag so later calls
 * reuse the cached service. confirmCard and confirmPlan share the planTemplateNo and sid
 * parameters.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanAvailabilityBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class ConsumePlanModel extends BaseApiClient {
    private ApiService api;
    private static ConsumePlanModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            // Built once; a later change to getGeneralClient2 is ignored on this path.
            api = RetrofitClient.create(AppPreferences.getGeneralClient2()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        // Logs the flag state on every call, before any rebuild happens.
        AppLog.logInfo("IDC切换 " + getClass().getSimpleName()+" getNewCommonApi : "+enabled);
        // A false flag forces a fresh service from the current base URL, so a changed
        // getGeneralClient2 value takes effect. The flag is set first, so later calls reuse this
        // service until the flag is false again.
        if (!enabled) {
            enabled = true;
            if (api != null) {
                api = null;
            }
            api = RetrofitClient.create(AppPreferences.getGeneralClient2()).createService(ApiService.class);
        } else if (api == null) {
            api = RetrofitClient.create(AppPreferences.getGeneralClient2()).createService(ApiService.class);
        }
        return api;
    }

    private ConsumePlanModel() {
    }

    public static ConsumePlanModel getInstance() {
        if (instance == null) {
            instance = new ConsumePlanModel();
        }
        return instance;
    }

    /**
     * 判断是否可以开启消费计划
     */
    public Subscription isAvailable(SimpleObserver<JSONEntity<PlanAvailabilityBean>> observer) {
        // Sends no parameters of its own.
        return sendPost("consumePlan/isAvailable", new HashMap<>(), observer);
    }

    /**
     * Both coordinates are passed through as strings exactly as given; no parsing or range check
     * happens here.
     */
    public Subscription indexConsume(String lng, String lat, SimpleObserver<JSONEntity<PlanStatusBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("lng", lng);
        map.put("lat", lat);
        return sendPost("consumePlan/indexConsume", map, observer);
    }

    /**
     * 获取消费计划
     */
    public Subscription getPlan(String planNo, SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("planNo", planNo);
        return sendPost("consumePlan/getPlan", map, observer);
    }

    /**
     * Uses the same planNo key as getPlan.
     */
    public Subscription cancelPlan(String planNo, SimpleObserver<JSONEntity> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("planNo", planNo);
        return sendPost("consumePlan/cancelPlan", map, observer);
    }

    /**
     * page is sent as given, so callers format the number themselves.
     */
    public Subscription browsePlan(String planTemplateNo, String page, SimpleObserver<JSONEntity<PlanBrowseBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo", planTemplateNo);
        map.put("page", page);
        return sendPost("consumePlan/browsePlan", map, observer);
    }

    /**
     * 获取卡列表
     */
    public Subscription getCardList(SimpleObserver<JSONEntity<ArrayList<CardBean>>> observer) {
        // Takes no parameters of its own, like isAvailable.
        return sendPost("consumePlan/getCardList", new HashMap<>(), observer);
    }

    /**
     * 识别卡
     */
    public Subscription discernCard(String cardNo, SimpleObserver<JSONEntity<CardBean>> observer) {
        Map<String, String> map = new HashMap<>();
        // The card number is sent unchanged and unmasked in the request parameters.
        map.put("cardNo", cardNo);
        return sendPost("consumePlan/discernCard", map, observer);
    }

    /**
     * 确认卡
     */
    public Subscription confirmCard(String planTemplateNo, String sid, String cardCode, String amount, SimpleObserver<JSONEntity<CardConfirmBean>> observer) {
        // amount is forwarded as a string unchanged; no formatting or validation happens here.
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo", planTemplateNo);
        map.put("sid", sid);
        map.put("cardCode", cardCode);
        map.put("amount", amount);
        return sendPost("consumePlan/confirmCard", map, observer);
    }

    /**
     * Sends only planTemplateNo and sid, the same keys confirmCard uses, without card or amount.
     */
    public Subscription confirmPlan(String planTemplateNo, String sid, SimpleObserver<JSONEntity<PlanDetailBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo", planTemplateNo);
        map.put("sid", sid);
        return sendPost("consumePlan/confirmPlan", map, observer);
    }
}
