/*
 * Sends a request to import a mail account, given by address, password, server, port and SSL flag,
 * as a POST through the base client. The class is a lazily created singleton. Its override of the
 * common-parameter hook adds channel, customer number and phone number taken from app preferences.
 * Release and debug builds share one service created on first use.
 */
package com.zenvito.cardkeeper.ui.seversetting.api;

import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.response.ResponseHandler;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.environment.EnvironmentHelper;
import com.net.client.RetrofitClient;
import com.net.request.ApiService;
import com.net.request.BaseApiClient;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 邮箱设置
 */

public class EmailSettingApi extends BaseApiClient {
    private static EmailSettingApi instance;

    private EmailSettingApi() {
    }

    public static EmailSettingApi getInstance() {
        if (instance == null) {
            synchronized (EmailSettingApi.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new EmailSettingApi();
                }
            }
        }
        return instance;
    }


    /**
     * 请求参数里面添加的公共参数
     */
    @Override
    protected Map<String, String> addCommonParams(String channelid, Map<String, String> params) {
        Map<String, String> sLocalBizParams = super.addCommonParams(channelid, params);
        // A value of "Y" gives channel 1001; any other value, null included, gives 1002.
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson())) {
            params.put("channel", "1001");
        } else {
            params.put("channel", "1002");
        }
        params.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        params.put("phoneNo", AppPrefs.getInstance().getUserName());
        return sLocalBizParams;
    }

    /**
     * 设置其他邮箱需要导入的信息
     */
    public Subscription importOtherEmail(String userEmail, String passWord, String emailServer, String emailPort, String TSL,
                                         final ResponseHandler<JSONEntity> handler) {
        Map<String, String> params = new HashMap();
        params.put("email", userEmail);
        params.put("password", passWord);
        params.put("server", emailServer);
        params.put("port", emailPort);
        // The TSL argument is sent under the key "ssl".
        params.put("ssl", TSL);
        return sendPost("bill/importOtherEmail", params, handler);
    }

    private ApiService service;

    @Override
    public ApiService getReleaseApi() {
        // Built on first call from the environment's card keeper address, then reused.
        if (service == null) {
            service = RetrofitClient.create(EnvironmentHelper.getInstance().getCardKeeper())
                    .createService(ApiService.class);
        }
        return service;
    }

    @Override
    public ApiService getDebugApi() {
        return getReleaseApi();
    }


}
