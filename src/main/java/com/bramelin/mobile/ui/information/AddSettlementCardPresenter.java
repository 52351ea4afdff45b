/*
 * Drives the add or change settlement card screen. Each request goes through CustomerAppModel or
 * MobileExtraserverModel, registered with addSubscription, and its observer turns the reply into
 * AddSettlementCardView calls: code "0000" goes to the success callbacks, and other codes show the
 * server message. The user info and the card lookup are kept in mBean and mInfo.
 * changeSetttlementCard reads both, so queryUserInfo and getRegistBankCardInfo must have succeeded
 * before a change is sent. A change runs in two steps: it loads the profile page data, then sends
 * the change through ChangeSettleInfoSubscriber.
 */
package com.bramelin.mobile.ui.information;

import android.text.TextUtils;

import com.zenvito.exception.ApiException;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.reactive.DefaultSubscriber;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class AddSettlementCardPresenter extends BasePresenterImpl<AddSettlementCardView,Void> {
    /**
     * Card lookup result from getRegistBankCardInfo; its provider code is sent when the card is
     * changed.
     */
    private RegistBankInfo mInfo;
    /**
     * User info from queryUserInfo; its ID number is sent when the card is changed.
     */
    private UserInfoBean mBean;

    private SimpleObserver<JSONEntity<UserInfoBean>> mFindInfoCall = new SimpleObserver<JSONEntity<UserInfoBean>>() {

        @Override
        public void onParse(JSONEntity<UserInfoBean> entity) {
            if (entity != null) {
                if ("0000".equals(entity.getCode())) {
                    mBean = entity.getObject();
                    mView.userInfo(mBean);
                } else {
                    mView.showMsg(entity.getMsg());
                }
            }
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
    };

    /**
     * Makes no request when the stored customer number is the "noCustomerNo" marker, so mBean
     * stays unset in that case.
     */
    void queryUserInfo() {
        if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
            addSubscription(CustomerAppModel.getInstance().findUserInfo(mFindInfoCall));
        }
    }

    private SimpleObserver<JSONEntity<RegistBankInfo>> getBankCardInfoCall = new SimpleObserver<JSONEntity<RegistBankInfo>>() {
        @Override
        public void onParse(JSONEntity<RegistBankInfo> infoJSONEntity) {
            if (infoJSONEntity != null) {
                // On a non-"0000" code, mInfo keeps any earlier lookup, and the view gets both the
                // message and getBankFailed.
                if ("0000".equals(infoJSONEntity.getCode())) {
                    mInfo = infoJSONEntity.getObject();
                    mView.getBankSuccess(mInfo);
                } else {
                    mView.showMsg(infoJSONEntity.getMsg());
                    mView.getBankFailed();
                }
            }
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
    };

    void getRegistBankCardInfo(String cardNo) {
        addSubscription(CustomerAppModel.getInstance().getRegistBankCardInfo(cardNo,getBankCardInfoCall));
    }


    private SimpleObserver<City> mFindCityObserver = new SimpleObserver<City>() {

        @Override
        public void onParse(City city) {
            // Only a non-empty city list reaches the view; an empty or missing list shows nothing,
            // and onError shows no message either.
            if(city.data != null && !city.data.isEmpty()){
                mView.findCitySuccess(city.data);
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

    void findCity(String code){
        addSubscription(MobileExtraserverModel.getInstance().findCitysByCode(code,mFindCityObserver));
    }


    private SimpleObserver<JSONEntity<LoginBean>> submitSettlementCardInfoCall = new SimpleObserver<JSONEntity<LoginBean>>() {

        @Override
        public void onParse(JSONEntity<LoginBean> entity) {
            if (entity != null) {
                // A "0000" code passes the returned LoginBean on; any other code is reported
                // through submitSettleFail rather than showMsg.
                if ("0000".equals(entity.getCode())) {
                    mView.submitSettleSuccess(entity.getObject());
                } else {
                    mView.submitSettleFail(entity.getMsg());
                }
            }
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
    };

    /**
     * Shows progress before the request; submitSettlementCardInfoCall hides it in onCompleted.
     */
    void submitSetttlementCard(String cardNo,String province,String city,String areaCode,String cnapsNo,String branch,String clearNo){
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().
                submitSetttlementCard(cardNo,province,city,areaCode,cnapsNo,branch,clearNo,submitSettlementCardInfoCall));
    }

    /**
     * Fetches MinePageDataBean first because the change request needs the account name and the
     * current card id from it, along with the ID number from mBean and the provider code from
     * mInfo. Progress stays up across both requests and is hidden by ChangeSettleInfoSubscriber or
     * by the failure paths of the first observer.
     */
    void changeSetttlementCard(String cardNo,String province, String city, String areaCode,
                               String cnapsNo, String branch, String clearNo){
        mView.showProgress();
        final CustomerAppModel repo = CustomerAppModel.getInstance();
        addSubscription(repo.loadData(new SimpleObserver<MinePageDataBean>() {

            @Override
            public void onParse(MinePageDataBean bean) {
                if (bean != null && TextUtils.equals(bean.returnCode, "0000")) {
                    // The inner request is added from inside the callback so it is tracked like
                    // the outer one; its argument order differs from this method's parameters,
                    // with branch before city and province after areaCode.
                    addSubscription(
                            repo.changeSetttlementCard(mBean.getIdNo(), bean.getBankAccountName(),
                                    bean.getCardId(), cardNo, mInfo.getProviderCode(), branch, city, areaCode,
                                    province, cnapsNo, clearNo)
                                    .subscribe(new ChangeSettleInfoSubscriber())

                    );
                } else {
                    // On this path the progress opened above is hidden here.
                    mView.hideProgress();
                    // Fixed message saying the user's identity information could not be fetched.
                    mView.showMsg("获取用户身份信息失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideProgress();
            }
        }));

    }


    /**
     * Final step of changeSetttlementCard; each of its three outcomes hides the progress shown
     * there.
     */
    private class ChangeSettleInfoSubscriber extends DefaultSubscriber<JSONEntity> {

        @Override
        public void onCommonError(Throwable e) {
            mView.hideProgress();
            mView.showMsg("网络链接失败");
        }

        /**
         * API errors go to submitSettleFail with the exception's message, the same path a rejected
         * submitSetttlementCard uses; other errors show a fixed network-failure message instead.
         */
        @Override
        public void onApiError(ApiException e) {
            mView.submitSettleFail(e.getMessage());
            mView.hideProgress();
        }

        @Override
        public void onNext(JSONEntity JSONEntity) {
            mView.hideProgress();
            mView.updateSuccess();
        }
    }
}
