/*
 * Presenter for the pay-code screen that sends four requests through MobileApiService and routes
 * each reply to MyPayCodeView. Each request has its own SimpleObserver field. That observer's
 * onParse hands the JSONEntity to a local method a, which treats response code "00" as success and
 * passes the payload to the matching view callback. Errors reach the view as a message. Only the
 * password check shows a progress indicator before sending its request.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class MyPayCodePresenter extends BasePresenterImpl<MyPayCodeView, Void> {

    /**
     * 获取二维码
     *
     * @param txnAmt
     * @param merName
     * @param effTime
     * @param trmAddr
     */
    public void requestC2BCode(String txnAmt, String merName, String effTime, String trmAddr) {
        // The reply goes to c2bCodeObserver, and this call shows no progress indicator.
        MobileApiService.getInstance().getC2BPayCode(txnAmt, merName, effTime, trmAddr, c2bCodeObserver);
    }

    private SimpleObserver<JSONEntity<QrCodeInfo>> c2bCodeObserver = new SimpleObserver<JSONEntity<QrCodeInfo>>() {
        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<QrCodeInfo> jsonEntity) {
            a(jsonEntity);
        }

        // On code "00" the decoded QrCodeInfo goes to getC2BCode; any other code shows the
        // server's message.
        public void a(JSONEntity<QrCodeInfo> jsonEntity) {
            // A null jsonEntity shows nothing.
            if (null != jsonEntity && "00".equals(jsonEntity.getCode())) {
                mView.getC2BCode(jsonEntity.getObject());
            } else if (null != jsonEntity) {
                mView.showMsg(jsonEntity.getMsg());
            }

        }

        @Override
        public void onCompleted() {
        }
    };

    /**
     * 验证支付密码
     *
     * @param paymentPassword 支付密码
     * @param orderNo         MPOS二维码交易的到的订单号
     */
    public void verifyPayPassword(String paymentPassword, String orderNo) {
        // Progress is shown before the request, and verifyPwdObserver hides it in both onError and
        // onCompleted.
        mView.showProgress();
        MobileApiService.getInstance().payPasswordPass(orderNo, paymentPassword, verifyPwdObserver);
    }

    private SimpleObserver<JSONEntity<PayCodeOrder>> verifyPwdObserver = new SimpleObserver<JSONEntity<PayCodeOrder>>() {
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
        public void onParse(JSONEntity<PayCodeOrder> jsonEntity) {
            a(jsonEntity);
        }

        // Unlike the other handlers, this one always reports to the view. Success passes true. Any
        // other code, or a null entity, passes false, with a null order and message when the
        // entity itself is null.
        public void a(JSONEntity<PayCodeOrder> jsonEntity) {
            if (null != jsonEntity && "00".equals(jsonEntity.getCode())) {
                mView.paymentPassWordVerification(jsonEntity.getObject(), true, jsonEntity.getMsg());
            } else {
                mView.paymentPassWordVerification(jsonEntity == null ? null : jsonEntity.getObject(), false, jsonEntity == null ? null : jsonEntity.getMsg());
            }
        }
    };

    /**
     * 获取用户添加的银行卡列表
     */
    public void loadBankCards() {
        // The reply goes to bankCardsObserver, whose onCompleted also calls hideProgress.
        MobileApiService.getInstance().getCardInfos(bankCardsObserver);
    }

    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> bankCardsObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> jsonEntity) {
            a(jsonEntity);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // On code "00" the card list goes to getBankCardList; any other code shows the server's
        // message.
        public void a(JSONEntity<ArrayList<QRCardInfoBean>> jsonEntity) {
            if (null != jsonEntity && "00".equals(jsonEntity.getCode())) {
                mView.getBankCardList(jsonEntity.getObject());
            } else if (null != jsonEntity) {
                mView.showMsg(jsonEntity.getMsg());
            }
        }
    };

    /**
     * 查询交易订单状态
     *
     * @param orderNo MPOS二维码获取的订单号
     */
    public void queryOrderStatus(String orderNo) {
        // The reply goes to orderStatusObserver, whose onCompleted calls hideProgress.
        MobileApiService.getInstance().findOrderCode(orderNo, orderStatusObserver);
    }

    private SimpleObserver<JSONEntity<PayCodeOrder>> orderStatusObserver = new SimpleObserver<JSONEntity<PayCodeOrder>>() {
        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity<PayCodeOrder> jsonEntity) {
            a(jsonEntity);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // Only code "00" reaches the view. Other codes and null entities are dropped without any
        // message, so a failed lookup shows no change on screen.
        public void a(JSONEntity<PayCodeOrder> jsonEntity) {
            if (null != jsonEntity && "00".equals(jsonEntity.getCode())) {
                mView.getOrderStatus(jsonEntity.getObject());
            }
        }
    };

}
