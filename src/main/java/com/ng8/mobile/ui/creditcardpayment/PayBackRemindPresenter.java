/*
 * Loads one payment-result record by order number and hands it to the view. fetchRemind shows a
 * progress indicator and starts the request. The shared observer then hides that indicator on
 * completion or error, and sends the parsed response to either setData or showMsg.
 */
package com.ng8.mobile.ui.creditcardpayment;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class PayBackRemindPresenter extends BasePresenterImpl<PayBackRemindView, Void> {

    private SimpleObserver<JSONEntity<PaymentResultInfo>> observer = new SimpleObserver<JSONEntity<PaymentResultInfo>>() {
        @Override
        public void onParse(JSONEntity<PaymentResultInfo> jsonEntity) {
            handleEntity(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleEntity(JSONEntity<PaymentResultInfo> entity) {
            // Only a response whose code equals "0000" reaches setData; every other code shows the
            // response's message instead.
            if (entity != null && "0000".equals(entity.getCode())) {
                mView.setData(entity.getObject());
            } else {
                mView.showMsg(entity.getMsg());
            }
        }
    };

    public void fetchRemind(String orderNo) {
        // Shown before the request starts; onCompleted or onError hides it again.
        mView.showProgress();
        ApiRepository.getInstance().getPayBackDetail(orderNo, observer);
    }
}
