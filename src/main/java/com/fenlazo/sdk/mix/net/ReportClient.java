/*
 * Lazily creates and caches one ReportClient and its ReportApi behind soft references. The garbage
 * collector may clear either one under memory pressure, and the next call then rebuilds it. Both
 * report methods send to fixed absolute URLs.
 */
package com.fenlazo.sdk.mix.net;

import io.reactivex.Observable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class ReportClient {

    public static SoftReference<ReportClient> instance;

    public SoftReference<ReportApi> apiService;

    /**
     * Covers both a client never created and one cleared by the collector; the local variable
     * holds a strong reference, so the returned client cannot be cleared before it is returned.
     */
    public static ReportClient getInstance() {
        ReportClient client;
        if (instance == null) {
            client = new ReportClient();
            instance = new SoftReference<>(client);
        } else {
            client = instance.get();
            if (client == null) {
                client = new ReportClient();
                instance = new SoftReference<>(client);
            }
        }

        return client;
    }

    /**
     * Same lazy pattern as getInstance; each rebuild goes through ApiFactory.createApi, which
     * makes a new OkHttp client and Retrofit.
     */
    public final ReportApi getApi() {
        ReportApi api;
        if (apiService == null) {
            api = ApiFactory.createApi();
            apiService = new SoftReference<>(api);
        } else {
            api = apiService.get();
            if (api == null) {
                api = ApiFactory.createApi();
                apiService = new SoftReference<>(api);
            }
        }
        return api;
    }

    /**
     * The list is sent as the POST body through the converters set up in ApiFactory.
     */
    public Observable<String> reportBiz(ArrayList<HashMap<String, Object>> bizArray) {
        return getApi().postBody("https://reports.example/path/buiz/V1", bizArray);
    }

    /**
     * Sends one query parameter; for example, appId "demo" adds APP_NAME=demo to the URL.
     */
    public Observable<String> reportAppMonitor(String appId) {
        HashMap<String, Object> appMap = new HashMap<>();
        appMap.put("APP_NAME", appId);
        return getApi().getQuery("https://reports.example/path/monitor/app", appMap);
    }
}
