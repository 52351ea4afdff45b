/*
 * Logs an existing user into the user-center service located through EnvironmentHelper, using the
 * stored login name and customer number. A volatile field with double-checked locking in
 * getInstance makes concurrent first calls agree on one instance. The ApiService is built lazily
 * on the first send. Every loginOldUser call reports to the same shared observer field.
 */
package com.ng8.mobile.model;

import com.zenvito.environment.EnvironmentHelper;
import com.google.gson.Gson;
import com.net.client.RetrofitClient;
import com.net.rx.NetResponse;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class UserCenterModel extends BaseApiClient {
    private ApiService api;

    private static volatile UserCenterModel instance = null;

    private Gson gson = new Gson();

    /**
     * Shared observer for loginOldUser. onParse forwards to onSuccess, which is empty, so a parsed
     * response has no effect, while errors go to SimpleObserver's own handling.
     */
    private SimpleObserver<NetResponse<Object>> observer = new SimpleObserver<NetResponse<Object>>(){

        @Override
        public void onParse(NetResponse<Object> bean) {
            onSuccess(bean);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void onSuccess(NetResponse<Object> bean) {

        }
    };
    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getUserCenter()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private UserCenterModel() {
    }

    public static UserCenterModel getInstance() {
        if (instance == null) {
            synchronized (UserCenterModel.class) {
                if (instance == null) {
                    instance = new UserCenterModel();
                }
            }
        }
        return instance;
    }

    /**
     * 老用户登录
     *
     */
    public Subscription loginOldUser() {
        // Values are read from AppPreferences at call time; loginType and source are fixed
        // strings.
        Map<String, String> param = new HashMap<>();
        param.put("loginType", "olduser");
        param.put("phoneNo", AppPreferences.getLoginName());
        param.put("customerNo", AppPreferences.getCustomerNo());
        param.put("source", "ZXBK");

        return sendPost("user/login", param, observer);
    }

}
