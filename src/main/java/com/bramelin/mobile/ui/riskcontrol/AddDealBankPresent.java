/*
 * Backs the add-card screen with three requests through CustomerAppModel: sending an SMS code,
 * looking up a card number, and submitting the card. The lookup result in mBankInfo gates putBank.
 * Code and submit replies become messages or success and failure calls on the attached view.
 */
package com.bramelin.mobile.ui.riskcontrol;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.Map;

public class AddDealBankPresent extends BasePresenterImpl<AddDealBankView,Void> {
    private RegistBankInfo mBankInfo;
    /**
     * Card lookup replies set mBankInfo only on code "0000"; each lookup first clears the earlier
     * value, so any other reply leaves it empty.
     */
    private SimpleObserver<JSONEntity<RegistBankInfo>> observer = new SimpleObserver<JSONEntity<RegistBankInfo>>() {
        @Override
        public void onParse(JSONEntity<RegistBankInfo> jsonEntity) {
            if("0000".equals(jsonEntity.getCode())){
                mBankInfo = jsonEntity.getObject();
            }
        }
    };
    private SimpleObserver<JSONEntity> sendCode = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity jsonEntity) {
            // Any other code shows the server's own message.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                mView.showMsg("验证码已发送，请查收 ");
            } else {
                mView.showMsg(jsonEntity.getReturnMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity> addObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onError(Throwable e) {
            // A failed request passes the exception's message on, which also re-enables the submit
            // button.
            mView.addDealBankFiled(e.getMessage());
        }

        @Override
        public void onParse(JSONEntity o) {
            if ("0000".equals(o.getReturnCode())) {
                mView.addDealBankSucc();
            } else {
                mView.addDealBankFiled(o.getReturnMsg());
            }
        }
    };

    public void getAuthNo(String phone) {
        beforeRequest();
        CustomerAppModel.getInstance().sendCode(phone, sendCode);
    }

    /**
 * phone          手机号
 * customerName   持卡人
 * identityCard   身份证号的
 * cardNo         银行卡号
 * idPicPath      身份证中的图片
 * cardPicPath    银行卡的图片
 */
    public void putBank(String code, String customerName, String cardNo, String phone, String identityCard, String cardPicPath, String idPicPath) {
        // Both checks report through addDealBankFiled before beforeRequest and send nothing. Only
        // the exact string "false" counts as unsupported, so a null or any other value lets the
        // card through.
        if (mBankInfo == null) {
            mView.addDealBankFiled("银行卡信息未查到，请尝试修改信息");
            return;
        }
        if("false".equals(mBankInfo.getIsSupport())){
            mView.addDealBankFiled("该卡不支持，请更换银行卡");
            return;
        }
        beforeRequest();
        Map<String, String> jsonMap = new HashMap<>();

        jsonMap.put("customerName", customerName);
        jsonMap.put("code", code);
        jsonMap.put("identityCard", identityCard);
        jsonMap.put("cardNo", cardNo);
        jsonMap.put("phone", phone);
        jsonMap.put("authMark", "");
        jsonMap.put("authType", "early");
        // Sends the provider code from the lookup, not the bank name from a scan.
        jsonMap.put("bankName", mBankInfo.getProviderCode());
        // Image paths travel in their own map, apart from the form fields.
        Map<String, String> picMap = new HashMap<>();
        picMap.put("ocrBankImg", cardPicPath);
        picMap.put("ocrCardImg", idPicPath);

        CustomerAppModel.getInstance().transCustvalidCreditCard(jsonMap, picMap, addObserver);
    }

    public void getBankCardInfo(String cardNo){
        mBankInfo = null;
        CustomerAppModel.getInstance().getRegistBankCardInfo(cardNo,observer);
    }


}
