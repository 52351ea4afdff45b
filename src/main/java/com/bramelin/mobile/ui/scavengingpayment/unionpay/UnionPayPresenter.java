/*
 * Runs the payment screen's server requests and turns each reply into calls on the view: fee
 * lookup, follow-customer lookup, bank card list, the trade itself and any unfinished plan. Each
 * request method subscribes one observer kept in a field, so repeated calls share the same
 * handler. Success codes differ per request: "0000" for fee, follow and plan, "00" for cards, and
 * "00" or "13" for a trade. The follow reply also writes the app-wide AppContext.isCustomerSelect
 * and serviceFee.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;

public class UnionPayPresenter extends BasePresenterImpl<UnionPayView, Void> {
    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver =
            new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
                @Override
                public void onParse(JSONEntity<SwipInfoShowBean> data) {
                    if ("0000".equals(data.getCode())) {
                        SwipInfoShowBean swipInfoShowBean = data.getData();
                        mView.loadDataSuccess(swipInfoShowBean);

                    } else {
                        mView.showMsg(data.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures show a fixed text instead of a server message.
                    mView.showMsg("费率信息查询失败");
                }
            };


    public void initData() {
        // The product type is read from AppContext at call time and sent with the request.
        addSubscription(CatRepo.getInstance()
                .getUnionPayFee(AppContext.getProductType(), mGetFeeDataObserver));
    }

    private SimpleObserver<JSONEntity<FollowBean>> mFollowObserver =
            new SimpleObserver<JSONEntity<FollowBean>>() {

                @Override
                public void onParse(JSONEntity<FollowBean> data) {
                    // The dialog is closed before any check, so it closes even for a null reply or
                    // one with an empty code, which then return without any view call.
                    Tools.closeDialog();
                    if (data == null || TextUtils.isEmpty(data.getCode())) return;
                    if ("0000".equals(data.getCode())) {
                        FollowBean follow = data.getData();
                        // A missing or unavailable follow clears the flag and calls no view
                        // method, so neither getMerchantForChoose nor noneFollow runs.
                        if (follow == null || !follow.isAvailable()) {
                            AppContext.isCustomerSelect = false;
                            return;
                        }
                        // serviceFee is stored before the customer check, so it is set even when
                        // noneFollow follows.
                        AppContext.serviceFee = follow.getServiceCharge();
                        FollowingCustomer followingCustomer = follow.getFollowingCustomer();
                        // enabled is a string compared case-sensitively: "true" opens the merchant
                        // chooser, while null, "false" or "TRUE" lead to noneFollow.
                        if (followingCustomer != null && "true".equals(followingCustomer.enabled)) {
                            AppContext.isCustomerSelect = true;
                            mView.getMerchantForChoose(follow);
                        } else {
                            AppContext.isCustomerSelect =  false;
                            mView.noneFollow();
                        }
                    } else {
                        mView.showMsg(data.getMsg());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Progress is hidden here after a completed request; onError only delegates to
                    // the base observer.
                    mView.hideProgress();
                }
            };


    public void followCustomet() {
      addSubscription(MobileExtraserverModel.getInstance().loadMyFollowData(mFollowObserver));
    }

    private  SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> mgetCardListObserver =
            new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
                @Override
                public void onCompleted() {
                    mView.hideProgress();
                }

                @Override
                public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> t) {
                    // Card list success is "00", not "0000", and the list is read with getObject
                    // rather than getData; a null reply is dropped without a message.
                    if (t != null && "00".equals(t.getCode())){
                        mView.getBankCardList(t.getObject());
                    }else if (t != null){
                        mView.showMsg(t.getMsg());
                    }
                }

                // Left empty, so a failed card request shows nothing here.
                @Override
                public void onError(Throwable e) {

                }
            };

    public void getCardList(){
        addSubscription(CustomerAppModel.getInstance().getCardInfos(mgetCardListObserver));
    }

    private SimpleObserver<JSONEntity<UnionPayBean>> mTradeObserver = new SimpleObserver<JSONEntity<UnionPayBean>>() {
        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onParse(JSONEntity<UnionPayBean> t) {
            // Both "00" and "13" count as success, and the code is passed on so the view can tell
            // them apart.
            if (t != null && ("00".equals(t.getCode())|| "13".equals(t.getCode()))) {
                mView.tradeSuc(t.getCode());
            } else if (t != null) {
                // Any other non-null reply reaches tradeFail with the server's code and message; a
                // null reply calls neither.
                mView.tradeFail(t.getCode(), t.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            // An error hides progress and shows a fixed failure text.
            mView.hideProgress();
            mView.showMsg("交易失败");
        }
    };
    /**
     * Arguments go to CustomerAppModel.trade in the same order; orderCode and orderCode1 are
     * distinct parameters, so swapping them changes the request.
     */
    public void trade(String amount, String orderCode, String cardInfoId, String mItemArr, String tradeMode, String orderCode1, String futuresFlag, String contactId, String beizhu){
        // Progress shown here is hidden by mTradeObserver.onCompleted or onError.
        mView.showProgress();
        addSubscription(CustomerAppModel.getInstance().trade(amount, orderCode, cardInfoId, mItemArr, tradeMode, orderCode1,futuresFlag,contactId,beizhu, mTradeObserver));
    }

    private SimpleObserver<JSONEntity<TradePlanBean>> mGetUnFinishObserver = new SimpleObserver<JSONEntity<TradePlanBean>>() {
        @Override
        public void onParse(JSONEntity<TradePlanBean> data) {
            // Only a non-null "0000" reply reaches the view, with the plan read through getObject;
            // other codes call no view method.
            if (data != null && "0000".equals(data.getCode())){
                mView.getUnFinshPlan(data.getObject());
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    public void getUnFinishPlan(){
        addSubscription(CustomerAppModel.getInstance().getUnFinishPlan(mGetUnFinishObserver));
    }
}
