/*
 * Drives the add-settlement-card screen. Each package-private method starts one request through a
 * service singleton, registers it with addSubscription, and hands the reply to an observer that
 * reports back to mView. Successful identity and bank lookups store their results in userInfo and
 * bankInfo, and updateBankInfo reads both, so it needs queryUserInfo and queryBankInfo to have
 * succeeded first. Replies count as successful only with code "0000", except the bind reply, which
 * is checked against return code "00".
 */
package com.ng8.mobile.ui.information;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class AddSettlementCardPresenter extends BasePresenterImpl<AddSettlementCardView, Void> {
    /**
     * Set only by a successful identity reply; updateBankInfo sends its ID number and account
     * name.
     */
    private UserInfoBean userInfo;
    /**
     * Set only by a successful bank lookup; its provider code is sent when the card is bound.
     */
    private RegistBankInfo bankInfo;
    /**
     * One instance is shared by every queryUserInfo call. A code other than "0000" shows the
     * server message and leaves userInfo as it was.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<UserInfoBean>> userInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<UserInfoBean>>() {

        @Override
        public void onParse(JSONEntity<UserInfoBean> jsonResult) {
            handleUserInfo(jsonResult);

        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(e.getMessage());
        }

        public void handleUserInfo(JSONEntity<UserInfoBean> jsonResult) {
            if (jsonResult != null) {
                String code = jsonResult.getCode();
                // With the constant first, a null code falls to the else branch instead of
                // throwing.
                if ("0000".equals(code)) {
                    userInfo = jsonResult.getObject();

                    mView.userInfo(userInfo);
                } else {
                    mView.showMsg(jsonResult.getMsg());
                }
            }
        }
    };
    /**
     * Shared by every queryBankInfo call. On a failed code the view gets the message and also
     * getBankFailed, so the failure is signalled apart from the text.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<RegistBankInfo>> bankInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<RegistBankInfo>>() {
        @Override
        public void onParse(JSONEntity<RegistBankInfo> jsonResult) {
            handleBankInfo(jsonResult);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(e.getMessage());
        }

        public void handleBankInfo(JSONEntity<RegistBankInfo> jsonResult) {
            if (jsonResult != null) {
                String code = jsonResult.getCode();
                if ("0000".equals(code)) {

                    bankInfo = jsonResult.getObject();

                    mView.getBankSuccess(bankInfo);
                } else {
                    mView.showMsg(jsonResult.getMsg());
                    mView.getBankFailed();
                }
            }
        }
    };
    /**
     * A null or empty city list reports nothing to the view, and onError only delegates to the
     * base observer, so a failed lookup shows no message from here.
     */
    private GatewayEncryptionSimpleObserver<City> cityObserver = new GatewayEncryptionSimpleObserver<City>() {

        @Override
        public void onParse(City data) {
            handleCities(data);
        }

        public void handleCities(City data) {
            if (data.data != null && !data.data.isEmpty()) {
                mView.findCitySuccess(data.data);
            }
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Receives the reply of submitSettlement: "0000" passes the LoginBean to submitSettleSuccess,
     * and any other code passes the server message to submitSettleFail.
     */
    private SimpleObserver<JSONEntity<LoginBean>> loginObserver = new SimpleObserver<JSONEntity<LoginBean>>() {

        @Override
        public void onParse(JSONEntity<LoginBean> jsonResult) {
            handleLogin(jsonResult);
        }

        @Override
        public void onCompleted() {

            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.showMsg(e.getMessage());
        }

        public void handleLogin(JSONEntity<LoginBean> jsonResult) {
            if (jsonResult != null) {
                String code = jsonResult.getCode();
                if ("0000".equals(code)) {

                    mView.submitSettleSuccess(jsonResult.getObject());

                } else {
                    mView.submitSettleFail(jsonResult.getMsg());
                }
            }
        }
    };

    /**
     * No request is sent while the stored customer number equals "noCustomerNo", so userInfo is
     * not filled in that case.
     */
    void queryUserInfo() {

        String customerNo = AppPreferences.getCustomerNo();
        if (!"noCustomerNo".equals(customerNo)) {
            addSubscription(GatewayService.getInstance().queryIdentityInfo(userInfoObserver));
        }


    }

    /**
     * With showProgress false the lookup runs without a spinner, but bankInfoObserver still calls
     * hideProgress when it completes.
     */
    void queryBankInfo(String cardId, boolean showProgress) {

        if (showProgress) {

            mView.showProgress();
        }
        addSubscription(
                GatewayService.getInstance().registBankCardInfo(cardId, bankInfoObserver));
    }

    /**
     * No progress is shown for the city lookup, though cityObserver calls hideProgress on
     * completion.
     */
    void queryCities(String bankCode) {

        addSubscription(GatewayService.getInstance().findCitysByCode(bankCode, cityObserver));
    }

    void submitSettlement(String customerName, String certId, String address, String bankPhone, String bankCard, String cardPhone, String email, String managerIdCard, String arealCodr) {

        mView.showProgress();
        addSubscription(MobileApiService.getInstance()
                .submitSettleInfo(customerName, certId, address, bankPhone, bankCard, cardPhone, email, managerIdCard, arealCodr, loginObserver));
    }

    /**
     * Dereferences userInfo and bankInfo, so both lookups must have succeeded first. The third
     * identity argument is sent as an empty string. Each call gets a fresh UpdateInfoObserver
     * instead of a shared one.
     */
    void updateBankInfo(String bankCard, String bankPhone, String cardPhone, String bankArealCode, String address, String email, String managerIdCard, String fund, String remitProvinceCode) {
        mView.showProgress();

        addSubscription(GatewayService.getInstance().bindSettleCardInfo(userInfo.getIdNo(), userInfo.getAccountName(), "", bankCard, bankInfo.getProviderCode(), email,
                cardPhone, bankArealCode, bankPhone, address, managerIdCard, fund, remitProvinceCode, new UpdateInfoObserver()));
    }

    /**
     * Unlike the shared observers, this one hides progress in handleUpdateResult and in onError
     * rather than in onCompleted.
     */
    private class UpdateInfoObserver extends GatewayEncryptionSimpleObserver<JSONEntity> {
        @Override
        public void onParse(JSONEntity entity) {
            handleUpdateResult(entity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            // A fixed message replaces the exception text here.
            mView.showMsg("接口请求失败");
        }

        public void handleUpdateResult(JSONEntity entity) {

            mView.hideProgress();
            // Only return code "00" triggers updateSuccess; the server's return message is shown
            // in both branches.
            if ("00".equals(entity.getReturnCode())) {

                mView.showMsg(entity.getReturnMsg());
                mView.updateSuccess();

            } else {

                mView.showMsg(entity.getReturnMsg());
            }
        }
    }
}
