/*
 * Presenter behind the make-plan screen, running four network requests (bank cards, fee info, plan
 * preview and plan confirmation) and turning each reply into MakePlanView callbacks. Each public
 * method starts one request with its own observer field and passes the returned Subscription to
 * addSubscription. The observers check the reply code, "0000" for the gateway fee call and "00"
 * for the others, and then call the matching success method or show the server's message. Progress
 * is shown before the fee, plan and submit requests and hidden by the observers.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

import rx.Subscription;

public class MakePlanPresenter extends BasePresenterImpl<MakePlanView, Void> {

    /**
     * One instance is reused across loadFeeInfo calls; it hides progress before it handles either
     * the parsed reply or the failure.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> feeInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> SwipInfoShowBeanJSONEntity) {
            mView.hideProgress();
            handleEntity(SwipInfoShowBeanJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg("费率信息查询失败");
        }

        private void handleEntity(JSONEntity<SwipInfoShowBean> entity) {
            // The gateway reply uses a four-character success code and getData, whereas the other
            // observers check "00" and read getObject.
            if ("0000".equals(entity.getCode())) {
                SwipInfoShowBean info = entity.getData();
                mView.loadDataSuccess(info);
            } else {
                mView.showMsg(entity.getMsg());
            }
        }
    };

    /**
     * loadBankCards shows no progress, yet onCompleted still hides it.
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> bankCardObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> bankCards) {
            handleEntity(bankCards);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
        }

        private void handleEntity(JSONEntity<ArrayList<QRCardInfoBean>> bankCards) {
            // With "00" the card list goes to the view; with any other code the server message is
            // shown.
            if (null != bankCards && "00".equals(bankCards.getCode())) {
                mView.getBankCardList(bankCards.getObject());
            } else {
                mView.showMsg(bankCards.getMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity<TradePlanInfo>> planListObserver = new SimpleObserver<JSONEntity<TradePlanInfo>>() {
        @Override
        public void onParse(JSONEntity<TradePlanInfo> tradePlanInfoJSONEntity) {
            handleEntity(tradePlanInfoJSONEntity);
        }

        // hideProgress runs on completion, and onError hides it too and reports the failure.
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.getPlanListFail("制定计划失败");
        }

        private void handleEntity(JSONEntity<TradePlanInfo> planInfoJSONEntity) {
            // A "00" reply passes the TradePlanInfo to getPlanListSuc; otherwise the server
            // message goes to getPlanListFail rather than to showMsg.
            if (null != planInfoJSONEntity && "00".equals(planInfoJSONEntity.getCode())) {
                mView.getPlanListSuc(planInfoJSONEntity.getObject());
            } else {
                mView.getPlanListFail(planInfoJSONEntity.getMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity> submitPlanObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleEntity(jsonEntity);
        }

        @Override
        public void onCompleted() {
            // The base completion handling runs first, and then progress is hidden.
            super.onCompleted();
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        private void handleEntity(JSONEntity jsonEntity) {
            if (null != jsonEntity && "00".equals(jsonEntity.getCode())) {
                mView.makePlanSuc();
            } else {
                mView.showMsg(jsonEntity.getMsg());
            }
        }
    };

    public void loadBankCards() {
        // Unlike the other three requests, this one does not call showProgress first.
        Subscription subscription = MobileApiService.getInstance().getCardInfos(bankCardObserver);
        addSubscription(subscription);
    }

    /**
     * Shows progress; feeInfoObserver hides it when the result or an error arrives.
     */
    public void loadFeeInfo() {
        mView.showProgress();
        // The product type stored in AppPreferences is sent along with the fee request.
        Subscription subscription = GatewayService.getInstance().getTradeBaseInfoSdf(AppPreferences.getProType(), feeInfoObserver);
        addSubscription(subscription);
    }

    public void queryPlanList(String cycle, String interval, String amount, String merchantNo,
                              String startTime, String endTime, String cardNo, String phone, String isLink,
                              String bankCode) {
        mView.showProgress();
        // The ten arguments are forwarded to addOrder in the same order, and the reply reaches
        // planListObserver.
        Subscription subscription = MobileApiService.getInstance().addOrder(cycle, interval, amount, merchantNo, startTime,
                endTime, cardNo, phone, isLink, bankCode, planListObserver);
        addSubscription(subscription);
    }

    public void submitPlan(String orderNo) {
        mView.showProgress();
        // A "00" reply to confirmOrder ends in makePlanSuc; any other code shows the server
        // message.
        Subscription subscription = MobileApiService.getInstance().confirmOrder(orderNo, submitPlanObserver);
        addSubscription(subscription);
    }
}
