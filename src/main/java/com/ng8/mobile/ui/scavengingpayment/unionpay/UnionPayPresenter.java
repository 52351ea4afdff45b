/*
 * Drives the union-pay scan payment screen. Each public load or submit method starts one request
 * on GatewayService or MobileApiService and registers it with addSubscription. The reply goes
 * through an observer whose onParse forwards to handleResult, which maps response codes onto
 * UnionPayView callbacks. Most observers are fields reused across calls, while queryPlanList and
 * saveAccount build a fresh one per call. Two replies chain further requests: loaded trade info
 * fetches the remain tip, and an unusable follow result fetches the option industry. Success codes
 * differ by handler: some accept "0000", others "00", and the trade handler also accepts "13".
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ng8.mobile.client.bean.ishua.CheckIsHaveStop;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanSummary;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OptionIndustryBean;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.zenvito.mvp.presenter.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class UnionPayPresenter extends BasePresenterImpl<UnionPayView, Void> {

    /**
     * Static, so one instance is shared by all presenters; it is used only to parse the built-in
     * fallback trade info.
     */
    private static final Gson gson = new Gson();

    /**
     * Reached only from swipInfoObserver after trade info was shown, so the tip always arrives
     * after loadDataSuccess. This reply is read through getReturnCode and getObject, unlike the
     * getCode and getData pair used by most other handlers. Each outcome ends in
     * getRemainTipSuccess or noRemainTip.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<RemainTipBean>> remainTipObserver = new GatewayEncryptionSimpleObserver<JSONEntity<RemainTipBean>>() {
        @Override
        public void onParse(JSONEntity<RemainTipBean> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<RemainTipBean> data) {
            if ("0000".equals(data.getReturnCode())) {
                RemainTipBean bean = data.getObject();
                if (bean != null) {
                    mView.getRemainTipSuccess(bean);
                } else {
                    mView.noRemainTip();
                }
            } else {
                mView.noRemainTip();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors also end in noRemainTip, so the view gets a callback even when the request
            // fails.
            mView.noRemainTip();
        }
    };

    /**
     * Success shows the server data and then chains the remain-tip request with the fixed code
     * "SDF". Any non-"0000" code or error shows the built-in fallback instead, so the screen still
     * receives trade info.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<SwipInfoShowBean> data) {
            if ("0000".equals(data.getCode())) {
                SwipInfoShowBean swipInfoShowBean = data.getData();
                mView.loadDataSuccess(swipInfoShowBean);
                addSubscription(GatewayService.getInstance().remainTip("SDF", remainTipObserver));
            } else {
                loadFallbackSwipInfo();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Unlike most observers here, super.onError is not called; the failure is absorbed by
            // the fallback.
            loadFallbackSwipInfo();
        }
    };

    // Shows built-in default trade info when the server data cannot be loaded
    private void loadFallbackSwipInfo() {
        // Parse errors are swallowed, so if the literal failed to parse the view would receive
        // nothing.
        try {
            // Gson matches these keys to SwipInfoShowBean fields by name; a key with no matching
            // field is ignored, and a field with no key keeps its default.
            String textContent = "{\"settleWeek\":\"（今天）\",\"planLowerLimit\":\"100\",\"debitRate\":\"0.0045\",\"planActivationUpperLimit\":\"1000.00\",\"settleDayT1\":\"明日到账\",\"settleDate\":\"04.28\",\"t1TotalLimit\":\"300000.00\",\"settleDayMD\":\"今日到账\",\"userActivationFlag\":\"N\",\"cardRate\":\"0.0045\",\"fixationCost\":\"0.0\",\"debitUpperLimitFee\":\"\",\"transRateIsMerge\":\"true\",\"DF42\":\"T12004\",\"t1LimitAmount\":\"300000.00\",\"debitLowerLimitFee\":\"\",\"singleUpperLimit\":\"1000\",\"upperLimitFee\":\"\",\"planActivationLowerLimit\":\"10.00\",\"totalLimit\":\"100000.00\",\"computeMode\":\"FIXATION\",\"limitAmount\":\"100000.00\",\"lowerLimitFee\":\"\",\"planUpperLimit\":\"4990\",\"enableT0BalanceCheck\":\"false\",\"singleLowerLimit\":\"10\",\"planTitleHeaderText\":\"小额首选，无需硬件，费率低至0.45%\",\"settleType\":\"ALL\"}";
            SwipInfoShowBean bean = gson.fromJson(textContent, SwipInfoShowBean.class);
            mView.loadDataSuccess(bean);
        } catch (Exception e) {
            // ignore
        }
    }

    public void loadSwipInfo() {
        // The product type read from AppPreferences is sent with the request, and the reply goes
        // to swipInfoObserver.
        addSubscription(GatewayService.getInstance().getTradeBaseInfoSdf(AppPreferences.getProType(), swipInfoObserver));
    }

    /**
     * Decides whether the user picks a following merchant or an industry. Unavailable or missing
     * follow data stores isCustomerSelect as false and chains the option-industry request.
     * Available data stores the service fee and then branches on whether the following customer is
     * enabled.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> followObserver = new GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {
        @Override
        public void onParse(JSONEntity<FollowBean> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<FollowBean> data) {
            // The loading dialog is hidden before any early return, so every parsed reply clears
            // it.
            CommonUtils.hideLoadingDialog();

            // Null replies and replies with an empty code end here without any message.
            if (data == null || TextUtils.isEmpty(data.getCode())) {
                return;
            }
            if ("0000".equals(data.getCode())) {

                FollowBean follow = data.getData();
                if (follow == null || !follow.isAvailable()) {
                    AppPreferences.isCustomerSelect = false;
                    addSubscription(GatewayService.getInstance().getOptionIndustry(optionIndustryObserver));
                } else {
                    // The service fee is stored globally before the customer check, so it is kept
                    // even when noneFollow follows.
                    AppPreferences.serviceFee = follow.getServiceCharge();
                    // The customer counts as enabled only when its enabled field is exactly the
                    // string "true"; null, "TRUE" or any other text routes to noneFollow.
                    FollowingCustomer customer = follow.getFollowingCustomer();
                    // AppPreferences.isCustomerSelect is set on every successful branch. Other
                    // screens reading it see the latest follow result.
                    if (customer != null && "true".equals(customer.enabled)) {
                        AppPreferences.isCustomerSelect = true;
                        mView.getMerchantForChoose(follow);
                    } else {
                        AppPreferences.isCustomerSelect = false;
                        mView.noneFollow();
                    }
                }
            } else {
                // Non-success codes show the server message.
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
            // Progress is hidden on completion, while handleResult only hides the loading dialog.
            mView.hideProgress();
        }
    };

    public void loadFollow() {
        addSubscription(GatewayService.getInstance().getMyFollowing(followObserver));
    }

    /**
     * Reports only the first rule whose productCode is "PRODUCT_YLSF". An empty list, a list
     * without that code, or a non-"0000" reply produces no callback.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>> pointsRuleObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<PointsRuleBean>> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<ArrayList<PointsRuleBean>> data) {

            if ("0000".equals(data.getCode())) {
                if (data.getData() != null) {
                    ArrayList<PointsRuleBean> array = data.getData();
                    if (array.size() > 0) {
                        PointsRuleBean pointsBean = null;
                        // The break keeps the first match if the code appears more than once.
                        for (PointsRuleBean tempBean : array) {
                            if ("PRODUCT_YLSF".equals(tempBean.productCode)) {
                                pointsBean = tempBean;
                                break;
                            }
                        }
                        if (pointsBean != null) {
                            mView.getPointsRuleSuccess(pointsBean);
                        }

                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    public void loadPointsRule() {
        addSubscription(GatewayService.getInstance().getPointsRule(pointsRuleObserver));
    }

    /**
     * Reached only through followObserver when no usable follow exists. An available option with a
     * null industry gives noneIndustry, an unavailable option gives no callback, and a non-"0000"
     * code shows the server message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>> optionIndustryObserver = new GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>>() {
        @Override
        public void onParse(JSONEntity<OptionIndustryBean> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<OptionIndustryBean> data) {
            if ("0000".equals(data.getCode())) {
                OptionIndustryBean optionIndustry = data.getData();
                // 判断用户是否可以选择行业
                if (optionIndustry != null && optionIndustry.isAvailable()) {
                    IndustryBean industryBean = optionIndustry.getIndustry();
                    if (industryBean == null) {
                        mView.noneIndustry();
                    } else {
                        mView.optionIndustry(industryBean);
                    }
                }
            } else {
                mView.showMsg(data.getMsg());
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>> couponObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>>() {
        @Override
        public void onParse(JSONEntity<CouponsWrapBean> data) {
            handleResult(data);
        }

        // Coupons are reported only when the wrapper is present and its detail list is non-empty;
        // no response code is checked.
        public void handleResult(JSONEntity<CouponsWrapBean> data) {
            CouponsWrapBean wrapBean = data.getObject();
            if (wrapBean != null) {
                List<CouponsBean> couponBeans = wrapBean.getCouponDetails();
                if (!couponBeans.isEmpty()) {
                    mView.loadCouponSuccess(couponBeans);
                }
            }

        }
    };

    public void loadCoupons() {
        addSubscription(GatewayService.getInstance().getCouponDetails("0", -1, couponObserver));
    }

    /**
     * Card list replies treat "00" as success; any other code passes the server message to
     * getBankCardListFailed.
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> bankCardListObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> data) {

            handleResult(data);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            // Progress is hidden here without calling super.onCompleted.
            mView.hideProgress();
        }

        public void handleResult(JSONEntity<ArrayList<QRCardInfoBean>> data) {
            if (data != null && "00".equals(data.getCode())) {
                mView.getBankCardList(data.getObject());
            } else {
                mView.getBankCardListFailed(data.getMsg());
            }
        }
    };

    public void loadBankCardList() {
        addSubscription(MobileApiService.getInstance().getCardInfos(bankCardListObserver));
    }

    /**
     * Treats both "00" and "13" as a successful trade and passes the code along, so the view can
     * tell the two apart; other codes go to tradeFail with the code and message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<UnionPayQrInfo>> tradeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<UnionPayQrInfo>>() {

        @Override
        public void onParse(JSONEntity<UnionPayQrInfo> data) {

            handleResult(data);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Progress is hidden in both onError and onCompleted, so either way the request ends,
            // the progress is cleared.
            mView.hideProgress();
            mView.showMsg("交易失败");
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        public void handleResult(JSONEntity<UnionPayQrInfo> data) {
            if (data != null && ("00".equals(data.getCode()) || "13".equals(data.getCode()))) {
                mView.tradeSuc(data.getCode(), data.getObject());
            } else {
                mView.tradeFail(data.getCode(), data.getMsg());
            }
        }
    };

    /**
     * Shows progress before subscribing. tradeObserver.onCompleted or onError hides it.
     */
    public void submitTrade(String productCode, String rate, String cost, String cardid, String chooseMerchants, String merchant, String t0, String imei, String order, String txnAmt) {
        mView.showProgress();
        addSubscription(GatewayService.getInstance().upqrTrade(productCode, rate, cost, cardid, chooseMerchants, merchant, t0, imei, order, txnAmt, tradeObserver));
    }

    /**
     * Reports the unfinished plan only on "0000"; other codes and errors give no view callback.
     */
    private SimpleObserver<JSONEntity<TradePlanBean>> tradePlanObserver = new SimpleObserver<JSONEntity<TradePlanBean>>() {

        @Override
        public void onParse(JSONEntity<TradePlanBean> data) {

            handleResult(data);
        }

        public void handleResult(JSONEntity<TradePlanBean> data) {
            if (data != null && "0000".equals(data.getCode())) {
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

    public void loadUnfinishedPlan() {
        addSubscription(MobileApiService.getInstance().getUnfinishedCloudFlickerPlan(tradePlanObserver));
    }

    /**
     * Sends the same request as tradePlanObserver but reports through getUnFinshPlanAgain, so the
     * view can tell a repeated check from the first one.
     */
    private SimpleObserver<JSONEntity<TradePlanBean>> tradePlanAgainObserver = new SimpleObserver<JSONEntity<TradePlanBean>>() {

        @Override
        public void onParse(JSONEntity<TradePlanBean> data) {

            handleResult(data);
        }

        public void handleResult(JSONEntity<TradePlanBean> data) {
            if (data != null && "0000".equals(data.getCode())) {
                mView.getUnFinshPlanAgain(data.getObject());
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

    public void loadUnfinishedPlanAgain() {
        addSubscription(MobileApiService.getInstance().getUnfinishedCloudFlickerPlan(tradePlanAgainObserver));
    }

    /**
     * Success depends on the Boolean payload, not on a code: only a non-null true opens the trade,
     * and anything else shows the return message.
     */
    private SimpleObserver<JSONEntity<Boolean>> gotoTransObserver = new SimpleObserver<JSONEntity<Boolean>>() {

        @Override
        public void onParse(JSONEntity<Boolean> data) {

            handleResult(data);
        }

        @Override
        public void onError(Throwable e) {
            // Errors show the exception message as it is.
            mView.showMsg(e.getMessage());
        }

        public void handleResult(JSONEntity<Boolean> data) {
            Boolean success = data.getObject();
            if (success != null && success) {
                mView.gotoTrans();
            } else {
                mView.showMsg(data.getReturnMsg());
            }
        }
    };

    public void verifyTrade(String productCode, String rate, String cost, String trueAmount, String terminalId) {
        // The business code is fixed to "BUSI_SDF"; the other values are passed through from the
        // caller.
        addSubscription(MobileApiService.getInstance().checkCouponDetails(productCode, rate, cost, "BUSI_SDF", trueAmount, terminalId, gotoTransObserver));
    }

    /**
     * Receives a bare PayPwdStatusBean rather than a JSONEntity. The code is trimmed before it is
     * compared with "00", so " 00 " counts as success; null, empty or other codes are dropped
     * without a message.
     */
    private SimpleObserver<PayPwdStatusBean> findPayPwdObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onParse(PayPwdStatusBean data) {

            handleResult(data);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("网络不给力，请重试");
        }

        public void handleResult(PayPwdStatusBean data) {
            if (data == null || TextUtils.isEmpty(data.code) || !"00".equals(data.code.trim())) {
                return;
            }
            mView.findPayPwdSucc(data);
        }
    };

    public void findPayPassword() {
        addSubscription(MobileApiService.getInstance().findPayPwd(findPayPwdObserver));
    }

    /**
     * A null reply gives no callback. An empty code, or one that is not "00" after trimming, shows
     * the server message.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> setPayPwdObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity data) {

            handleResult(data);
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("网络不给力，请重试");
        }

        public void handleResult(JSONEntity data) {
            if (data == null) {

            } else if (TextUtils.isEmpty(data.getCode()) || !"00".equals(data.getCode().trim())) {
                mView.showMsg(data.getMsg());
            } else {
                mView.setPayPasswordSucc(data);
            }
        }
    };

    public void setPayPassword(String psw, String first) {
        addSubscription(GatewayService.getInstance().setUnionPayPassword(psw, first, "", setPayPwdObserver));
    }

    /**
     * A "00" reply gives makePlanSuc with the summary, and other codes give makePlanFail with the
     * message; errors reach only super.onError.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<TradePlanSummary>> makePlanObserver = new GatewayEncryptionSimpleObserver<JSONEntity<TradePlanSummary>>() {

        @Override
        public void onParse(JSONEntity<TradePlanSummary> data) {

            handleResult(data);
        }

        public void handleResult(JSONEntity<TradePlanSummary> data) {
            if (data != null && "00".equals(data.getCode())) {
                mView.makePlanSuc(data.getObject());
            } else {
                mView.makePlanFail(data.getMsg());
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

        }
    };

    public void makePlan(String orderNo, String planId) {
        addSubscription(GatewayService.getInstance().confirmMyOrder(orderNo, planId, makePlanObserver));
    }

    /**
     * Shows progress, then builds a fresh observer per call so the final autoRetry flag is
     * captured and handed back through getPlanListSuc.
     */
    public void queryPlanList(String rate, String cost, String bankName, String amount, String productCode, String cardid, String busiCode, String orderAmount, String maxAmount, String imei, String commission, final boolean autoRetry) {
        mView.showProgress();
        addSubscription(GatewayService.getInstance().addOrder(rate, cost, bankName, amount, productCode, cardid, busiCode, orderAmount, maxAmount, imei, commission, new GatewayEncryptionSimpleObserver<JSONEntity<TradePlanInfo>>() {

            @Override
            public void onParse(JSONEntity<TradePlanInfo> data) {

                handleResult(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Progress is hidden in both the error path and the completion path.
                mView.hideProgress();
            }

            @Override
            public void onCompleted() {
                mView.hideProgress();
            }

            public void handleResult(JSONEntity<TradePlanInfo> data) {
                if (data != null && "00".equals(data.getCode())) {
                    mView.getPlanListSuc(data.getObject(), autoRetry);
                } else {
                    mView.getPlanListFail(data.getMsg());
                }

            }
        }));
    }

    /**
     * Reports the plan-stop check whenever the payload is non-null, without checking the response
     * code.
     */
    private SimpleObserver<JSONEntity<CheckIsHaveStop>> checkIsHaveStopObserver = new SimpleObserver<JSONEntity<CheckIsHaveStop>>() {

        @Override
        public void onParse(JSONEntity<CheckIsHaveStop> data) {

            handleResult(data);
        }

        public void handleResult(JSONEntity<CheckIsHaveStop> data) {
            if (data.getObject() != null) {
                mView.checkIsHaveStop(data.getObject());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    public void checkIsHaveStop2(String accountId) {
        addSubscription(MobileApiService.getInstance().getCloudFlickerPlanRemind(accountId, checkIsHaveStopObserver));
    }

    /**
     * The advert area is hidden unless the reply is "0000" with a non-empty list, and it is also
     * hidden on error.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>> advertObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<AdvertBean>> data) {
            handleResult(data);
        }

        public void handleResult(JSONEntity<ArrayList<AdvertBean>> data) {
            if ("0000".equals(data.getCode())) {
                if (data.getData() != null && data.getData().size() > 0) {
                    mView.setAdvertData(data.getData());
                } else {
                    mView.hideAdvertView();
                }
            } else {
                mView.hideAdvertView();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideAdvertView();
        }
    };

    public void loadAdverts() {
        addSubscription(GatewayService.getInstance().getPageTips(advertObserver));
    }

    /**
     * Reports a plain boolean: true only for a "0000" code, false for any other code or an error.
     */
    public void saveAccount(String entName, String sign, String type) {
        addSubscription(GatewayService.getInstance().saveZfbAccount(entName, sign, type, new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity data) {
                handleResult(data);
            }

            public void handleResult(JSONEntity entity) {
                mView.saveAccountResult("0000".equals(entity.getCode()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.saveAccountResult(false);
            }
        }));
    }

}
