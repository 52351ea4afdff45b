/*
 * Shared singleton for calls to the AppContext.getCat() host. Its CommonAPI is built on first use
 * through getTimeout3RetrofitCreator, with a callback that records each timeout as a
 * request_timeout data point carrying the URL and the interval. getFeeCommon, getProductType and
 * findDeviceInfo first wrap the caller's listener with the matching CacheHelper method. Because of
 * this, a failed request delivers the last cached response through onParse. getUnionPayFee has no
 * such wrapper, so its errors reach the caller directly.
 */
package com.bramelin.mobile.model.timeoutrepo;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.utils.DataPointUtil;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeOneBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.convert.TimeoutInterceptor;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 这类接口功能比较杂烩
 */

public class CatRepo extends CommonModel {

    private static CatRepo INSTANCE;
    private CommonAPI mService;

    /**
     * Each timeout is sent to DataPointUtil with the interval turned into its decimal string.
     */
    private TimeoutInterceptor.Callback callback = new TimeoutInterceptor.Callback() {
        @Override
        public void timeoutCallback(String url, long interval) {
            DataPointUtil.dataCount(AppContext.appContext, "request_timeout", url, interval + "");
        }
    };

    /**
     * The constructor is private, so getInstance is the only way to get the shared instance and
     * its single service.
     */
    private CatRepo() {
    }

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getTimeout3RetrofitCreator(AppContext.getCat(), callback)
                    .getService(CommonAPI.class);
        }
        return mService;
    }

    public static CatRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CatRepo();
        }
        return INSTANCE;
    }


    /**
     * 基础费率信息
     *
     * @param productType 产品类型
     * @param simple      所有的缓存配置全在 cachehelper
     */
    public Subscription getFeeCommon(String productType, SimpleObserver<JSONEntity<SwipInfoShowBean>> simple) {
        // 接口异常取缓存
        simple = CacheHelper.getInstance().getFeeCommon(simple);
        // The listener was already swapped for the caching wrapper above. Only productType comes
        // from the caller; customerNo is read from AppContext at call time.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productType", productType);
        paramsMap.put("customerNo", AppContext.getCustomerNo());
        return doPost("tradeBase/tradeBaseInfo", paramsMap, simple);
    }

    /**
     * 获取产品类型
     */
    public Subscription getProductType(String customerNo, String phoneNo, SimpleObserver<JSONEntity<ProductTypeOneBean>> listener) {
        // The listener is wrapped before the request, so a failed GET delivers the last cached
        // product types through listener.onParse.
        listener = CacheHelper.getInstance().getProductType(listener);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("customerNo", customerNo);
        paramsMap.put("phoneNo", phoneNo);
        paramsMap.put("version", "1.4.5");
        paramsMap.put("loginKey", AppContext.getLoginKey());
        // This call goes through doGet, unlike the fee and device requests, and includes the login
        // key from AppContext in its parameters.
        return doGet("customerProduct/getCustomerProductType", paramsMap, listener);
    }


    /**
     * 获取设备信息
     */
    public Subscription findDeviceInfo(SimpleObserver<JSONEntity<DeviceInfoListBean>> listener) {
        // A failed POST replays whatever cache_deviceList last held; customerNo comes from
        // AppContext.
        listener = CacheHelper.getInstance().findDeviceInfo(listener);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("customerNo", AppContext.getCustomerNo());
        return doPost("pos/getPosInfo", paramsMap, listener);
    }


    /**
     * 银联费率信息
     */
    public Subscription getUnionPayFee(String key, SimpleObserver<JSONEntity<SwipInfoShowBean>> simp) {
        // There is no CacheHelper wrapper here, so errors go straight to simp and nothing is
        // written to cache_feeInfo, even though the response type matches getFeeCommon.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productType", key);
        return doGet("tradeBase/tradeBaseInfoSDF", paramsMap, simp);
    }
}
