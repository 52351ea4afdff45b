/*
 * Loads the user's credit-limit status on every resume and turns it into calls on
 * `PromoteLimitView`. The shared observer stores the latest `PromoteLimitBean`. It then either
 * reports a full limit or passes on to `customerInfoAuth`. That method first picks one status
 * display and then, for passed or waiting customer info, sends the user to the next auth step.
 */
package com.bramelin.mobile.ui.tie.main;

import android.content.Context;
import android.widget.ImageView;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class PromoteLimitPresenter extends BasePresenterImpl<PromoteLimitView,Void>{

    private final String WAIT_CHECK="WAIT_CHECK";
    private final String IS_CHECK="IS_CHECK";
    private final String NO_PASS="NO_PASS";
    private final String PASS="PASS";
    /**
     * Stays null until a response arrives with code "0000" and non-null data, so `getLimitBean`
     * can return null before that.
     */
    private PromoteLimitBean limitBean;
    public PromoteLimitBean getLimitBean(){
        return limitBean;
    }
    private SimpleObserver<JSONEntity<PromoteLimitBean>> observer=new SimpleObserver<JSONEntity<PromoteLimitBean>>() {
        @Override
        public void onParse(JSONEntity<PromoteLimitBean> data) {
            // The assignment inside the condition stores the bean as a side effect. A "0000" code
            // with null data still falls through to `showMsg`.
            if("0000".equals(data.getCode()) && (limitBean=data.getData())!=null){
                if(limitBean.isLimitFull()){
                    mView.baseInfo(limitBean.getUserName(),limitBean.getCurrentLimit(),limitBean.getExpectedLimit());
                    mView.fullLimit(limitBean.getNextAuthStepMsg());
                }else {
                    customerInfoAuth();
                }
            }else{
                mView.showMsg(data.getMsg());
            }
        }
    };

    private void customerInfoAuth(){
        // The first chain picks exactly one status display. The later `PASS`/`WAIT_CHECK` check
        // runs independently. For example, customer status `PASS` with face status `WAIT_CHECK`
        // calls `faceAuth`, then `baseInfo` and `authSuccess`, while `IS_CHECK` only calls
        // `authing`.
        String checkStatus=limitBean.getCustomerInfoCheckStatus();
        if(IS_CHECK.equals(checkStatus)){
            mView.authing(limitBean.getCustomerInfoCheckMsg(),limitBean.getNextAuthStepMsg());
        }else if(NO_PASS.equals(checkStatus)){//信息补录失败
            mView.authFail(limitBean.getCustomerInfoCheckMsg(),limitBean.getNextAuthStepMsg());
        }else if(WAIT_CHECK.equals(limitBean.getFaceRecognitionCheckStatus())) {
            mView.faceAuth(limitBean.getFaceRecognitionCheckMsg(), limitBean.getNextAuthStepMsg());
        }else{
            mView.hideCustomerError();
        }
        if(PASS.equals(checkStatus)||WAIT_CHECK.equals(checkStatus)){
            mView.baseInfo(limitBean.getUserName(),limitBean.getCurrentLimit(),limitBean.getExpectedLimit());
            authSuccess(limitBean.getNextAuthStep());
        }
    }

    private void authSuccess(String nextStep){

        // A null nextStep and unknown step names do nothing.
        if (nextStep == null) {
            return;
        }
        // Each known step maps to one view call: face recognition receives the bean's face-rec
        // option, and OCR receives the whole bean.
        switch (nextStep){
            case "FACE_REC":
                String faceRecOption=limitBean.getFaceRecOption();
                mView.gotoFaceRec(faceRecOption);
                break;
            case "CREDIT_CARD":
                mView.gotoCredit();
                break;
            case "CREDIT_CARD_OCR":
                mView.gotoCreditOcr(limitBean);
                break;
            case "NONE":
                mView.noneMsg(limitBean.getNextAuthStepMsg());
                break;
        }
    }


    void onResume(){
        // The limit is fetched again on every resume, and the subscription is registered with the
        // base presenter.
        addSubscription(CustomerAppModel.getInstance().getMyLimit(observer));
    }

    void setCacheHImg(Context context,ImageView ivHead){
        // The head-image URL is built from the stored service base, login key, customer number and
        // user name as query parameters.
        String headUrl=AppContext.getLefuMes()+ "user/downloadHeadImg?loginKey=" + AppContext.getLoginKey() + "&customerNo=" + AppContext.getCustomerNo()+ "&phoneNo=" + AppContext.getUserName();
        Tools.setUserHeadPic(context,headUrl,ivHead);
    }
}
