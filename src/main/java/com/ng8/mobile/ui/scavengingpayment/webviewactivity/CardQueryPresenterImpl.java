/*
 * Implements CardQueryPresenter by sending card-info and payment-password queries through
 * MobileApiService. Each query has its own SimpleObserver field that forwards the parsed reply to
 * a CardQueryView. A reply counts as successful only when its trimmed code is "00". On a network
 * error, each observer shows a fixed retry message through showMsg, but only when a view is
 * attached.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class CardQueryPresenterImpl extends BasePresenterImpl<CardQueryView, JSONEntity> implements CardQueryPresenter{

    private SimpleObserver<JSONEntity<UnionPayCardDetail>> cardInfoObserver = new SimpleObserver<JSONEntity<UnionPayCardDetail>>() {
        @Override
        public void onParse(JSONEntity<UnionPayCardDetail> result) {
            handleCardInfo(result);
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                mView.showMsg("网络不给力，请重试");
            }
        }

        // A null reply is ignored. A null or empty code, or any code other than "00", sends the
        // server message to findCardInfoFailed.
        public void handleCardInfo(JSONEntity<UnionPayCardDetail> result){
            if (result != null) {
                if (!TextUtils.isEmpty(result.getCode()) && "00".equals(result.getCode().trim())) {
                    mView.findCardInfoSucc(result);
                } else {
                    mView.findCardInfoFailed(result.getMsg());
                }
            }
        }
    };


    /**
     * 查询卡信息
     */
    @Override
    public void queryCardInfo(String cardNo) {
        MobileApiService.getInstance().findCardInfo(cardNo,cardInfoObserver);
    }

    private SimpleObserver<PayPwdStatusBean> payPwdObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onParse(PayPwdStatusBean result) {
            handlePayPwd(result);
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                mView.showMsg("网络不给力，请重试");
            }
        }

        // Only a "00" reply reaches the view. Any other code, or a null reply, is dropped with no
        // callback, so the view hears nothing on that path.
        public void handlePayPwd(PayPwdStatusBean result){
            if (result != null && !TextUtils.isEmpty(result.code) && "00".equals(result.code.trim())) {
                    mView.findPayPwdSucc(result);
            }
        }
    };

    /**
     * 查询支付密码
     */
    @Override
    public void queryPayPwd() {
        MobileApiService.getInstance().findPayPwd(payPwdObserver);
    }
}
