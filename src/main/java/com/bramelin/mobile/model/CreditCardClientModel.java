/*
 * Singleton client for the address given by AppContext.getCreditCardClient(). Its one request asks
 * for the finance status of the logged-in user. The instance is created on the first getInstance
 * call, and the CommonAPI service is created on the first getCommonApi call; both are then reused.
 */
package com.bramelin.mobile.model;

import com.bramelin.mobile.AppContext;
import com.ng8.okhttp.responseBean.HQLCBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class CreditCardClientModel extends CommonModel {

    private static CreditCardClientModel INSTANCE;

    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (null == mService) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getCreditCardClient()).getService(CommonAPI.class);
        }
        return mService;
    }

    private CreditCardClientModel(){}

    public static CreditCardClientModel getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CreditCardClientModel();
        }
        return INSTANCE;
    }
    public  Subscription getHqStatus(SimpleObserver<JSONEntity<HQLCBean>> observer){
        Map<String, String> map = new HashMap<>();
        // The user name is read at call time, so each request uses whoever is logged in at that
        // moment.
        map.put("mobile",AppContext.getUserName());
        return doGet("finance/current/status",map,observer);
    }
}
