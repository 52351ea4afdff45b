/*
 * Saves or updates the user's personal details, along with coordinates parsed from AppContext's
 * header locate data. A new customer goes through savePersonInfo. A "0000" reply then registers
 * the push registration id with MessageModel, and a "0000" from that step calls sendmsg. An
 * existing customer goes through modifyPersonInfo with no follow-up. On the new-customer chain the
 * progress stays up until the register step fails or sendmsg ends; at that point hideProgress and
 * sendMessageCompleted are called together.
 */
package com.bramelin.mobile.ui.information;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MessageModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MsgCenterRegisterJPushBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class ImproveInformationPresenter extends BasePresenterImpl<ImproveInformationView,Void> {

    /**
     * Last step of the chain; its reply body is ignored, and completion and error end the flow the
     * same way.
     */
    private SimpleObserver<MsgCenterRegisterJPushBean> msendmsgObserver = new SimpleObserver<MsgCenterRegisterJPushBean>() {

        @Override
        public void onParse(MsgCenterRegisterJPushBean bean) {
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
            mView.sendMessageCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.sendMessageCompleted();
        }
    };
    
    private SimpleObserver<MsgCenterRegisterJPushBean> mRegisterObserver = new SimpleObserver<MsgCenterRegisterJPushBean>() {

        @Override
        public void onParse(MsgCenterRegisterJPushBean bean) {
            // A null bean or an empty code makes no view call at all.
            if (bean != null && !TextUtils.isEmpty(bean.code)) {
                if (TextUtils.equals(bean.code, "0000")) {
                    mView.registerStatus("success");
                    addSubscription(CustomerAppModel.getInstance().sendmsg(msendmsgObserver));
                } else {
                    mView.registerStatus("");
                    mView.hideProgress();
                    mView.sendMessageCompleted();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.registerStatus("");
            mView.hideProgress();
            mView.sendMessageCompleted();
        }
    };

    /**
     * Defaults sent when no location is available; save overwrites them, and the new values carry
     * into later calls.
     */
    private String lng = "000000";
    private String lat = "000000";


    private SimpleObserver<JSONEntity<LoginBean>> mImproveInfoCall = new SimpleObserver<JSONEntity<LoginBean>>() {
        @Override
        public void onParse(JSONEntity<LoginBean> entity) {
            // Unlike mModifyInfoCall, this observer does not override onCompleted, so the progress
            // stays up for the register step that follows.
            if ("0000".equals(entity.getCode())) {
                mView.saveSuccess(entity.getObject());
                addSubscription(MessageModel.getInstance().
                        register(AppContext.getJpushRegistionId(),mRegisterObserver));
            } else {
                mView.hideProgress();
                String msg = entity.getMsg();
                mView.showResult(msg);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }
    };

    private SimpleObserver<JSONEntity<LoginBean>> mModifyInfoCall = new SimpleObserver<JSONEntity<LoginBean>>() {
        @Override
        public void onParse(JSONEntity<LoginBean> entity) {
            if ("0000".equals(entity.getCode())) {
                mView.modifySuccess(entity.getObject());
            } else {
                String msg = entity.getMsg();
                mView.showResult(msg);
            }
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.showMsg(e.getMessage());
        }
    };


    /**
     * Header locate data such as "T31.2|121.4" yields lat "31.2", with the "T" stripped, and lng
     * "121.4"; without a "|", the previous or default values are sent.
     */
    void save(String name, String idNo,String phone,String address) {
        if (!TextUtils.isEmpty(AppContext.getHeaderLocateData()) &&
                AppContext.getHeaderLocateData().contains("|")) {
            String []ss = AppContext.getHeaderLocateData().split("\\|");
            lat = ss[0].replace("T","");
            lng = ss[1];
        }

        mView.showProgress();
        String customerNo = AppContext.getCustomerNo();
        // An empty customer number or the "noCustomerNo" marker is treated as no record yet, so
        // the info is created; otherwise it is modified.
        if(TextUtils.isEmpty(customerNo) || "noCustomerNo".equals(customerNo)){
            addSubscription(CustomerAppModel.getInstance().savePersonInfo(name, idNo,phone, address,lng,lat,mImproveInfoCall));
        }else{
            addSubscription(CustomerAppModel.getInstance().modifyPersonInfo(name, idNo,phone, address,lng,lat,mModifyInfoCall));
        }
    }
}
