/*
 * Drives a payment screen from network responses. loadSwipInfo and loadBankCards each add a
 * subscription whose result goes to one of the observer fields. That observer checks the response
 * code and calls back into mView. Each observer is a single field reused for every request of its
 * kind, so repeated loads share the same callbacks. The success code depends on the response: the
 * gateway lookup expects "0000", while the card, trade and add-order responses expect "00". Any
 * other code sends the server message, or a fixed fallback, to the view.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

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

public class PlanUnionPayPresenter extends BasePresenterImpl<PlanUnionPayView, Void> {


    /**
     * Receives the gateway response started by loadSwipInfo. Its success code is the
     * four-character "0000", not the "00" that the other observers check.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> s) {
            handleSwipInfo(s);
        }

        public void handleSwipInfo(JSONEntity<SwipInfoShowBean> data) {
            // The literal comes first, so a null code falls to the else branch instead of
            // throwing.
            if ("0000".equals(data.getCode())) {
                SwipInfoShowBean swipInfoShowBean = data.getData();
                // On success the payload comes from getData, while the other observers read
                // getObject.
                mView.loadDataSuccess(swipInfoShowBean);
            } else {
                mView.showMsg(data.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Shows the same fixed message whatever the exception, and unlike the card observer it
            // touches no progress indicator.
            mView.showMsg("费率信息查询失败");
        }
    };
    /**
     * An error hides the progress indicator and shows the failure, as onCompleted does not follow it.
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> bankCardObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> cardInfoList) {
            handleBankCards(cardInfoList);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgress();
            mView.showMsg("银行卡信息查询失败");
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleBankCards(JSONEntity<ArrayList<QRCardInfoBean>> cardInfoList) {
            // A null entity shows a fixed message in this branch.
            if (cardInfoList == null || !"00".equals(cardInfoList.getCode())) {
                mView.showMsg(cardInfoList == null ? "银行卡信息查询失败" : cardInfoList.getMsg());
            } else {
                // On success the list from getObject goes to the view as it is, so an empty list
                // is passed along too.
                mView.getBankCardList(cardInfoList.getObject());
            }
        }
    };

    public void loadSwipInfo() {
        // The product type is read from AppPreferences at each call, so every load uses the value
        // stored at that moment.
        addSubscription(GatewayService.getInstance().getTradeBaseInfoSdf(AppPreferences.getProType(), swipInfoObserver));
    }

    public void loadBankCards() {
        // Progress is hidden by this observer's onCompleted or onError, so the caller shows it
        // before calling this.
        addSubscription(MobileApiService.getInstance().getCardInfos(bankCardObserver));
    }

    private SimpleObserver<JSONEntity> tradeObserver = new SimpleObserver<JSONEntity>() {


        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleTrade(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }


        // A null entity gives the view a null code and the fixed fallback message. A non-"00" code
        // passes both the server code and its message, so tradeFail can branch on the code.
        public void handleTrade(JSONEntity entity) {
            if (entity == null || !"00".equals(entity.getCode())) {
                mView.tradeFail(entity == null ? null : entity.getCode(), entity == null ? "交易失败" : entity.getMsg());
            } else {
                mView.tradeSuc();
            }
        }
    };

    public void handleTradeParams(String remainMoney, String isUseRemain) {
    }

    private SimpleObserver<JSONEntity<PlanOrder>> addOrderObserver = new SimpleObserver<JSONEntity<PlanOrder>>() {


        @Override
        public void onParse(JSONEntity<PlanOrder> jsonEntity) {
            handleAddOrder(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            mView.addOrderFail();
        }

        @Override
        public void onCompleted() {
            mView.loadFinish();
        }

        // Code "98" is the only failure with its own callback, and it carries the server message.
        // Every other non-"00" code, and a null entity, reaches addOrderFail with no details.
        public void handleAddOrder(JSONEntity<PlanOrder> entity) {
            if (entity == null || !"00".equals(entity.getCode())) {
                if (entity != null && "98".equals(entity.getCode())) {
                    mView.addOrder98Fail(entity.getMsg());
                } else {
                    mView.addOrderFail();
                }
            } else {
                mView.addOrderSuc(entity.getObject());
            }
        }
    };

    public void handleOrderParams(String orderTime, String orderNo, String realPayAmount, String realArrivalAmount,
                                  String cashType, String proType, String billModel, String tradeFee, String settleFee,
                                  String isWaitSettle) {
    }

}
