/*
 * Loads the user's limit-promotion data through MobileApiService and turns it into calls on
 * PromoteLimitView. loadPromoteLimit subscribes the one shared observer, and onParse passes each
 * response to handleEntity. handleEntity stores the bean in limitBean, which the view reads back
 * through getLimitBean, and chooses a full-limit display, an auth-state display or a message.
 * updateAuthState picks one status panel, then for PASS or WAIT_CHECK customers shows the base
 * info and calls dispatchNextStep to arm the view's submit action. The view must be attached
 * before a response arrives, because every handler calls mView.
 */
package com.ng8.mobile.ui.tie.main;

import android.content.Context;
import android.widget.ImageView;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class PromoteLimitPresenter extends BasePresenterImpl<PromoteLimitView, Void>{

    /**
     * These are compared by calling equals on the constant, so a null status from the bean matches
     * none of them.
     */
    private final String waitCheckStatus = "WAIT_CHECK";
    private final String checkingStatus = "IS_CHECK";
    private final String noPassStatus = "NO_PASS";
    private final String passStatus = "PASS";

    /**
     * Set only by a "0000" response, and set to null when that response has no data; any other
     * code leaves the previous value in place.
     */
    private PromoteLimitBean limitBean;

    public PromoteLimitBean getLimitBean(){
        return limitBean;
    }

    /**
     * The same observer instance serves every loadPromoteLimit call.
     */
    private SimpleObserver<JSONEntity<PromoteLimitBean>> observer = new SimpleObserver<JSONEntity<PromoteLimitBean>>() {
        @Override
        public void onParse(JSONEntity<PromoteLimitBean> entity) {
            handleEntity(entity);
        }

        public void handleEntity(JSONEntity<PromoteLimitBean> result) {
            if ("0000".equals(result.getCode())) {
                limitBean = result.getData();
                if(limitBean == null){
                    mView.showMsg(result.getMsg());
                    return;
                }

                // A full limit skips both the status panel and dispatchNextStep, so the submit
                // action is never armed.
                if(limitBean.isLimitFull()){
                    mView.baseInfo(limitBean.getUserName(), limitBean.getCurrentLimit(), limitBean.getExpectedLimit());
                    mView.fullLimit(limitBean.getNextAuthStepMsg());
                }else{
                    updateAuthState();
                }
            } else {
                mView.showMsg(result.getMsg());
            }
        }
    };

    /**
     * Example: customer status IS_CHECK shows the authing panel, and because it is neither PASS
     * nor WAIT_CHECK no base info or next step follows. Customer PASS with face WAIT_CHECK shows
     * faceAuth and still dispatches the next step, since the face status is read only when the
     * customer status is neither IS_CHECK nor NO_PASS.
     */
    private void updateAuthState(){
        String customerAuthStatus = limitBean.getCustomerInfoCheckStatus();
        if (checkingStatus.equals(customerAuthStatus)) {
            mView.authing(limitBean.getCustomerInfoCheckMsg(), limitBean.getNextAuthStepMsg());
        } else if (noPassStatus.equals(customerAuthStatus)) {
            //审核不通过
            mView.authFail(limitBean.getCustomerInfoCheckMsg(), limitBean.getNextAuthStepMsg());
        } else if (waitCheckStatus.equals(limitBean.getFaceRecognitionCheckStatus())){
            mView.faceAuth(limitBean.getFaceRecognitionCheckMsg(), limitBean.getNextAuthStepMsg());
        } else {
            mView.hideCustomerError();
        }

        // This check is separate from the chain above, so it runs whichever panel was chosen.
        if (passStatus.equals(customerAuthStatus)|| waitCheckStatus.equals(customerAuthStatus)) {
            //状态为通过或待审核状态
            mView.baseInfo(limitBean.getUserName(), limitBean.getCurrentLimit(), limitBean.getExpectedLimit());
            dispatchNextStep(limitBean.getNextAuthStep());
        }
    }

    private void dispatchNextStep(String step){
        // A null step is treated like an unknown step. Unknown steps fall through and
        // leave submit disabled.
        if (step == null) {
            return;
        }
        switch (step){
            // NONE only sets text and never enables submit, which onResume has already disabled.
            case "NONE":
                mView.noneMsg(limitBean.getNextAuthStepMsg());
                break;
            case "CREDIT_CARD_OCR":
                mView.gotoCreditOcr(limitBean);
                break;
            case "FACE_REC":
                // The option is passed on unchanged; the view picks the target screen from it.
                String faceRecOption =  limitBean.getFaceRecOption();
                mView.gotoFaceRec(faceRecOption);
                break;
            case "CREDIT_CARD":
                mView.gotoCredit();
                break;
        }
    }

    void loadPromoteLimit(){
        // Each call starts a new request, and every response reaches handleEntity through the
        // shared observer.
        addSubscription(MobileApiService.getInstance().getMyLimit(observer));
    }

    void loadHeadImage(Context context, ImageView imgView){
        // Builds the avatar URL from stored preferences, sending the terminal info as loginKey and
        // the login name as phoneNo.
        String url = AppPreferences.getMesUrl() + "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo()
                + "&phoneNo=" + AppPreferences.getLoginName();
        CommonUtils.loadRoundAvatar(context, url, imgView);
    }
}
