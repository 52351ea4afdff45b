/*
 * Reports storm counts and lottery-task events for the logged-in phone number to the promotion
 * service whose address EnvironmentHelper supplies. The ApiService is created on first use and is
 * shared by the release and debug paths. getInstance lazily creates the single PromModel that
 * these calls go through.
 */
package com.ng8.mobile.model;

import com.zenvito.environment.EnvironmentHelper;
import com.net.client.RetrofitClient;
import com.net.rx.NetResponse;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.ShareReportBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class PromModel extends BaseApiClient {
    private ApiService api;

    private static PromModel instance = null;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            // The address is read only once, when the service is first built, so later changes in
            // EnvironmentHelper do not reach this instance.
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getPromService()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private PromModel() {
    }

    public static PromModel getInstance() {
        if (instance == null){
            instance = new PromModel();
        }
        return instance;
    }

    /**
     * 上报风暴计数
     */
    public Subscription reportStormCount(String modelName, SimpleObserver<NetResponse> lsn){
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", AppPreferences.getLoginName());
        params.put("type", modelName);
        // Only the storm count carries a client timestamp, in epoch milliseconds taken when the
        // request is built.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return sendPost("storm/count", params, lsn);
    }

    /**
     * 上报抽奖任务
     */
    public Subscription reportLotteryTask(String modelName, SimpleObserver<NetResponse<ShareReportBean>> lsn){
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", AppPreferences.getLoginName());
        params.put("type", modelName);
        return sendPost("lottery/task/report", params, lsn);
    }
}
