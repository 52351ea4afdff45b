/*
 * Drives the member consume screen. loadTradeData resets the single-transaction ceiling and sends
 * the product-type, sign, and following or integral-switch requests, while loadSwipInfo and the
 * customer queries send their own. Each reply is handled by an observer field that writes shared
 * AppPreferences values and calls back into MemberConsumeView. The swipe-info and following
 * replies both narrow singleLimit, and validateAmount checks entered amounts against it together
 * with singleMinLimit, needAuth and currentLimit. checkIntercept is a separate gate that blocks
 * large amounts under certain terminal settings.
 */
package com.ng8.mobile.ui.memberconsume;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CurrentIntegralCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class MemberConsumePresenter extends BasePresenterImpl<MemberConsumeView, Void> {
    /**
     * Set through setTradeType and read both in loadTradeData and when the swipe-info reply
     * arrives, so it must be set before either.
     */
    private String tradeType;

    // 鉴权相关字段
    private boolean needAuth;
    /**
     * Last promote-limit payload; its check status and next auth step decide needAuth, and its
     * current limit feeds currentLimit.
     */
    private PromoteLimitBean promoteLimit;
    /**
     * These status strings are final and initialised with literals, so they are compile-time
     * constants and can serve as case labels in handlePromoteLimit; without final that switch
     * would not compile.
     */
    private final String waitCheckStatus = "WAIT_CHECK";
    private final String isCheckStatus = "IS_CHECK";
    private final String noPassStatus = "NO_PASS";
    private final String passStatus = "PASS";
    private final double maxLimit = 50000;
    /**
     * Upper bound for one transaction; loadTradeData resets it to 50000, and after that it is only
     * lowered, by the swipe-info and following replies, each keeping the smaller value.
     */
    private double singleLimit = maxLimit;
    /**
     * Lower bound; zero turns off the minimum check in validateAmount, and loadTradeData does not
     * reset it.
     */
    private double singleMinLimit = 10;
    private double singleUpperLimit = maxLimit;
    /**
     * Taken from the promote-limit reply; validateAmount compares it with 1000.
     */
    private Double currentLimit;

    /**
     * Replies go to swipInfoObserver, which sets the amount bounds and reports load success or
     * failure to the view.
     */
    public void loadSwipInfo(String userNo, String userNoType) {
        addSubscription(GatewayService.getInstance().getTradeBaseInfo(userNo, userNoType, swipInfoObserver));
    }

    public void queryCurrentCustomer(String customerNo) {
        addSubscription(GatewayService.getInstance().getIntegralPoolFacade(customerNo, currentCustomerObserver));
    }

    public void queryIntegralCustomer() {
        addSubscription(GatewayService.getInstance().getCurrentIntegralCustomer(integralCustomerObserver));
    }

    /**
     * Returns false, after showing the intercept dialog, when an amount must be blocked, and true
     * otherwise. Blocking applies only when merchantNo is "Y" and the amount exceeds posModel read
     * as a number. Then terminalNo "BOTH" always blocks, "T0" blocks only for product type MD (any
     * case) with isT0Selected true, and "T1" blocks non-MD products outright and MD products when
     * isT0Selected is false. Example: posModel "20000", amount 30000, terminalNo "T1", product
     * type "md", isT0Selected false gives the dialog and false.
     */
    public boolean checkIntercept(double amount) {
        if ("Y".equals(AppPreferences.merchantNo)) {
            if (amount > NumberUtils.toDouble(AppPreferences.posModel)) {
                if ("BOTH".equals(AppPreferences.terminalNo)) {
                    mView.showInterceptDialog();
                    return false;
                } else if ("T0".equals(AppPreferences.terminalNo)) {
                    if ("MD".equalsIgnoreCase(AppPreferences.getProType())) {
                        if (AppPreferences.isT0Selected) {
                            mView.showInterceptDialog();
                            return false;
                        }
                    }
                } else if ("T1".equals(AppPreferences.terminalNo)) {
                    if ("MD".equalsIgnoreCase(AppPreferences.getProType())) {
                        if (!AppPreferences.isT0Selected) {
                            mView.showInterceptDialog();
                            return false;
                        }
                    } else {
                        mView.showInterceptDialog();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> t) {
            handleSwipInfo(t);
        }

        void handleSwipInfo(JSONEntity<SwipInfoShowBean> responseBody) {
            // Only code "0000" counts as success here; any other code passes the server message to
            // loadDataFailed.
            if ("0000".equals(responseBody.getCode())) {
                SwipInfoShowBean tradeBaseBean = responseBody.getData();
                AppPreferences.pendingNotice = tradeBaseBean.DF42;
                AppPreferences.isSwitchToSM = "N".equals(tradeBaseBean.switchToSM);
                // D0 限额区间范围
                singleMinLimit = NumberUtils.toDouble(tradeBaseBean.t0SingleLowerLimit);
                singleUpperLimit = NumberUtils.toDouble(tradeBaseBean.t0SingleUpperLimit);
                // Keeps the smaller of the current ceiling and the reply's upper limit: with
                // singleLimit 50000 and t0SingleUpperLimit "20000" the ceiling becomes 20000,
                // while 80000 leaves 50000. The minimum, by contrast, is overwritten outright.
                singleLimit = (singleLimit > singleUpperLimit) ? singleUpperLimit : singleLimit;
                // 快捷支付产品单笔最低 5000 元
                if (MemberTradeConstants.USE_CARD.equals(tradeType)) {
                    singleMinLimit = 5000;
                }
                mView.singleLimit(singleMinLimit, singleLimit);

                mView.loadDataSuccess(tradeBaseBean);
            } else {
                mView.loadDataFailed(responseBody.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Network or parse failures show a generic retry message through the same
            // loadDataFailed path as a non-"0000" code.
            mView.loadDataFailed("数据查询失败，请稍后重试");
        }
    };

    private SimpleObserver<JSONEntity<PromoteLimitBean>> promoteLimitObserver = new SimpleObserver<JSONEntity<PromoteLimitBean>>() {

        @Override
        public void onParse(JSONEntity<PromoteLimitBean> t) {
            handlePromoteLimit(t);
        }

        // Non-"0000" codes and a null payload return early, leaving needAuth and currentLimit at
        // their previous values.
        void handlePromoteLimit(JSONEntity<PromoteLimitBean> responseBody) {
            if (!"0000".equals(responseBody.getCode())) {
                return;
            }
            promoteLimit = responseBody.getData();
            if (promoteLimit == null) {
                return;
            }
            currentLimit = promoteLimit.getCurrentLimit();
            switch (promoteLimit.getCustomerInfoCheckStatus()) {
                case waitCheckStatus:
                case passStatus:
                    // 未认证与待认证
                    switch (promoteLimit.getNextAuthStep()) {
                        case "CREDIT_CARD_OCR":// 信用卡识别
                        case "CREDIT_CARD":// 信用卡信息
                        case "FACE_REC":// 人脸识别
                            needAuth = true;
                            break;
                        case "NONE":
                            needAuth = false;
                            break;
                    }
                    break;
                case noPassStatus:
                case isCheckStatus:
                    // 审核中状态与审核不通过
                    needAuth = false;
                    break;
            }

        }
    };

    /**
     * This observer and both customer observers treat "00", not "0000", as success.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> integralSwitchObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity t) {
            handleIntegralSwitch(t);
        }

        void handleIntegralSwitch(JSONEntity responseBody) {
            if ("00".equals(responseBody.getCode())) {
                mView.getIntegralSwitchSuccess();
            } else {
                mView.getIntegralSwitchFailed(responseBody.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.getIntegralSwitchFailed("服务异常，请稍后重试");
        }
    };

    /**
     * Shares its view callbacks with currentCustomerObserver, so the view gets the same success or
     * failure call whichever query answered.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<CurrentIntegralCustomer>> integralCustomerObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CurrentIntegralCustomer>>() {
        @Override
        public void onParse(JSONEntity<CurrentIntegralCustomer> t) {
            handleIntegralCustomer(t);
        }

        void handleIntegralCustomer(JSONEntity<CurrentIntegralCustomer> responseBody) {
            if ("00".equals(responseBody.getCode())) {
                mView.getCurrentCustomerSuccess(responseBody.getData());
            } else {
                mView.getCurrentCustomerFailed();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.getCurrentCustomerFailed();
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<CurrentIntegralCustomer>> currentCustomerObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CurrentIntegralCustomer>>() {
        @Override
        public void onParse(JSONEntity<CurrentIntegralCustomer> t) {
            handleCurrentCustomer(t);
        }

        void handleCurrentCustomer(JSONEntity<CurrentIntegralCustomer> responseBody) {
            if ("00".equals(responseBody.getCode())) {
                mView.getCurrentCustomerSuccess(responseBody.getData());
            } else {
                mView.getCurrentCustomerFailed();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.getCurrentCustomerFailed();
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> followObserver = new GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {
        @Override
        public void onParse(JSONEntity<FollowBean> t) {
            handleFollow(t);
        }

        // With a "0000" code and an available payload it stores the service fee. An enabled
        // following customer then marks the customer as selected and may lower the ceiling, while
        // a missing or disabled one clears the flag and calls noneFollow. A null or unavailable
        // payload clears the flag without telling the view.
        void handleFollow(JSONEntity<FollowBean> responseBody) {
            if ("0000".equals(responseBody.getCode())) {
                FollowBean followBean = responseBody.getData();
                if (followBean != null && followBean.isAvailable()) {
                    // 获取服务费
                    AppPreferences.serviceFee = followBean.getServiceCharge();

                    FollowingCustomer followingCusrom = followBean.getFollowingCustomer();
                    // enabled is compared with the exact string "true", so any other value,
                    // including a different letter case, counts as disabled.
                    if (followingCusrom != null && "true".equals(followingCusrom.enabled)) {
                        AppPreferences.isCustomerSelect = true;
                        mView.followCustomer(followBean);

                        // 获取商户结算方式产品限额
                        // 若商户结算产品超出该单笔限额，则以结算产品限额优化，否则仍采用当前单笔限额
                        double industryMaxLimit = NumberUtils.toDouble(followingCusrom.industrySingleLimit);
                        // Same narrowing as the swipe-info reply: singleLimit 50000 and
                        // industrySingleLimit "30000" give 30000. Because both replies keep the
                        // smaller value, the final ceiling does not depend on which reply arrives
                        // first.
                        singleLimit = singleLimit > industryMaxLimit ? industryMaxLimit : singleLimit;
                        mView.singleLimit(singleMinLimit, singleLimit);
                    } else {
                        AppPreferences.isCustomerSelect = false;
                        mView.noneFollow();
                    }
                } else {
                    AppPreferences.isCustomerSelect = false;
                }
            } else {
                mView.showMsg(responseBody.getMsg());
            }
        }
    };

    private GatewayEncryptionSimpleObserver<ProductTypeBean> productTypeObserver = new GatewayEncryptionSimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean t) {
            handleProductType(t);
        }

        // A "0000" reply with a non-empty productType passes it to the view; a "0000" reply
        // without one does nothing, and any other code reports failure.
        void handleProductType(ProductTypeBean responseBody) {
            if (TextUtils.equals(responseBody.returnCode, "0000")) {
                ProductTypeBean.Obj object = responseBody.object;
                if (object != null) {
                    String productType = object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        mView.setProductType(productType);
                    }
                }
            } else {
                mView.getProductTypeFailed("结算方式查询失败");
            }
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            mView.hideProgress();
            mView.getProductTypeFailed("结算方式查询失败");
        }
    };

    /**
     * 加载交易页面所需数据
     */
    public void loadTradeData() {
        // The ceiling is reset before any request is sent, so replies from this round narrow a
        // fresh 50000; a swipe-info reply handled before this point loses its narrowing.
        singleLimit = 50000;
        mView.consumePay();
        // A stored product type skips the product-type request and goes straight to
        // getSwipCardData.
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            addSubscription(GatewayService.getInstance().getProductType(productTypeObserver));
        } else {
            mView.getSwipCardData();
        }
        addSubscription(GatewayService.getInstance().isSign(signObserver));
        // Non-integral trades clear the selected-customer flag before asking for the following
        // customer, so it stays false unless an enabled following customer comes back; V_INTEGRALS
        // trades ask for the integral switch instead.
        if (!MemberTradeConstants.V_INTEGRALS.equals(tradeType)) {
            AppPreferences.isCustomerSelect = false;
            addSubscription(GatewayService.getInstance().getMyFollowing(followObserver));
        } else {
            addSubscription(GatewayService.getInstance().integralCustomerSwitch(integralSwitchObserver));
        }
    }

    private GatewayEncryptionSimpleObserver<SignBean> signObserver = new GatewayEncryptionSimpleObserver<SignBean>() {
        @Override
        public void onParse(SignBean t) {
            handleSign(t);
        }

        void handleSign(SignBean responseBody) {
            // undoSign is converted with NumberUtils.toInt before it is stored as the unsigned
            // count.
            AppPreferences.setUnSignCount(NumberUtils.toInt(responseBody.undoSign));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    public void goBack() {
        mView.goBackVip();
    }

    public void setTradeType(String type) {
        this.tradeType = type;
    }

    /**
     * 验证输入的交易金额
     */
    public void validateAmount(double amount) {
        // Checks run in a fixed order, and the first failure shows one message and returns: no
        // settlement date chosen (isT0Selected null), a non-positive amount, an amount below a
        // non-zero singleMinLimit, then one above singleLimit. Example with bounds 10 and 50000: 5
        // fails the minimum, 60000 fails the maximum, and 800 reaches notifyDeviceFragment.
        if (AppPreferences.isT0Selected == null) {
            mView.showMsg("请选择到账日期");
            return;
        }
        if (amount <= 0) {
            mView.showMsg("刷卡金额不能为 0 元");
            return;
        }
        if (singleMinLimit != 0 && amount < singleMinLimit) {
            mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(singleMinLimit, 16)));
            return;
        }
        if (amount > singleLimit) {
            mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(singleLimit, 16)));
            return;
        }
        // 当金额超过 1000 且需要鉴权，并且高于当前限额 1000 时弹框
        long lastTime = AppPrefs.getInstance().getTimeStampSec();
        // The auth hint shows only when the amount is above 1000, needAuth is set, currentLimit is
        // exactly 1000 and CommonUtils.isTimeToRefresh is true for the stored timestamp. For
        // example, 1500 under those conditions shows it, but 1000 itself does not; every other
        // valid amount goes to notifyDeviceFragment.
        if (amount > 1000 && needAuth && currentLimit == 1000 && CommonUtils.isTimeToRefresh(lastTime)) {
            mView.showAuthHintDialog();
        } else {
            mView.notifyDeviceFragment();
        }
    }
}
