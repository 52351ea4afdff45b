/*
 * Drives the card-verification screen. It looks up the cardholder's name, ID number and bank code
 * by card number, checks a phone number's operator, requests a verification code and submits all
 * these details for credit-card verification. Each request goes to CustomerAppModel with one of
 * four observers and is registered through addSubscription. The observers turn response codes into
 * calls on the attached RzInfoView. getCustomerInfo must succeed before confirmInfo can send
 * anything, because confirmInfo takes name, ID and bank code from the bean that mInfoObserver
 * stores.
 */
package com.bramelin.mobile.ui.tie.element;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.client.bean.ishua.MerchantInfoBean;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OcrResult;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡四要素信息校验
 */

public class RzInfoPresenter extends BasePresenterImpl<RzInfoView, Void> {

    /**
     * Set only when the lookup returns code "00". While it is null, confirmInfo shows a notice
     * instead of submitting.
     */
    private MerchantInfoBean mInfoBean;
    /**
     * The lookup endpoint signals success with "00". Any other code shows the bean's own message
     * and leaves the previously stored bean in place.
     */
    private SimpleObserver<MerchantInfoBean> mInfoObserver = new SimpleObserver<MerchantInfoBean>() {
        @Override
        public void onParse(MerchantInfoBean bean) {
            if ("00".equals(bean.code)) {
                mInfoBean = bean;
                mView.getInfoSuccess(bean);
            } else {
                mView.showMsg(bean.msg);
            }
        }

        @Override
        public void onCompleted() {
            mView.complete();
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }
    };
    /**
     * Any code other than "00" counts as an operator failure: a fixed message is shown and false
     * is passed on. The view uses the flag to enable or disable its code-request button.
     */
    private SimpleObserver<JSONEntity> mOperateObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            if (!"00".equals(entity.getCode())) {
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
     * This endpoint signals success with "0000", not "00". The outcome reaches the view only as a
     * boolean.
     */
    private SimpleObserver<JSONEntity> mSendObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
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
     * The request body carries the single key "cardNo".
     */
    public void getCustomerInfo(String cardNo) {
        Map<String, String> map = new HashMap<>();
        map.put("cardNo", cardNo);
        addSubscription(CustomerAppModel.getInstance().getCustomerInfo(map, mInfoObserver));
    }

    /**
     * The activity calls this each time the phone field reaches exactly 11 characters.
     */
    void checkPhone(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        addSubscription(CustomerAppModel.getInstance().validVirtualOperator(map, mOperateObserver));
    }

    void sendValidNum(String phone) {
        addSubscription(CustomerAppModel.getInstance().sendValidNum(phone, mSendObserver));
    }

    /**
     * Handles the confirmInfo result. With code "0000", "SUCCESS" and "LIMIT_UPDATING" both count
     * as success, while "FAIL" is refined by two flags. Any other authResult value leads to no
     * view call. Example: FAIL with creditCardAuthAvailable false and threeElementsValid true
     * gives iKnow(true, disableMsg), and the return skips changeUserPhone.
     */
    private SimpleObserver<JSONEntity<OcrResult>> observer = new SimpleObserver<JSONEntity<OcrResult>>() {

        @Override
        public void onCompleted() {
            mView.complete();
        }

        @Override
        public void onParse(JSONEntity<OcrResult> jsonEntity) {
            if ("0000".equals(jsonEntity.getCode())) {
                OcrResult ocrResult = jsonEntity.getData();

                String authResult = ocrResult.getAuthResult();
                switch (authResult) {
                    case "SUCCESS":
                    case "LIMIT_UPDATING":
                        mView.authSuccess();
                        break;
                    case "FAIL":
                        // true：手机号有误，false：卡信息有误
                        boolean flag = ocrResult.getThreeElementsValid();
                        // 是否还可以继续认证
                        boolean creditCardAuthAvailable = ocrResult.getCreditCardAuthAvailable();
                        if (!creditCardAuthAvailable) {
                            mView.iKnow(flag, ocrResult.getCreditCardDisableMsg());
                            return;
                        }
                        // When retries remain, the three-elements flag chooses the dialog: true
                        // means the phone is wrong, false means the card details are wrong.
                        if (flag) {
                            mView.changeUserPhone();
                        } else {
                            mView.changeUserCard();
                        }
                        break;
                }
            } else {
                mView.showMsg(jsonEntity.getMsg());
            }
        }
    };

    /**
     * Example: with CartType "IC" the header stays null and the body has no ocrCardNo. With "CT"
     * the body also gets ocrCardNo equal to cardNo, and the header carries url under "ocrCardImg".
     * Any other CartType is treated like IC.
     */
    void confirmInfo(String phone, String code, String cardNo, String CartType, String url) {
        //如果是IC卡，不需要orcCardImg、orcCardNo，直接为NULL
        if (mInfoBean != null) {
            Map<String, String> body = new HashMap<>();
            body.put("customerNo", AppContext.getCustomerNo());//商户编号
            body.put("name", mInfoBean.customerName);//持卡人姓名
            body.put("idCardNo", mInfoBean.identityCard);//持卡人身份证号
            body.put("bankCardNo", cardNo);    //信用卡卡号
            body.put("phoneNo", phone);//持卡人预留手机号
            body.put("bankCode", mInfoBean.bankCode);//持卡人行别
            body.put("bankCardType", CartType);//信用卡IC/CT
            body.put("validCode", code);//手机号验证码
            Map<String, String> header = null;
            if ("CT".equals(CartType)) { //IC卡不用传这个参数
                header = new HashMap<>();
                body.put("ocrCardNo", cardNo);//ocr识别卡号
                header.put("ocrCardImg", url);//ocr识别后卡图片
            }

            // Called before the subscription is added, so it runs ahead of any observer callback.
            beforeRequest();
            addSubscription(CustomerAppModel.getInstance().creditCard(body, header, observer));
        } else {
            Tools.showNotify("用户信息为空");
        }
    }

}
