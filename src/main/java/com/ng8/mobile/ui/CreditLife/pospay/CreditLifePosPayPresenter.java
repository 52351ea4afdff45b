/*
 * Drives a card-payment screen: loadPayData resets the upper limit, starts the view, fetches the
 * product type when none is stored (otherwise it asks the view for swipe data) and requests the
 * user's limit info. loadSwipInfo fetches per-transaction limits from the gateway. The response
 * sets the lower and upper bounds, or on error a locally configured fallback does. The bounds
 * reach the view through singleLimit and checkAmount later enforces them. Results arrive on
 * observer fields that write into the presenter's shared limit and auth state and call back into
 * mView, so the view must be attached before any request is made.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import android.text.TextUtils;

import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class CreditLifePosPayPresenter extends BasePresenterImpl<CreditLifePosPayView, Void> {
    private double lowerLimit;
    /**
     * Upper bound reported by the server; upperLimit is capped to it, so the enforced maximum
     * never exceeds either this value or the default.
     */
    private double serverUpperLimit;
    private double upperLimit;
    /**
     * Bounds sent to the view when AppPreferences.cardInserted is set; the success path replaces
     * them only when the response carries a YSYS block.
     */
    private double ysLowerLimit;
    private double ysUpperLimit;
    private final double defaultLimit = 50000.0;
    private Double currentLimit;
    private boolean authRequired;
    private PromoteLimitBean promoteLimit;
    /**
     * Customer-info check statuses matched in handlePromoteLimit; being final fields with constant
     * initializers makes them usable as switch labels.
     */
    private final String waitCheckStatus = "WAIT_CHECK";
    private final String isCheckStatus = "IS_CHECK";
    private final String noPassStatus = "NO_PASS";
    private final String passStatus = "PASS";

    /**
     * Starts with a 10 to 50000 range for the swipe path and 0 to 1000 for the card-inserted path,
     * kept until a swipe-info response or its fallback replaces them.
     */
    public CreditLifePosPayPresenter() {
        upperLimit = defaultLimit;
        lowerLimit = 10.0;
        serverUpperLimit = defaultLimit;
        ysLowerLimit = 0.0;
        ysUpperLimit = 1000.0;
    }

    /**
     * Going through addSubscription ties the request to the presenter's subscriptions; the result
     * is handled by swipInfoObserver.
     */
    public void loadSwipInfo(String cardNo) {
        addSubscription(
                GatewayService
                        .getInstance()
                        .getTradeBaseInfoForCat(cardNo, swipInfoObserver)
        );
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver
            = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> response) {
            handleSwipInfo(response);

        }

        @Override
        public void onError(Throwable throwable) {
            // Fall back to the locally configured limits when the request fails
            SwipInfoShowBean fakeData = SwipInfoConfigs.getSmFixationInfo();
            // Only the fields present in the local config are applied; ysLowerLimit keeps whatever
            // value it had before.
            AppPreferences.pendingNotice = fakeData.DF42;
            AppPreferences.isSwitchToSM = "N".equals(fakeData.switchToSM);
            lowerLimit = NumberUtils.toDouble(fakeData.singleLowerLimit);
            serverUpperLimit = NumberUtils.toDouble(fakeData.singleUpperLimit);
            ysUpperLimit = NumberUtils.toDouble(fakeData.singleLimit_YSF);

            if (AppPreferences.cardInserted) {
                mView.singleLimit(lowerLimit, ysUpperLimit);
            } else {
                // Cap example: with upperLimit at the default 50000 and a server limit of 20000
                // the result is 20000, while a server limit of 80000 leaves 50000.
                upperLimit = (upperLimit > serverUpperLimit ? serverUpperLimit : upperLimit);
                mView.singleLimit(lowerLimit, upperLimit);
            }

            mView.loadFakeData(fakeData);
        }

        private void handleSwipInfo(JSONEntity<SwipInfoShowBean> response) {
            // Only code 0000 updates state; any other code just shows the server message and
            // leaves the earlier limits in place.
            if ("0000".equals(response.getCode())) {
                SwipInfoShowBean data = response.getData();
                AppPreferences.pendingNotice = data.DF42;
                AppPreferences.isSwitchToSM = "N".equals(data.switchToSM);
                lowerLimit = NumberUtils.toDouble(data.singleLowerLimit);
                serverUpperLimit = NumberUtils.toDouble(data.singleUpperLimit);
                // Without a YSYS block the card-inserted bounds keep their previous values,
                // initially 0 and 1000.
                if (null != data.YSYS) {
                    ysLowerLimit = NumberUtils.toDouble(data.YSYS.limitLower);
                    ysUpperLimit = NumberUtils.toDouble(data.YSYS.limitUpper);
                }
                if (AppPreferences.cardInserted) {
                    mView.singleLimit(ysLowerLimit, ysUpperLimit);
                } else {
                    upperLimit = (upperLimit > serverUpperLimit ? serverUpperLimit : upperLimit);
                    mView.singleLimit(lowerLimit, upperLimit);
                }
                mView.loadDataSuccess(data);
            } else {
                mView.showMsg(response.getMsg());
            }
        }
    };

    private SimpleObserver<JSONEntity<PromoteLimitBean>> promoteLimitObserver = new SimpleObserver<JSONEntity<PromoteLimitBean>>() {
        @Override
        public void onParse(JSONEntity<PromoteLimitBean> response) {
            handlePromoteLimit(response);
        }

        private void handlePromoteLimit(JSONEntity<PromoteLimitBean> response) {
            if ("0000".equals(response.getCode())) {
                promoteLimit = response.getData();
                // A null data object leaves currentLimit and authRequired unchanged.
                if (promoteLimit == null) {
                    return;
                }

                currentLimit = promoteLimit.getCurrentLimit();

                // Further authentication is only needed while the customer info is pending or passed
                String customerInfoCheckStatus = promoteLimit.getCustomerInfoCheckStatus();
                // For WAIT_CHECK and PASS the next auth step decides: NONE clears authRequired,
                // the three card or face steps set it, and any other step leaves it as it was;
                // IS_CHECK and NO_PASS clear it.
                switch (customerInfoCheckStatus) {
                    case waitCheckStatus:
                    case passStatus:
                        String nextAuthStep = promoteLimit.getNextAuthStep();
                        switch (nextAuthStep) {
                            case "NONE":
                                authRequired = false;
                                break;

                            case "CREDIT_CARD_OCR":
                            case "CREDIT_CARD":
                            case "FACE_REC":
                                authRequired = true;
                                break;
                        }

                        break;

                    case isCheckStatus:
                    case noPassStatus:
                        authRequired = false;
                        break;
                }
            }
        }
    };

    private SimpleObserver<ProductTypeBean> productTypeObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean response) {
            handleProductType(response);
        }

        @Override
        public void onCompleted() {
            // Progress is hidden only when the product-type stream completes.
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // The view gets a product type only for return code 0000 with a non-null object and a
        // non-empty productType; every other response is ignored without a message.
        private void handleProductType(ProductTypeBean response) {
            if (TextUtils.equals(response.returnCode, "0000")) {
                ProductTypeBean.Obj object = response.object;
                if (object != null) {
                    String productType = object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        mView.setProductType(productType);
                    }
                }
            }
        }
    };

    public void loadPayData() {
        // Resetting to the default lets the next swipe-info response apply the server cap from
        // 50000 again instead of from an older, lower cap.
        upperLimit = defaultLimit;
        mView.consumePay();

        // With no stored product type it is fetched first; otherwise the view is asked for swipe
        // card data directly.
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            String customerNo = AppPreferences.getCustomerNo();
            addSubscription(ApiRepository.getInstance().getProductType(productTypeObserver, customerNo));
        } else {
            mView.getSwipCardData();
        }

        // Issued alongside the product-type request, so the two responses may arrive in either
        // order.
        addSubscription(MobileApiService.getInstance().getMyLimit(promoteLimitObserver));
    }


    /**
     * Checks run in order and stop at the first failure, each showing a message: no settlement
     * option chosen, a non-positive amount, below lowerLimit, above upperLimit. Only an amount
     * passing all four reaches notifyDeviceFragment; with limits 10 and 50000, 5 fails the
     * minimum, 60000 fails the maximum and 100 passes.
     */
    public void checkAmount(double amount) {
        if (AppPreferences.isT0Selected == null) {
            mView.showMsg("请选择到账日期");
            return;
        }

        if (amount <= 0) {
            mView.showMsg("刷卡金额不能为 0 元");
            return;
        }

        // A lowerLimit of 0 turns the minimum check off, leaving only the positive-amount check.
        if (lowerLimit != 0 && amount < lowerLimit) {
            mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(lowerLimit, 16)));
            return;
        }

        if (amount > upperLimit) {
            mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(upperLimit, 16)));
            return;
        }

        mView.notifyDeviceFragment();
    }

    // Shows the intercept dialog and returns false when the amount exceeds the configured limit
    private boolean checkInterceptLimit(double upperLimit) {
        // The parameter hides the upperLimit field, so the value compared is the caller's
        // argument.
        boolean allowPass = true;


        // Intercepting applies only when merchantNo is Y and the argument is strictly above the
        // number in posModel; otherwise the call passes.
        if (!"Y".equals(AppPreferences.merchantNo)) {
            return allowPass;
        }
        if (!(upperLimit > NumberUtils.toDouble(AppPreferences.posModel))) {
            return allowPass;
        }

        // terminalNo decides the block: BOTH always; T0 with an MD product only when T0 is
        // selected; T1 with an MD product only when T0 is not selected; T1 with any other product
        // always. Any other value passes.
        if ("BOTH".equals(AppPreferences.terminalNo)) {
            allowPass = false;
            mView.showInterceptDialog();
        } else if ("T0".equals(AppPreferences.terminalNo)
                && "MD".equalsIgnoreCase(AppPreferences.getProType())) {
            if (AppPreferences.isT0Selected) {
                allowPass = false;
                mView.showInterceptDialog();
            }
        } else if ("T1".equals(AppPreferences.terminalNo)
                && "MD".equalsIgnoreCase(AppPreferences.getProType())) {
            if (!AppPreferences.isT0Selected) {
                allowPass = false;
                mView.showInterceptDialog();
            }
        } else if ("T1".equals(AppPreferences.terminalNo)
                && !"MD".equalsIgnoreCase(AppPreferences.getProType())) {
            allowPass = false;
            mView.showInterceptDialog();
        }

        return allowPass;
    }
}
