/*
 * Declares the two asynchronous requests the screen needs, each returning an RxJava Subscription
 * that the caller can keep and later remove.
 */
package com.bramelin.mobile.ui.fission.getpos;

import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.Map;

import rx.Subscription;

public interface GetPosFreeInteractor {
    Subscription findCitiesByCode(String code, SimpleObserver<City> observer);

    Subscription posSale(Map map, SimpleObserver<JSONEntity> observer);
}
