/*
 * Sends set-password and modify-password requests through CustomerAppModel and reports the outcome
 * to the attached SetPasswordView. Each request calls beforeRequest first and then hands the model
 * its own observer. A response counts as success only when its trimmed code is exactly "00";
 * anything else shows the server's message.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class SetPasswordPresenterImpl extends BasePresenterImpl<SetPasswordView,JSONEntity> implements SetPassowrdPresenter {

    @Override
    public void setPassowrd(String paypassword, String repetitionpassword) {
        beforeRequest();
        CustomerAppModel.getInstance().setPayPassword(paypassword, repetitionpassword, mSetPasswordObserver);
    }

    @Override
    public void modifyPassowrd(String oldpass, String paypass, String repetitionPassword) {
        beforeRequest();
        CustomerAppModel.getInstance().modifyQrPassword(oldpass,paypass,repetitionPassword,mModifyPasswordObserver);
    }


    /**
     * 设置密码回调
     */
    private SimpleObserver<JSONEntity>  mSetPasswordObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable throwable) {
            // A network failure shows a fixed retry message, and the view's success method is not
            // called.
            mView.showMsg("网络不给力，请重试");
        }

        @Override
        public void onParse(JSONEntity entity) {
            // A null entity is ignored, so neither success nor a message reaches the view.
            if(entity!=null){
                if (!TextUtils.isEmpty(entity.getCode()) && "00".equals(entity.getCode().trim())) {//验证设置密码是否成功
                    mView.setPayPasswordSucc(entity);
                } else {
                    mView.showMsg(entity.getMsg());
                }
            }
        }
    };





    /**
     * 修改密码回调
     */
    private SimpleObserver<JSONEntity>  mModifyPasswordObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onError(Throwable throwable) {
            mView.showMsg("网络不给力，请重试");
        }

        @Override
        public void onParse(JSONEntity entity) {
            // Same rules as the set-password observer, but success goes to the view's
            // modifyPassowrd.
            if(entity!=null){
                if (!TextUtils.isEmpty(entity.getCode()) && "00".equals(entity.getCode().trim())) {//验证修改密码是否成功
                    mView.modifyPassowrd(entity);
                } else {
                    mView.showMsg(entity.getMsg());
                }
            }
        }
    };
}
