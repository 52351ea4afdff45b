/*
 * Sends the card check request through the shared CustomerAppModel and routes the outcome back to
 * the attached view. One observer field serves every request: a parsed response goes to the view's
 * getAuthSucc, and the progress indicator shown before sending is hidden again when the stream
 * ends either way.
 */
package com.bramelin.mobile.ui.doubleexemption;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class DoubleExemptionPresenter extends BasePresenterImpl<DoubleExemptionAuthView, Void> {

    private SimpleObserver<JSONEntity> authObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            mView.getAuthSucc(jsonEntity);
        }

        @Override
        public void onCompleted() {
            // The progress dialog is hidden on completion and on error.
            super.onCompleted();
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            super.onError(e);
        }
    };

    /**
     * Progress is shown before subscribing, so mView must already be attached; the returned
     * subscription is handed to the base presenter's addSubscription.
     */
    public void SMTransCustvalidCreditCard(String bankcode, String cardno, String path) {
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().SMTransCustvalidCreditCard(bankcode, cardno, path, authObserver));
    }
}
