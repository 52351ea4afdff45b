/*
 * Builds form parameter maps for login, multi-account login and logout, and posts them through the
 * inherited doPost to the service returned by getCommonApi. The CommonAPI instance is created on
 * first use from the default Retrofit creator for AppContext.getLefuMobileLr(). Every later call
 * on the same model reuses it. Each method returns the Subscription so the caller can unsubscribe
 * and stop listening for the response.
 */
package com.bramelin.mobile.model;

import com.bramelin.mobile.AppContext;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class MobilelrModel extends CommonModel {

    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        // The service is built once per model instance; later calls skip the creator and return
        // the cached field.
        if (mService == null) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(AppContext.getLefuMobileLr()).getService
                    (CommonAPI.class);
        }
        return mService;
    }

    public Subscription loginNew(boolean isPhoneNo, String username, String password, SimpleObserver<JSONEntity<ArrayList<LoginBean>>> listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("username", username);
        paramMap.put("password", password);
        // Along with the credentials, each login sends the device identifier from AppContext and a
        // fixed set of client fields.
        paramMap.put("phoneMAC", AppContext.getDevUniqueID());
        paramMap.put("appName", "youshua");
        paramMap.put("phoneType", "ANDROID");
        paramMap.put("version", "1.4.5");
        return doPost("loginNew.json", paramMap, listener);
    }

    public Subscription loginMultiple(LoginBean request, SimpleObserver<LoginBean> listener) {
        Map<String, String> paramMap = new HashMap<>();
        // Bean fields are sent under different key names: ot as ot, cn as customerNo and oc as
        // operatorCode. The device ID comes from AppContext, not from the bean.
        paramMap.put("ot", request.ot);
        paramMap.put("customerNo", request.cn);
        paramMap.put("operatorCode", request.oc);
        paramMap.put("userName", request.userName);
        paramMap.put("isRegister", request.isRegister);
        paramMap.put("customerName", request.customerName);
        paramMap.put("phoneMAC", AppContext.getDevUniqueID());
        return doPost("loginMultiple.json", paramMap, listener);
    }


    public Subscription logout(Map<String, String> paramMap, SimpleObserver<JSONEntity> listener) {
        // The caller's map is posted as given; no device or client fields are added here, unlike
        // the two login calls.
        return doPost("logout.json", paramMap, listener);
    }
}
