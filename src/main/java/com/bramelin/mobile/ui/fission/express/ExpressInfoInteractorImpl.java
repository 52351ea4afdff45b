/*
 * Passes the logistics request straight to the shared MobileExtraserverModel instance with the
 * same id and callback, and returns the subscription it gives back.
 */
package com.bramelin.mobile.ui.fission.express;

import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.ExpressInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import rx.Subscription;

public class ExpressInfoInteractorImpl implements ExpressInfoInteractor {


    @Override
    public Subscription loadExpressInfo(String jiguangId, SimpleObserver<JSONEntity<ExpressInfoBean>> callback) {
        return MobileExtraserverModel.getInstance()
                .getUserLogisticsInfo(jiguangId, callback);
    }
}
