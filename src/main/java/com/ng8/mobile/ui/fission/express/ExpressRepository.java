/*
 * Starts a logistics lookup; the returned Subscription lets the caller cancel it.
 */
package com.ng8.mobile.ui.fission.express;

import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public interface ExpressRepository {
    Subscription queryExpress(String loginName, SimpleObserver<JSONEntity<ExpressInfoBean>> observer);
}
