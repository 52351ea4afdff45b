/*
 * Adds a transaction card in three steps driven by the view. queryBankInfo looks the card number
 * up and stores the result in bankInfo. requestSmsCode sends a verification code to a phone
 * number. addDealBank checks bankInfo, then submits the form fields and two images together. Each
 * request has its own observer, which reports back through mView (showMsg, addDealBankSucc or
 * addDealBankFiled). addDealBank depends on a lookup having finished successfully beforehand.
 */
package com.ng8.mobile.ui.riskcontrol;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加交易卡
 */

public class AddDealBankPresenter extends BasePresenterImpl<AddDealBankView, Void> {

    /**
     * Card details from the latest lookup. It is null until a lookup response with code "0000"
     * arrives, and addDealBank refuses to submit while it is null.
     */
    private RegistBankInfo bankInfo;

    /**
     * The result arrives in smsCodeObserver and is shown only as a message; nothing here records
     * that a code was sent.
     */
    public void requestSmsCode(String phone) {
        beforeRequest();
        addSubscription(MobileApiService.getInstance().sendTransAuthCodeWithCustomer(phone, smsCodeObserver));
    }

    /**
     * Rejects the request locally, without any network call, when no usable lookup result exists;
     * otherwise sends the card form with the images as separate file parameters.
     */
    public void addDealBank(String code, String customerName, String cardNo,
                            String phone, String idCardNo, String bankImage, String cardImage) {

        if (bankInfo == null) {
            mView.addDealBankFiled("银行卡信息未查到，请尝试修改信息");
            return;
        }
        // Only the exact string "false" blocks the card; a null or any other value lets the
        // request go ahead.
        if ("false".equals(bankInfo.getIsSupport())) {
            mView.addDealBankFiled("该卡不支持，请更换银行卡");
            return;
        }
        beforeRequest();
        Map<String, String> params = new HashMap<>();
        params.put("customerName", customerName);
        params.put("code", code);
        params.put("identityCard", idCardNo);
        params.put("cardNo", cardNo);
        params.put("phone", phone);
        // authMark is always sent empty and authType is fixed to "early"; neither comes from the
        // caller.
        params.put("authMark", "");
        params.put("authType", "early");
        // The bank is taken from the lookup's provider code rather than from user input, so the
        // lookup must match the card being submitted.
        params.put("bankName", bankInfo.getProviderCode());
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("ocrBankImg", bankImage);
        fileParams.put("ocrCardImg", cardImage);
        addSubscription(MobileApiService.getInstance().transCustValidCreditCardWithMaps(params, fileParams, addBankObserver));
    }

    /**
     * No beforeRequest here and no failure path; each lookup first clears bankInfo, so a failed
     * lookup leaves it null.
     */
    public void queryBankInfo(String idCardNo) {
        bankInfo = null;
        addSubscription(GatewayService.getInstance().registBankCardInfo(idCardNo, registBankObserver));
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<RegistBankInfo>> registBankObserver = new GatewayEncryptionSimpleObserver<JSONEntity<RegistBankInfo>>() {
        @Override
        public void onParse(JSONEntity<RegistBankInfo> retData) {
            handleRegistBank(retData);
        }

        public void handleRegistBank(JSONEntity<RegistBankInfo> retData) {
            // Any other code leaves bankInfo null, as the lookup cleared it.
            if ("0000".equals(retData.getCode())) {
                bankInfo = retData.getObject();
            }
        }
    };


    private SimpleObserver<JSONEntity> smsCodeObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity retData) {
            handleSmsCode(retData);
        }

        public void handleSmsCode(JSONEntity retData) {
            // Success is judged by getReturnCode here, while the lookup observer checks getCode.
            if ("0000".equals(retData.getReturnCode())) {
                mView.showMsg("验证码已发送，请查收 ");
            } else {
                mView.showMsg(retData.getReturnMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity> addBankObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity retData) {
            handleAddBank(retData);
        }

        @Override
        public void onError(Throwable e) {
            // A request error reaches the view through the same failure callback as a rejected
            // response, using the exception's message.
            mView.addDealBankFiled(e.getMessage());
        }

        public void handleAddBank(JSONEntity retData) {
            if ("0000".equals(retData.getReturnCode())) {
                mView.addDealBankSucc();
            } else {
                mView.addDealBankFiled(retData.getReturnMsg());
            }
        }
    };


}
