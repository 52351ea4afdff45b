/*
 * Singleton client for the consumption-plan endpoints at the address given by
 * AppContext.getGeneralClient(). Every request is a POST through the inherited doPost, with a
 * string map as the form and a typed SimpleObserver to receive the result. Each method returns the
 * Subscription, so callers can unsubscribe when their screen goes away. confirmCard and
 * confirmPlan both take planTemplateNo and sid.
 */
package com.bramelin.mobile.model;

import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanAvailabilityBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class GeneralClientModel extends CommonModel {
    private static GeneralClientModel INSTANCE;

    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (null == mService) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getGeneralClient()).getService(CommonAPI.class);
        }
        return mService;
    }

    private GeneralClientModel(){}

    /**
     * The single instance is created on the first call, and later calls return that same instance.
     */
    public static GeneralClientModel getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new GeneralClientModel();
        }
        return INSTANCE;
    }

    /**
     * 判断该人是否开启消费计划功能
     */
    public Subscription getConsumePlanStatus(SimpleObserver<JSONEntity<PlanAvailabilityBean>> observer) {
        // No parameters are needed here; an empty map is sent.
        return doPost("consumePlan/isAvailable",new HashMap<String,String>(),observer);
    }

    /**
     * 判断该人是否购买消费计划
     */
    public Subscription indexConsume(String lon,String lat,SimpleObserver<JSONEntity<PlanStatusBean>> observer) {
        Map<String, String> map = new HashMap<>();
        // Longitude goes under the key "lng" and latitude under "lat". Both are passed as the
        // caller's strings without conversion.
        map.put("lng",lon);
        map.put("lat",lat);
        return doPost("consumePlan/indexConsume",map,observer);
    }

    /**
     * 得到当前计划详情
     */
    public Subscription getCurrentPlanDetail(String planNo,SimpleObserver<JSONEntity<ArrayList<PlanDetailBean>>> observer){
        Map<String, String> map = new HashMap<>();
        map.put("planNo",planNo);
        return doPost("consumePlan/getPlan",map,observer);
    }

    /**
     * 取消当前计划
     */
    public Subscription cancelPlan(String planNo,SimpleObserver<JSONEntity> observer){
        Map<String, String> map = new HashMap<>();
        map.put("planNo",planNo);
        return doPost("consumePlan/cancelPlan",map,observer);
    }

    /**
     * 开通消费计划
     */
    public Subscription browsePlan(String planTemplateNo,String page,SimpleObserver<JSONEntity<PlanBrowseBean>> observer){
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo",planTemplateNo);
        // The page is sent as a string, so callers must convert a page number before calling.
        map.put("page",page);
        return doPost("consumePlan/browsePlan",map,observer);
    }

    /**
     * The endpoint takes no parameters and returns the card list as an ArrayList of CardBean.
     */
    public Subscription getCardList(SimpleObserver<JSONEntity<ArrayList<CardBean>>> observer){
        return doPost("consumePlan/getCardList",new HashMap<String,String>(),observer);
    }
    public Subscription discernCard(String cardNo,SimpleObserver<JSONEntity<CardBean>> observer){
        Map<String, String> map = new HashMap<>();
        map.put("cardNo",cardNo);
        return doPost("consumePlan/discernCard",map,observer);
    }
    public Subscription confirmCard(String planTemplateNo,String sid,String cardCode,String amount,SimpleObserver<JSONEntity<CardConfirmBean>> observer){
        // All four values, including the amount, are sent as strings. HashMap accepts null values,
        // so a missing argument is put into the map as null.
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo",planTemplateNo);
        map.put("sid",sid);
        map.put("cardCode",cardCode);
        map.put("amount",amount);

        return doPost("consumePlan/confirmCard",map,observer);
    }

    /**
     * It uses the same planTemplateNo and sid keys as confirmCard. It returns a single
     * PlanDetailBean, whereas getCurrentPlanDetail returns a list.
     */
    public Subscription confirmPlan(String planTemplateNo,String sid,SimpleObserver<JSONEntity<PlanDetailBean>> observer){
        Map<String, String> map = new HashMap<>();
        map.put("planTemplateNo",planTemplateNo);
        map.put("sid",sid);
        return doPost("consumePlan/confirmPlan",map,observer);
    }

}
