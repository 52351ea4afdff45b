package com.bramelin.mobile.ui.creditcardpayment;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.ng8.mobile.ui.creditcardpayment.PaymentResultInfo;

/**
 * Presenter for the repayment result screen: fetches one order's result and pushes it to the view.
 */
public class CreditCardPresenter extends BasePresenterImpl<CreditCardView, Void> {

    private SimpleObserver<JSONEntity<PaymentResultInfo>> mCreditCardResultObserver = new SimpleObserver<JSONEntity<PaymentResultInfo>>() {
        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<PaymentResultInfo> bean) {
            // Only code "0000" counts as success; any other code shows the server message instead.
            if (bean != null && "0000".equals(bean.getCode())) {
                mView.setData(bean.getObject());
            } else if (bean != null) {
                // A null bean has no message to show, so it skips this branch.
                mView.showMsg(bean.getMsg());
            }
        }
    };


    /**
     * 银行还款交易结果查询
     *
     * @param orderNo 还款交易订单号
     */
    public void getcreditCardResult(String orderNo) {
        // The progress shown here is hidden in onCompleted and in onError.
        mView.showProgress();
        MobileExtraserverModel.getInstance().creditCardResult(orderNo, mCreditCardResultObserver);
    }
}
