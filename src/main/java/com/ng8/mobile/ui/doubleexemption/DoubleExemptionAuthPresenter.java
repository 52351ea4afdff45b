package com.ng8.mobile.ui.doubleexemption;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class DoubleExemptionAuthPresenter extends BasePresenterImpl<DoubleExemptionAuthView, Void> {
    /**
     * Shared observer for all submissions; each reply is handed to the view unfiltered.
     */
    private SimpleObserver<JSONEntity> authObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleResult(jsonEntity);
        }

        public void handleResult(JSONEntity jsonEntity) {
            mView.getAuthSucc(jsonEntity);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // The loading dialog is hidden on completion and on error.
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable t) {
            mView.hideProgress();
            super.onError(t);
        }

    };

    /**
     * 提交认证
     *
     * @param bankCode 银行编码
     * @param cardno   卡号
     * @param picPath  卡照片路径
     */
    public void submitAuth(String bankCode, String cardno, String picPath) {
        // Shows the loading dialog before the request; the observer's onCompleted or onError hides
        // it again.
        mView.showProgress();
        // Tracked through addSubscription.
        addSubscription(MobileApiService.getInstance().smTransCustValidCreditCard(bankCode, cardno, picPath, authObserver));
    }
}
