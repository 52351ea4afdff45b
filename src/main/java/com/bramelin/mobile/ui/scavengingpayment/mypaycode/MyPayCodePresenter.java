/*
 * Starts four requests through the CustomerAppModel singleton, each answered by its own
 * SimpleObserver field that turns the reply into MyPayCodeView calls. A reply counts as success
 * only when its code is "00". Only payPasswordPass shows progress; its observer hides it on both
 * completion and error. The card-list and order-status observers hide progress on completion only,
 * and the code observer never does.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;

public class MyPayCodePresenter extends BasePresenterImpl<MyPayCodeView, Void> {

    /**
     * 获取二维码
     */
    public void getC2BCode(String id, String mid, String cardCode, String phone) {
        CustomerAppModel.getInstance().getC2BCode(id, mid, cardCode, phone, mGetC2BCodeObserver);
    }

    /**
     * Built when the presenter is created, but it reads mView only when a callback fires.
     */
    private SimpleObserver<JSONEntity<MyPayCodeBean>> mGetC2BCodeObserver = new SimpleObserver<JSONEntity<MyPayCodeBean>>() {
        @Override
        public void onError(Throwable e) {
            // Passes the throwable's message as it is, which may be null.
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<MyPayCodeBean> myPayCodeBeanJSONEntity) {
            // A null entity produces no view call at all.
            if (myPayCodeBeanJSONEntity != null && "00".equals(myPayCodeBeanJSONEntity.getCode())) {
                mView.getC2BCode(myPayCodeBeanJSONEntity.getObject());
            } else if (myPayCodeBeanJSONEntity != null) {
                // Any code other than "00" shows the server message.
                mView.showMsg(myPayCodeBeanJSONEntity.getMsg());
            }
        }

        @Override
        public void onCompleted() {
        }
    };

    /**
     * 支付密码校验
     */
    public void payPasswordPass(String accNo, String password) {
        // The progress shown here is hidden in onCompleted or onError.
        mView.showProgress();
        CustomerAppModel.getInstance().payPasswordPass(accNo, password, mPayPasswordPassObserver);
    }

    private SimpleObserver<JSONEntity<PayCodeOrder>> mPayPasswordPassObserver = new SimpleObserver<JSONEntity<PayCodeOrder>>() {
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
        public void onParse(JSONEntity<PayCodeOrder> payPasswordPassBeanJSONEntity) {
            // Unlike the other observers, failure still reaches the view, with isState false. The
            // object and message are null when the entity itself is null.
            if (payPasswordPassBeanJSONEntity != null && "00".equals(payPasswordPassBeanJSONEntity.getCode())) {
                mView.paymentPassWordVerification(payPasswordPassBeanJSONEntity.getObject(),true,payPasswordPassBeanJSONEntity.getMsg());
            } else {
                mView.paymentPassWordVerification(payPasswordPassBeanJSONEntity == null ? null : payPasswordPassBeanJSONEntity.getObject(),false, payPasswordPassBeanJSONEntity == null ? null : payPasswordPassBeanJSONEntity.getMsg());
            }
        }
    };

    /**
     * 获取所有绑定的银行卡
     */
    public void getCardList(){
        CustomerAppModel.getInstance().getCardInfos(mgetCardListObserver);
    }

    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> mgetCardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onError(Throwable e) {
            // No hideProgress on error here, unlike the password observer.
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> listJSONEntity) {
            if (listJSONEntity != null && "00".equals(listJSONEntity.getCode())) {
                mView.getBankCardList(listJSONEntity.getObject());
            } else if (listJSONEntity != null) {
                mView.showMsg(listJSONEntity.getMsg());
            }
        }
    };

    public void getOrderStatus(String orderCode) {
        CustomerAppModel.getInstance().findOrderCode(orderCode, mGetOrderStatusObserver);
    }

    private SimpleObserver<JSONEntity<PayCodeOrder>> mGetOrderStatusObserver = new SimpleObserver<JSONEntity<PayCodeOrder>>() {
        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<PayCodeOrder> statusBeanJSONEntity) {
            // Any other code, and a null entity, produce no view call, so the view hears nothing
            // about a failed status.
            if (statusBeanJSONEntity != null && "00".equals(statusBeanJSONEntity.getCode())) {
                mView.getOrderStatus(statusBeanJSONEntity.getObject());
            }
        }
    };
}
