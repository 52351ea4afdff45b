/*
 * Sends a card number to GeneralClientModel for recognition and turns the reply into one of two
 * AddCardView callbacks. discernCard subscribes one shared observer through addSubscription, and
 * that observer chooses between addCardSuccess and addCardFaild. The view must be attached before
 * discernCard runs, because it calls mView at once.
 */
package com.bramelin.mobile.ui.consume_plan.addcard;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.GeneralClientModel;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class AddCardPresenter extends BasePresenterImpl<AddCardView, Void> {

    public AddCardPresenter() {
    }

    /**
     * Shows progress before subscribing; hideProgress runs from onCompleted or onError.
     */
    public void discernCard(String cardNo) {
        mView.showProgress();
        addSubscription(GeneralClientModel.getInstance().discernCard(cardNo, getCardsObserver));
    }


    private SimpleObserver<JSONEntity<CardBean>> getCardsObserver = new SimpleObserver<JSONEntity<CardBean>>() {

        @Override
        public void onParse(JSONEntity<CardBean> entity) {
            CardBean mCardBean = entity.getData();
            // Only the code "0000" together with non-null data counts as success; "0000" with null
            // data, or any other code, goes to addCardFaild.
            if ("0000".equals(entity.getCode()) && mCardBean != null) {
                mView.addCardSuccess(mCardBean);
            } else {
                mView.addCardFaild();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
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
