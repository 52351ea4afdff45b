/*
 * Fetches the trade rows of one plan by plan number and hands them to PlanDetailView. getPlanDtail
 * shows progress and subscribes the single shared observer. That observer treats code "0000" as
 * success and shows the server message for any other code. It hides progress on completion or on
 * error.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class PlanDetailpresenter extends BasePresenterImpl<PlanDetailView, Void> {

    private SimpleObserver<JSONEntity<ArrayList<PlanTradeDeatilInfoBean>>> getPlanDtailObserver = new SimpleObserver<JSONEntity<ArrayList<PlanTradeDeatilInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<PlanTradeDeatilInfoBean>> entity) {
            if (entity != null && "0000".equals(entity.getCode())) {
                mView.getPlanDtail(entity.getObject());
            } else if (entity != null) {
                mView.showMsg(entity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
        }
    };

    public void getPlanDtail(String planNo){
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().getPlanDetail(planNo,getPlanDtailObserver));
    }
}
