/*
 * Turns screen actions into interactor requests and routes the results back to the attached view.
 * City lookups and the save call each use one long-lived observer field. The save subscription is
 * also kept in mSubscription, so a repeated save removes the previous one first. beforeRequest
 * shows progress, and onCompleted or onError hides it. Errors and unsuccessful save replies reach
 * the user through showMsg.
 */
package com.bramelin.mobile.ui.fission.getpos;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class GetPosFreePresenterImpl extends BasePresenterImpl<GetPosFreeView, JSONEntity> implements GetPosFreePresenter {
    private GetPosFreeInteractorImpl mInteractor;
    private Subscription mSubscription;
    /**
     * Shared by every city lookup. A null or empty data list makes no view call, so the city wheel
     * keeps whatever it showed before.
     */
    private SimpleObserver<City> mFindCityObserver = new SimpleObserver<City>() {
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

        @Override
        public void onParse(City city) {
            ArrayList<City.DataBean> cityBeen = city.data;
            if (cityBeen != null && !cityBeen.isEmpty()) {
                mView.loadCitiesSuccess(cityBeen);
            }
        }
    };

    public GetPosFreePresenterImpl() {
        mInteractor = new GetPosFreeInteractorImpl();
    }

    @Override
    public void beforeRequest() {
        super.beforeRequest();
        if (mView != null) {
            mView.showProgress();
        }
    }

    @Override
    public void findCitiesByCode(String code) {
        // Unlike saveInfo, earlier lookups are not removed first, so each reply that arrives calls
        // loadCitiesSuccess.
        addSubscription(mInteractor.findCitiesByCode(code, mFindCityObserver));
    }

    @Override
    public void saveInfo(String linkMan, String sPhone, String location, String address) {
        // Removes the previous save subscription, if any, so only the latest request is tracked.
        if (mSubscription != null) {
            removeSubscription(mSubscription);
        }

        Map map = new HashMap();
        map.put("linkMan", linkMan);
        map.put("sPhone", sPhone);
        map.put("location", location);
        map.put("address", address);
        // Fixed values sent with every save: discount type "1", price "0.0", and the logged-in
        // user name as lPhone.
        map.put("discountType", "1");
        map.put("posPrice", "0.0");
        map.put("lPhone",AppContext.getUserName());
        mSubscription = mInteractor.posSale(map, mSaveObserver);
        addSubscription(mSubscription);
    }

    private SimpleObserver<JSONEntity> mSaveObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            // This override does not call super.onError, unlike the city observer, and hides
            // progress itself.
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity entity) {
            // The flag is compared as text, ignoring case, so "TRUE" also counts, and a null flag
            // goes to the else branch. On success, isNeedClear is set to "YES" before the view is
            // told.
            if ("true".equalsIgnoreCase(entity.getSuccess())) {
                AppContext.isNeedClear = "YES";
                mView.saveSuccess();
            } else {
                mView.showMsg(entity.getReason());
            }
        }
    };


}
