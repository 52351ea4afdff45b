/*
 * Sends a new or changed payment password to the gateway and reports the outcome to the attached
 * SetPayPasswordView. setPayPassword and modifyPayPassword each call beforeRequest, then register
 * the request returned by GatewayService with addSubscription, giving it one of two long-lived
 * observers. Both observers follow the same rule: a non-null response whose trimmed code is "00"
 * is a success, any other code shows the response's message, a transport error shows a fixed retry
 * message, and a null response shows nothing.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

public class SetPayPasswordPresenter extends BasePresenterImpl<SetPayPasswordView,JSONEntity> implements SetPayPasswordPresenterContract {

    /**
     * Observer for setPayPassword; a success goes to setPayPasswordSucc.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> setPayObserver =new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity t) {
            handleResponse(t);
        }

        @Override
        public void onError(Throwable t) {
            // Unlike modifyPayObserver, the base onError is not called here.
            mView.showMsg("网络不给力，请重试");
        }

        public void handleResponse(JSONEntity jsonEntity){
            if(jsonEntity !=null){
                // isEmpty runs first so trim is never called on a null code; e.g. " 00 " counts as
                // success, "0" does not.
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "00".equals(jsonEntity.getCode().trim())) {
                    mView.setPayPasswordSucc(jsonEntity);
                } else {
                    mView.showMsg(jsonEntity.getMsg());
                }
            }

        }
    };

    /**
     * Observer for modifyPayPassword; a success goes to modifyPassowrd, and errors run the base
     * onError before the message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> modifyPayObserver=new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity t) {
            handleResponse(t);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            mView.showMsg("网络不给力，请重试");
        }

        public void handleResponse(JSONEntity jsonEntity){
            if(jsonEntity !=null){
                if (!TextUtils.isEmpty(jsonEntity.getCode()) && "00".equals(jsonEntity.getCode().trim())) {
                    mView.modifyPassowrd(jsonEntity);
                } else {
                    mView.showMsg(jsonEntity.getMsg());
                }
            }
        }
    };

    @Override
    public void setPayPassword(String password, String salt, String cipher) {
        beforeRequest();
        // password, salt and cipher are forwarded to the gateway call in that order, as given.
        this.addSubscription(GatewayService.getInstance().setUnionPayPassword(password, salt, cipher, setPayObserver));
    }

    @Override
    public void modifyPayPassword(String password, String salt, String cipher) {
        beforeRequest();
        this.addSubscription(GatewayService.getInstance().modifyUnionPayPassword(password, salt, cipher, modifyPayObserver));
    }
}
