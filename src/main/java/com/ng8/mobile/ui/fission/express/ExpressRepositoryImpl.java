/*
 * Default ExpressRepository, which forwards the lookup to the shared ApiRepository instance.
 */
package com.ng8.mobile.ui.fission.express;

import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public class ExpressRepositoryImpl implements ExpressRepository {

    @Override
    public Subscription queryExpress(String loginName, SimpleObserver<JSONEntity<ExpressInfoBean>> observer) {
        // The login name and observer pass through unchanged, and the caller owns the returned
        // subscription.
        return ApiRepository.getInstance().getUserLogisticsInfo(loginName, observer);
    }
}
