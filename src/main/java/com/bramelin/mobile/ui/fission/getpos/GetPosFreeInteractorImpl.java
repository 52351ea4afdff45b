/*
 * Implements the interactor by forwarding each call unchanged to the shared MobileExtraserverModel
 * instance. Results reach the observer the caller passes in, and the model's Subscription is
 * returned as is.
 */
package com.bramelin.mobile.ui.fission.getpos;

import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.Map;

import rx.Subscription;

public class GetPosFreeInteractorImpl implements GetPosFreeInteractor {
    @Override
    public Subscription findCitiesByCode(String code, SimpleObserver<City> observer) {
        return MobileExtraserverModel.getInstance().findCitysByCode(code, observer);
    }

    @Override
    public Subscription posSale(Map map, SimpleObserver<JSONEntity> observer) {
        return MobileExtraserverModel.getInstance().posSale(map, observer);
    }
}
