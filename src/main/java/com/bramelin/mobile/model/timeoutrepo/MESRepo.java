/*
 * Shared singleton for the AppContext.getLefuMes() host, with the same lazily built,
 * timeout-reporting CommonAPI as the other repositories in this package. checkCustomerNew posts
 * the caller's map unchanged and wraps the listener in CacheHelper.checkCustomer. A failed request
 * therefore replays the last stored VIPWrapperBean.
 */
package com.bramelin.mobile.model.timeoutrepo;

import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.okhttp.responseBean.VIPWrapperBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.convert.TimeoutInterceptor;
import com.net.tools.RetrofitCreator;

import java.util.Map;

import rx.Subscription;

public class MESRepo extends CommonModel {

    private static MESRepo INSTANCE;
    private CommonAPI mService;

    /**
     * Timeouts become request_timeout data points carrying the URL and the interval as a string.
     */
    private TimeoutInterceptor.Callback callback = new TimeoutInterceptor.Callback() {
        @Override
        public void timeoutCallback(String url, long interval) {
            DataPointUtil.dataCount(AppContext.appContext, "request_timeout", url, interval + "");
        }
    };

    private MESRepo() {
    }

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getTimeout3RetrofitCreator(AppContext.getLefuMes(), callback)
                    .getService(CommonAPI.class);
        }
        return mService;
    }

    public static MESRepo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MESRepo();
        }
        return INSTANCE;
    }

    public Subscription checkCustomerNew(Map<String, String> map, SimpleObserver<VIPWrapperBean> simp) {
        // A new caching wrapper is made around simp on every call; the cache key it uses is shared
        // across all calls.
        return doPost("excellentCustomer/checkActivityMCC", map, CacheHelper.getInstance().checkCustomer(simp));
    }
}
