/*
 * Singleton client that POSTs a list of competing app names to the collection endpoint. Its
 * ApiService is built once from EnvironmentHelper's competing-app base URL. The list is sent in
 * its toString form, together with the customer number and a fixed app name.
 */
package com.ng8.mobile.model;

import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.AppPreferences;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.net.rx.NetResponse;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Description:收集竞争对手安装列表
 */
public class CompetingAppModel extends BaseApiClient {
    private ApiService api;
    private static CompetingAppModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            api = RetrofitClient.create(EnvironmentHelper.getInstance().getCompetingAppName()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private CompetingAppModel() {
    }

    public static CompetingAppModel getInstance() {
        if (instance == null) {
            instance = new CompetingAppModel();
        }
        return instance;
    }

    /**
     * 提交竞争对手应用信息
     */
    public Subscription reportCompetingApps(List<String> competingAppNamesJsonArray, SimpleObserver<NetResponse> observer) {

        Map<String, String> map = new HashMap<>();
        map.put("customerNo", AppPreferences.getCustomerNo());
        map.put("appName", "YOUSHUA");//应用编号  YOUSHUA
        // The list is turned into text with List.toString, so two names a and b arrive as "[a,
        // b]". A null list throws a NullPointerException here.
        map.put("competingAppNames", competingAppNamesJsonArray.toString());
        return sendPost("collectInfo/collectCompetingAppInfo.action", map, observer);
    }


}
