/*
 * Shared singleton whose CommonAPI targets AppContext.getCustomerApp(). The service is created on
 * first use through getTimeout3RetrofitCreator, with a callback that records each timeout as a
 * request_timeout data point. Its only request, switchSwipCard, passes the response through
 * CacheHelper, so a failed call falls back to the cached switch configuration when one has been
 * stored.
 */
package com.bramelin.mobile.model.timeoutrepo;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.utils.DataPointUtil;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.convert.TimeoutInterceptor;
import com.net.tools.RetrofitCreator;

import rx.Subscription;

/**
 * 这类接口的客户端通讯地址相同
 */

public class CustomerAppRepo extends CommonModel {


    private static CustomerAppRepo INSTANCE;
    private CommonAPI mService;

    private TimeoutInterceptor.Callback callback = new TimeoutInterceptor.Callback() {
        @Override
        public void timeoutCallback(String url, long interval) {
            DataPointUtil.dataCount(AppContext.appContext, "request_timeout", url, interval + "");
        }
    };

    private CustomerAppRepo() {
    }

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getTimeout3RetrofitCreator(AppContext.getCustomerApp(), callback)
                    .getService(CommonAPI.class);
        }
        return mService;
    }

    public static CustomerAppRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CustomerAppRepo();
        }
        return INSTANCE;
    }

    /**
     * 获取刷卡切换配置
     */
    public Subscription switchSwipCard(SimpleObserver<JSONEntity<SwitchBean>> listener) {
        listener = CacheHelper.getInstance().switchSwipeCard(listener);
        // null is passed as the parameter map, so this request adds no parameters of its own; the
        // listener is the caching wrapper from the line above.
        return doPost("cfg/getSwitchConfigs", null, listener);
    }

}
