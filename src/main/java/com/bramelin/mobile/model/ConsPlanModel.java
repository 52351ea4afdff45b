/*
 * Lazily created singleton that fetches the pending consumption plan with a GET request. The
 * request goes through the inherited doGet against a CommonAPI service built from the
 * AppContext.getConsPlan() address. The service is created on the first getCommonApi call and then
 * reused, so a later change to that address does not reach this instance.
 */
package com.bramelin.mobile.model;

import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.consume_plan.planBean.ConsumePlanBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;

import rx.Subscription;

public class ConsPlanModel extends CommonModel {
    private static ConsPlanModel INSTANCE;

    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (null == mService) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getConsPlan()).getService(CommonAPI.class);
        }
        return mService;
    }

    private ConsPlanModel(){}

    public static ConsPlanModel getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new ConsPlanModel();
        }
        return INSTANCE;
    }

    public Subscription getTbcConsumePlan(SimpleObserver<JSONEntity<ConsumePlanBean>> obServer) {
        // The request carries no parameters, and an empty map is passed rather than null.
        return doGet("consumePlan/getTbcConsumePlan",new HashMap<String,String>(),obServer);
    }
}
