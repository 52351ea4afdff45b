/*
 * Turns view actions into remote calls and routes their results back to the GetPosView. City loads
 * and form submissions go through a GetPosRemoteDataSource, each handled by one long-lived
 * observer field. Each observer hides the progress indicator on completion or error and shows the
 * error message on error. The submit observer treats a success value of "true" in any letter case
 * as accepted and tells the view to finish. Any other value shows the returned reason.
 */
package com.ng8.mobile.ui.fission.getpos;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class GetPosPresenter extends BasePresenterImpl<GetPosView, JSONEntity> implements GetPosPresenterContract {

    private Subscription submitSubscription;
    private GatewayEncryptionSimpleObserver<City> citiesObserver = new GatewayEncryptionSimpleObserver<City>() {
        @Override
        public void onParse(City entity) {
            onCitiesParsed(entity);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        public void onCitiesParsed(City city) {
            ArrayList<City.DataBean> cities = city.data;
            // A null or empty list is ignored, so the city picker keeps whatever it showed before.
            if (cities != null && !cities.isEmpty()) {
                mView.loadCitiesSuccess(cities);
            }
        }
    };

    private SimpleObserver<JSONEntity> submitObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            onSubmitParsed(entity);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        public void onSubmitParsed(JSONEntity entity) {
            // Comparing case-insensitively means "TRUE" also counts. A null success value goes to
            // the else branch rather than throwing.
            if ("true".equalsIgnoreCase(entity.getSuccess())) {
                AppPreferences.lastUserPhone = "YES";
                mView.saveSuccess();
            } else {
                mView.showMsg(entity.getReason());
            }
        }
    };

    private GetPosRemoteDataSource dataSource = new GetPosRemoteDataSource();

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        // Skips the progress indicator when no view is attached.
        if (mView != null) {
            mView.showProgress();
        }
    }

    @Override
    public void loadCities(String code) {
        addSubscription(dataSource.fetchCities(code, citiesObserver));
    }

    @Override
    public void submitGetPos(String linkman, String sPhone, String location, String address) {
        // Drops the earlier submit subscription before starting a new request, so
        // submitSubscription holds only the newest one after a repeated tap.
        if (submitSubscription != null) {
            removeSubscription(submitSubscription);
        }

        Map<String, String> map = new HashMap<>();
        map.put("linkMan", linkman);
        map.put("sPhone", sPhone);
        map.put("location", location);
        map.put("address", address);
        map.put("discountType", "1");
        // The price is fixed at zero for this free request. lPhone carries the login name, not
        // the entered phone number.
        map.put("posPrice", "0.0");
        map.put("lPhone", AppPreferences.getLoginName());

        submitSubscription = dataSource.submitGetPos(map, submitObserver);
        addSubscription(submitSubscription);
    }
}
