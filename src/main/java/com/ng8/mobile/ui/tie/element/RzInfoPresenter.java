/*
 * Runs the network calls behind the credit card authentication screen and turns each server reply
 * into calls on the RzInfoView. Four SimpleObserver fields each handle one request: holder info,
 * phone carrier check, verification code sending and the final authentication. Each of them calls
 * complete() when its request finishes. The holder info reply is cached in merchantInfo, and
 * authenticate reads the name, ID number and bank code from it, so queryCardInfo must have
 * succeeded before authenticate sends anything.
 */
package com.ng8.mobile.ui.tie.element;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.ishua.MerchantInfoBean;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OcrResult;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡认证页的数据请求
 */

public class RzInfoPresenter extends BasePresenterImpl<RzInfoView, Void> {
    /**
     * Set only when the info reply carries code "00"; until then authenticate shows a notice and
     * sends no request.
     */
    private MerchantInfoBean merchantInfo;
    /**
     * Receives the reply of queryCardInfo, caches it on success and hands it to the view so the
     * screen can fill in the holder fields.
     */
    private SimpleObserver<MerchantInfoBean> merchantInfoObserver = new SimpleObserver<MerchantInfoBean>() {
        @Override
        public void onParse(MerchantInfoBean bean) {
            handleMerchantInfo(bean);
        }

        void handleMerchantInfo(MerchantInfoBean bean) {
            // This reply counts as successful with the two-character code "00", while the
            // authentication and send-code replies are checked against "0000".
            if ("00".equals(bean.code)) {
                merchantInfo = bean;
                mView.getInfoSuccess(bean);
            } else {
                mView.showMsg(bean.msg);
            }
        }

        @Override
        public void onCompleted() {
            // Each observer ends in complete(), which re-enables the next button and hides
            // progress on the screen.
            mView.complete();
        }

        @Override
        public void onError(Throwable throwable) {
            mView.showMsg(throwable.getMessage());
        }
    };

    private SimpleObserver<JSONEntity> phoneCheckObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handlePhoneCheck(jsonEntity);
        }

        void handlePhoneCheck(JSONEntity jsonEntity) {
            // Any code other than "00", including a missing one, fails the check, and
            // checkPhone(false) keeps the get-code button disabled.
            if (!"00".equals(jsonEntity.getCode())) {
                mView.showMsg("手机运营商验证失败");
                mView.checkPhone(false);
            } else {
                mView.checkPhone(true);
            }
        }

        @Override
        public void onCompleted() {
            mView.complete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(e.getMessage());
        }
    };

    /**
     * Receives the result of authenticate and chooses between the success path and the three
     * failure dialogs.
     */
    private SimpleObserver<JSONEntity<OcrResult>> authResultObserver = new SimpleObserver<JSONEntity<OcrResult>>() {
        @Override
        public void onParse(JSONEntity<OcrResult> o) {
            handleAuthResult(o);
        }

        @Override
        public void onCompleted() {
            mView.complete();
        }

        void handleAuthResult(JSONEntity<OcrResult> o) {
            if ("0000".equals(o.getCode())) {
                OcrResult result = o.getData();
                // Result values other than the three listed match no case and leave the view
                // unchanged.
                switch (result.getAuthResult()) {
                    case "SUCCESS": //认证成功
                    case "LIMIT_UPDATING": //额度更新中
                        mView.authSuccess();
                        break;
                    case "FAIL": //认证失败
                        // The threeElementsValid flag is passed on as isPhone: it picks the
                        // phone-number failure over the card failure.
                        boolean isPhone = result.getThreeElementsValid();
                        // Availability is checked first. For example, available false gives
                        // iKnow(isPhone, msg) whatever isPhone is; available true with isPhone
                        // true gives changeUserPhone; available true with isPhone false gives
                        // changeUserCard.
                        if (!result.getCreditCardAuthAvailable()) {
                            mView.iKnow(isPhone, result.getCreditCardDisableMsg());
                        } else if (isPhone) {
                            mView.changeUserPhone();
                        } else {
                            mView.changeUserCard();
                        }
                        break;
                }
            } else {
                mView.showMsg(o.getMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity> sendCodeObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            handleSendCode(entity);
        }

        void handleSendCode(JSONEntity entity) {
            // The view gets true only for "0000"; any other code, null included, reports a failed
            // send.
            mView.sendResult("0000".equals(entity.getCode()));
        }

        @Override
        public void onCompleted() {
            mView.complete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(e.getMessage());
        }
    };

    /**
     * Sends the card number as the only parameter; the reply goes to merchantInfoObserver, which
     * fills merchantInfo.
     */
    public void queryCardInfo(String cardNo) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);

        addSubscription(MobileApiService.getInstance().getCustomerInfo(map, merchantInfoObserver));
    }

    /**
     * Checks the phone number's carrier; the activity calls this once the field holds 11
     * characters.
     */
    void verifyPhone(String phoneNo) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNo);
        addSubscription(MobileApiService.getInstance().validateVirtualOperator(map, phoneCheckObserver));
    }

    /**
     * Unlike the other requests, the number is passed directly rather than in a parameter map.
     */
    void sendAuthCode(String photNo) {
        addSubscription(MobileApiService.getInstance().sendAuthLimitCode(photNo, sendCodeObserver));
    }

    void authenticate(String phoneNo, String verityCode, String cardNo, String cardType, String ocrImg) {
        if (merchantInfo != null) {
            Map<String, String> publicParamsMap = new HashMap<>();
            // The customer number comes from preferences, the name, ID number and bank code from
            // the cached holder info, and the rest from the caller.
            publicParamsMap.put("customerNo", AppPreferences.getCustomerNo());
            publicParamsMap.put("name", merchantInfo.customerName);
            publicParamsMap.put("idCardNo", merchantInfo.identityCard);
            publicParamsMap.put("bankCardNo", cardNo);
            publicParamsMap.put("phoneNo", phoneNo);
            publicParamsMap.put("bankCode", merchantInfo.bankCode);
            publicParamsMap.put("bankCardType", cardType);
            publicParamsMap.put("validCode", verityCode);

            // Stays null for any card type but "CT", so only that type sends the image path and
            // the extra OCR card number.
            Map<String, String> masterMap = null;
            //磁条卡调用ocr
            if ("CT".equals(cardType)) {
                masterMap = new HashMap<>();
                publicParamsMap.put("ocrCardNo", cardNo);
                masterMap.put("ocrCardImg", ocrImg);
            }
            beforeRequest();
            addSubscription(MobileApiService.getInstance().creditCard(publicParamsMap, masterMap, authResultObserver));
        } else {
            CommonUtils.showNotify("用户信息为空");
        }
    }
}
