/*
 * Sends a card number to the consume-plan model for recognition and reports the outcome to an
 * AddCardView. addCard shows the progress indicator and registers the request, and the reply goes
 * to the single shared observer field. A reply counts as success only when its code is "0000" and
 * it carries card data; any other reply, or an error, makes the view show the failure state.
 * Progress is hidden when the request completes or fails.
 */
package com.ng8.mobile.ui.consume_plan.addcard;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

/**
 * 添加计划信用卡
 */

public class AddCardPresenter
        extends BasePresenterImpl<AddCardView,Void>
{
    public void addCard(String card_no) {
        mView.showProgress();
        // The same observer instance is passed for every call, so overlapping requests all report
        // to the one view through the same callbacks.
        addSubscription(ConsumePlanModel.getInstance().discernCard(card_no,observer));
    }

    private SimpleObserver<JSONEntity<CardBean>> observer=new SimpleObserver<JSONEntity<CardBean>>() {
        @Override
        public void onParse(JSONEntity<CardBean> oriData) {
            handleEntity(oriData);
        }

        public void handleEntity(JSONEntity<CardBean> jsonEntity) {
            CardBean data = jsonEntity.getData();
            // Both checks are needed: a "0000" reply with no data is still treated as a failure,
            // so addCardSuccess never receives null.
            if ("0000".equals(jsonEntity.getCode()) && data!=null) {
                mView.addCardSuccess(data);
            } else {
                mView.addCardFaild();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // Errors hide the progress indicator here because the completion callback is not
            // relied on to run after a failure.
            mView.hideProgress();
            mView.addCardFaild();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            mView.hideProgress();
        }
    };


}
