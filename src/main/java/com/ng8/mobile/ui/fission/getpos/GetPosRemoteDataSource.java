/*
 * Forwards each call unchanged to a shared singleton: city lookups to GatewayService, form
 * submission to ApiRepository. It returns their subscriptions so the presenter can track them.
 */
package com.ng8.mobile.ui.fission.getpos;

import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.Map;

import rx.Subscription;

public class GetPosRemoteDataSource implements GetPosDataSource {
    @Override
    public Subscription fetchCities(String code, GatewayEncryptionSimpleObserver<City> observer) {
        return GatewayService.getInstance().findCitysByCode(code, observer);
    }

    @Override
    public Subscription submitGetPos(Map<String, String> map, SimpleObserver<JSONEntity> observer) {
        // The map is passed on exactly as the presenter built it, with no fields added here.
        return ApiRepository.getInstance().submitPosSale(map, observer);
    }
}
