/*
 * Submits settlement account details and, for a new customer, carries on into a push registration
 * and a message send. submitAccount picks the bank and provider codes, shows progress, then calls
 * submitIdentityInfo when no customer number is stored and modifyIdentityInfo otherwise. A save
 * chains saveObserver to registerObserver to homeJumpObserver, and progress stays up until that
 * chain ends or fails. A modification ends at modifyObserver. The codes are fields, so values
 * taken from the stored phone preference stay in use for later calls.
 */
package com.ng8.mobile.ui.information;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.MessageCenterModel;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class SettleAccountPresenter extends BasePresenterImpl<SettleAccountView, Void> {

    /**
     * jumpToHome runs for any parsed reply, whatever its code; hideProgress and
     * sendMessageCompleted then run on both completion and error.
     */
    private SimpleObserver<JSONEntity> homeJumpObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity jsonResult) {
            handleHomeJump(jsonResult);

        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
            mView.sendMessageCompleted();
        }

        public void handleHomeJump(JSONEntity jsonResult) {
            mView.jumpToHome();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.sendMessageCompleted();


        }

    };

    /**
     * registerStatus gets "success" only for code "0000" and an empty string for any other code or
     * an error; only the success path goes on to send the message.
     */
    private SimpleObserver<JSONEntity> registerObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity jsonResult) {
            handleRegister(jsonResult);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.registerStatus("");
            mView.hideProgress();
            mView.sendMessageCompleted();
        }

        public void handleRegister(JSONEntity jsonResult) {
            // A null reply or an empty code matches neither branch and leaves the view untouched.
            if (jsonResult != null && !TextUtils.isEmpty(jsonResult.getCode())) {
                if (TextUtils.equals(jsonResult.getCode(), "0000")) {
                    mView.registerStatus("success");
                    addSubscription(MobileApiService.getInstance().sendMessage(homeJumpObserver));

                } else {
                    mView.registerStatus("");
                    mView.hideProgress();
                    mView.sendMessageCompleted();
                }

            }
        }
    };
    /**
     * Defaults sent when the stored phone preference has no '|' separator.
     */
    private String providerCode = "000000";
    private String bankCode = "000000";
    private SimpleObserver<JSONEntity<LoginBean>> saveObserver = new SimpleObserver<JSONEntity<LoginBean>>() {

        @Override
        public void onParse(JSONEntity<LoginBean> jsonResult) {
            handleSave(jsonResult);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();

            mView.showMsg(e.getMessage());
        }

        // The success path leaves progress showing until the push registration ends. Only the
        // failure and error paths hide it here.
        public void handleSave(JSONEntity<LoginBean> jsonResult) {
            String code;
            if ("0000".equals(code = jsonResult.getCode())) {
                mView.saveSuccess(jsonResult.getObject());
                // The progress stays open; the push registration and the message that follows close it.
                addSubscription(MessageCenterModel.getInstance().register(AppPreferences.getRegistrationId(), registerObserver));
            } else {
                mView.hideProgress();
                String msg = jsonResult.getMsg();
                mView.showResult(msg);

            }
        }
    };
    /**
     * Progress is hidden in onCompleted and onError; a code other than "0000" shows the server
     * message through showResult.
     */
    private SimpleObserver<JSONEntity<LoginBean>> modifyObserver = new SimpleObserver<JSONEntity<LoginBean>>() {


        @Override
        public void onParse(JSONEntity<LoginBean> jsonResult) {
            handleModify(jsonResult);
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

        public void handleModify(JSONEntity<LoginBean> jsonResult) {
            String code;
            if ("0000".equals(code = jsonResult.getCode())) {
                mView.modifySuccess(jsonResult.getObject());
            } else {
                String msg = jsonResult.getMsg();

                mView.showResult(msg);
            }
        }
    };

    void submitAccount(String customeerNO, String bankAccountNo, String bankPhone, String bankPhone2, String managerIDCard, String email, String abelAddress, String provCode, String cityCode) {

        // The stored value holds both codes separated by '|', the first one prefixed with 'T'
        if (!TextUtils.isEmpty(AppPreferences.getCustomerPhone()) && AppPreferences.getCustomerPhone().contains("|")) {
            // Example: a stored "T12|34" splits into "T12" and "34", giving bankCode "12" and
            // providerCode "34".
            String[] split = AppPreferences.getCustomerPhone().split("\\|");
            bankCode = split[0].replace("T", "");
            providerCode = split[1];
        }
        // Shown before either request so both the save and modify paths start with progress
        // visible.
        mView.showProgress();

        // An empty customer number or "noCustomerNo" is treated as a new customer and takes the
        // save path with push registration; any other value takes the modify path.
        String customerNo = AppPreferences.getCustomerNo();
        if (TextUtils.isEmpty(customerNo) || "noCustomerNo".equals(customerNo)) {
            addSubscription(MobileApiService.getInstance().submitIdentityInfo(customeerNO, bankAccountNo, bankPhone, bankPhone2, managerIDCard, email, abelAddress, provCode, cityCode, providerCode, bankCode, saveObserver));
        } else {
            addSubscription(MobileApiService.getInstance().modifyIdentityInfo(customeerNO, bankAccountNo, bankPhone, bankPhone2, managerIDCard, email, abelAddress, provCode, cityCode, providerCode, bankCode, modifyObserver));
        }
    }
}
