/*
 * Loads the plan status for the current customer location and passes it to the attached view.
 * indexConsume shows progress, requests data with the stored longitude and latitude, and registers
 * the subscription. attachView must be called first, because both indexConsume and the observer
 * use mView.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class PlanCityChoosePresenter extends BasePresenterImpl<PlanCityChooseView, Void> {

    private SimpleObserver<JSONEntity<PlanStatusBean>> indexConsumeObserver = new SimpleObserver<JSONEntity<PlanStatusBean>>() {
        @Override
        public void onParse(JSONEntity<PlanStatusBean> jsonEntity) {
            PlanStatusBean statusBean = jsonEntity.getData();
            String code = jsonEntity.getCode();
            // Only a 0000 code with non-null data reaches the view; any other reply is not passed
            // on.
            if ("0000".equals(code) && statusBean != null) {
                mView.loadDataSuccess(statusBean);
            }
        }


        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            mView.hideProgress();

        }

        // The progress indicator is hidden on completion and in onError.
        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };

    public void indexConsume() {
        mView.showProgress();
        addSubscription(ConsumePlanModel.getInstance().indexConsume(AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude(), indexConsumeObserver));
    }
}
