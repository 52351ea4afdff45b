/*
 * Drives a payment screen through PayView: pay shows progress and sends the order fields to
 * payOrder, and loadCardList asks for the user's bound cards. Each request has its own
 * SimpleObserver field that unpacks the JSONEntity reply, treating code "00" as success and
 * handing the object to the view, otherwise reporting the server message. Both observers call
 * hideProgress when the request completes, but only the pay observer also hides it on error.
 * loadCardList shows no progress of its own.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.PayCodeOrder;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class PayPresenter extends BasePresenterImpl<PayView, Void> {

    /**
     * The arguments are passed to payOrder in the same order; showProgress here is matched by
     * hideProgress in onCompleted or onError.
     */
    public void pay(String orderNumber, String orderChannel, String mobile,String txnAmt, String orderSign, String orderMd5, String qrCode,String key) {
        mView.showProgress();
        MobileApiService.getInstance().payOrder(orderNumber, orderChannel, mobile,txnAmt,orderSign,orderMd5,qrCode,key,payObserver);
    }

    /**
     * 支付
     */
    private SimpleObserver<JSONEntity<PayCodeOrder>> payObserver = new SimpleObserver<JSONEntity<PayCodeOrder>>() {
        @Override
        public void onParse(JSONEntity<PayCodeOrder> jsonEntity) {
            // Parsed replies go through handlePayOrder; progress is not hidden here but in
            // onCompleted or onError.
            handlePayOrder(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            // getMessage can return null for some throwables, and that value is passed to showMsg
            // as it is.
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        // A "00" reply hands the order to payOrder; any other code is reported as a password
        // error, and a null entity is reported with no message.
        public void handlePayOrder(JSONEntity<PayCodeOrder> jsonEntity) {
            if (jsonEntity != null && "00".equals(jsonEntity.getCode())) {
                mView.payOrder(jsonEntity.getObject());
            } else {
                mView.showPassWordError(jsonEntity != null ? jsonEntity.getMsg() : null);
            }
        }
    };


    /**
     * 卡列表
     */

    public void loadCardList() {
        // Unlike pay, this starts no progress indicator before the request is sent.
        MobileApiService.getInstance().getCardInfos(cardListObserver);
    }

    /**
     * Reply handler for getCardInfos. A "00" reply passes the list, which may be null or empty, to
     * getBankCardList, and any other code shows the server message. A null entity is ignored
     * without any message.
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> cardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> jsonEntity) {
            handleCardList(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleCardList(JSONEntity<ArrayList<QRCardInfoBean>> jsonEntity) {
            if (jsonEntity != null && "00".equals(jsonEntity.getCode())) {
                mView.getBankCardList(jsonEntity.getObject());
            } else if (jsonEntity != null) {
                mView.showMsg(jsonEntity.getMsg());
            }
        }
    };
}
