/*
 * Declares the logistics data source: it starts a request for an id and returns its Subscription,
 * and results go to the callback.
 */
package com.bramelin.mobile.ui.fission.express;

import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public interface ExpressInfoInteractor {
    Subscription loadExpressInfo(String jiguangId, SimpleObserver<JSONEntity<ExpressInfoBean>> callback);
}
