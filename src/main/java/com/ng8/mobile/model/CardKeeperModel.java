/*
 * Singleton client for the card keeper service, using double-checked locking. Its ApiService is
 * built from EnvironmentHelper's card keeper URL the first time it is needed. It adds channel,
 * customer number and phone number from AppPrefs on top of the inherited common parameters. It
 * offers two GET requests: one to a caller-chosen path that carries the phone number, and
 * itc/index that carries the login key.
 */
package com.ng8.mobile.model;

import com.zenvito.base.AppPrefs;
import com.zenvito.environment.EnvironmentHelper;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;
import com.net.rx.NetResponse;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class CardKeeperModel extends BaseApiClient {
    private ApiService api;
    /**
     * volatile so that other threads see a fully constructed instance after the double-checked
     * creation in getInstance.
     */
    private static volatile CardKeeperModel instance;

    @Override
    public ApiService getReleaseApi() {
        if (api == null) {
            api = RetrofitClient.create(
                    EnvironmentHelper.getInstance().getCardKeeper()).createService(ApiService.class);
        }
        return api;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }

    private CardKeeperModel() {
    }

    public static CardKeeperModel getInstance() {
        if (instance == null) {
            synchronized (CardKeeperModel.class) {
                if (instance == null) {
                    instance = new CardKeeperModel();
                }
            }
        }
        return instance;
    }

    /**
     * Channel is "1001" only when getIsNewPerson returns exactly "Y". Any other value, including
     * null, gives "1002", because the comparison is made on the literal.
     */
    @Override
    protected Map<String, String> addCommonParams(String key, Map<String, String> map) {
        Map<String, String> param = super.addCommonParams(key, map);
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson())) {
            map.put("channel", "1001");
        } else {
            map.put("channel", "1002");
        }
        map.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        map.put("phoneNo", AppPrefs.getInstance().getUserName());
        return param;
    }

    /**
     * key is the request path, not a map key; the only parameter set here is phoneNo.
     */
    public Subscription requestWithPhone(String key, SimpleObserver<NetResponse<String>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNo", AppPrefs.getInstance().getUserName());
        return sendGet(key, map, observer);
    }

    public Subscription requestItcIndex(SimpleObserver<NetResponse<String>> observer) {
        Map<String, String> param = new HashMap<>();
        // itc/index is sent with the login key rather than the phone number.
        param.put("loginKey", AppPrefs.getInstance().getLoginKey());
        return sendGet("itc/index", param, observer);
    }
}
