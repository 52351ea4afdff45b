/*
 * Declares the two remote calls of the free POS request screen: loading cities for a province code
 * and submitting the request form. Each call returns an Rx Subscription.
 */
package com.ng8.mobile.ui.fission.getpos;

import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.Map;

import rx.Subscription;

public interface GetPosDataSource {
    Subscription fetchCities(String code, GatewayEncryptionSimpleObserver<City> observer);

    Subscription submitGetPos(Map<String, String> map, SimpleObserver<JSONEntity> observer);
}
