/*
 * Drives the card-payment entry screen. onResume resets the single-transaction cap and starts
 * several requests; their observers fill shared fields (lower, upper and quick-pay limits, the
 * current cap, the promote-limit status) and call back into the view. gotoTrans checks an entered
 * amount against those fields in a fixed order and either shows a message or dialog or tells the
 * view to start the card read. checkCoupons asks the server to validate a coupon and continues to
 * the transaction only on a true answer. Much state is also read from and written to static fields
 * of AppContext.
 */
package com.bramelin.mobile.ui.consume;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.HashMap;
import java.util.List;

public class ConsumePresenter extends BasePresenterImpl<ConsumeView, Void> {
    /**
     * Default cap for regular payments and the cap shown in quick-pay mode before the fee response
     * supplies the real quick-pay limit.
     */
    private final double SINGLE_LIMIT = 50000;
    private final double QUICK_PAY = 1000;
    /**
     * Only ever lowered from SINGLE_LIMIT, by the fee and follow responses, and reset by onResume.
     * Example: upper limit 20000 and industry limit 30000 give 20000 in either arrival order.
     */
    private double limit = SINGLE_LIMIT;
    private SimpleObserver<JSONEntity<HashMap<String, String>>> mdtipsObserver = new SimpleObserver<JSONEntity<HashMap<String, String>>>() {
        @Override
        public void onParse(JSONEntity<HashMap<String, String>> jsonEntity) {
            // Only the "0000" code counts as success; an error code, a missing object or an empty
            // tip leaves the view's tip unchanged.
            if ("0000".equals(jsonEntity.getReturnCode())) {
                HashMap<String, String> object = jsonEntity.getObject();
                if (object != null) {
                    String mdtips = object.get("mdtips");
                    if (!TextUtils.isEmpty(mdtips)) {
                        mView.setMdTips(mdtips);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    public void getSwipCardData(String amount) {
        addSubscription(CatRepo.getInstance().getFeeCommon(amount, mGetFeeDataObserver));
    }

    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> response) {
            if ("0000".equals(response.getCode())) {
                SwipInfoShowBean data = response.getData();
                AppContext.df42 = data.DF42;
                AppContext.isSwitchToSM = "N".equals(data.switchToSM);
                mLowerLimit = NumberUtils.toDouble(data.singleLowerLimit);
                mUpperLimit = NumberUtils.toDouble(data.singleUpperLimit);
                mQuickLimit = NumberUtils.toDouble(data.singleLimit_YSF);

                // Quick pay reports the server's quick limit and leaves limit untouched; otherwise
                // limit is cut down to the server's upper limit if that is lower.
                if (AppContext.isQuickPay) {
                    mView.singleLimit(mLowerLimit, mQuickLimit);
                } else {
                    limit = limit > mUpperLimit ? mUpperLimit : limit;
                    mView.singleLimit(mLowerLimit, limit);
                }

                mView.loadDataSuccess(data);
            } else {
                mView.showMsg(response.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            mView.showMsg("费率信息查询失败");
        }
    };
    /**
     * Defaults used by gotoTrans until a successful fee response replaces them.
     */
    private double mLowerLimit = 10, mUpperLimit = 50000;
    private double mQuickLimit = 1000;

    private PromoteLimitBean limitBean;
    /**
     * Stays null until a successful limit response with data arrives.
     */
    private Double currentLimit;
    /**
     * These must stay final with literal values, since that makes them constants usable as case
     * labels below.
     */
    private final String WAIT_CHECK = "WAIT_CHECK";
    private final String IS_CHECK = "IS_CHECK";
    private final String NO_PASS = "NO_PASS";
    private final String PASS = "PASS";
    private boolean isNeedAuthHint;
    private SimpleObserver<JSONEntity<PromoteLimitBean>> observer = new SimpleObserver<JSONEntity<PromoteLimitBean>>() {
        @Override
        public void onParse(JSONEntity<PromoteLimitBean> bean) {
            // A failed code leaves every limit field as it was; null data clears limitBean but
            // keeps currentLimit and isNeedAuthHint from before.
            if (!"0000".equals(bean.getCode())) return;

            limitBean = bean.getData();
            if (limitBean == null) return;

            currentLimit = limitBean.getCurrentLimit();
            // A status or next step not listed here leaves isNeedAuthHint at its previous value.
            switch (limitBean.getCustomerInfoCheckStatus()) {
                case WAIT_CHECK:
                case PASS:
                    // a hint is shown only while a further authentication step is pending
                    switch (limitBean.getNextAuthStep()) {
                        case "NONE":
                            isNeedAuthHint = false;
                            break;

                        case "CREDIT_CARD":
                        case "FACE_REC":
                        case "CREDIT_CARD_OCR":
                            isNeedAuthHint = true;
                            break;
                    }
                    break;

                case NO_PASS:
                case IS_CHECK:
                    isNeedAuthHint = false;
                    break;
            }
        }
    };

    /**
     * Returns false after showing the intercept dialog when auth is required, the amount exceeds
     * the threshold and the settlement/product case matches. Example: isNeedAuth "Y", threshold
     * "5000", amount 6000, settleType "T1", product "MD": blocked if isT0Product is FALSE, allowed
     * if TRUE or null.
     */
    public boolean creditCardAuth(double amt) {
        if ("Y".equals(AppContext.isNeedAuth) &&
                amt > NumberUtils.toDouble(AppContext.transNeedAuthAmount)) {

            // "BOTH" blocks whatever the product type is.
            if ("BOTH".equals(AppContext.settleType)) {
                mView.showInterceptDialog();
                return false;
            }
            if ("T0".equals(AppContext.settleType) && "MD".equalsIgnoreCase(AppContext.getProductType())) {
                // Boolean.TRUE.equals treats a null isT0Product as not a T0 product, so null does
                // not block here.
                if (Boolean.TRUE.equals(AppContext.isT0Product)) {
                    mView.showInterceptDialog();
                    return false;
                }
            } else if ("T1".equals(AppContext.settleType) && "MD".equalsIgnoreCase(AppContext.getProductType())) {
                if (Boolean.FALSE.equals(AppContext.isT0Product)) {
                    mView.showInterceptDialog();
                    return false;
                }
            } else if ("T1".equals(AppContext.settleType) && !"MD".equalsIgnoreCase(AppContext.getProductType())) {
                mView.showInterceptDialog();
                return false;
            }
        }

        return true;
    }

    private SimpleObserver<JSONEntity<FollowBean>> mFollowObserver = new SimpleObserver<JSONEntity<FollowBean>>() {

        @Override public void onParse(JSONEntity<FollowBean> response) {
            if ("0000".equals(response.getCode())) {
                FollowBean data = response.getData();

                // Unavailable or missing data clears the customer selection and skips the service
                // fee and limit updates.
                if (data == null || !data.isAvailable()) {
                    AppContext.isCustomerSelect = false;
                    return;
                }

                AppContext.serviceFee = data.getServiceCharge();
                FollowingCustomer followingCustomer = data.getFollowingCustomer();

                // The enabled flag arrives as text and only the exact string "true" turns
                // following on.
                if (followingCustomer != null && "true".equals(followingCustomer.enabled)) {
                    AppContext.isCustomerSelect = true;
                    mView.followCustomer(data);

                    //接口返回的行业限额
                    double industryLimit = NumberUtils.toDouble(followingCustomer.industrySingleLimit);
                    // Same lowering rule as the fee response, so the final cap is the smallest of
                    // 50000, the upper limit and the industry limit, whichever response comes
                    // last.
                    limit = limit > industryLimit ? industryLimit : limit;
                    mView.singleLimit(mLowerLimit, limit);
                } else {
                    AppContext.isCustomerSelect = false;
                    mView.noneFollow();
                }
            } else {
                mView.showMsg(response.getMsg());
            }
        }
    };

    public void onResume() {
        // Resetting first keeps caps lowered on a previous visit from carrying over; until the
        // responses arrive, gotoTrans checks against this default.
        limit = SINGLE_LIMIT;

        if (AppContext.isQuickPay) {
            mView.quickPay();
            mView.singleLimit(mLowerLimit, QUICK_PAY); //设置限额
        } else {
            mView.consumePay();
        }

        if (TextUtils.isEmpty(AppContext.getProductType())) {
            String userId = AppContext.getCustomerNo();
            addSubscription(MobileExtraserverModel.getInstance().getProductType(mProductObserver, userId));
        }
        else
        {
            mView.getSwipCardData();
        }

        //拉取跟随客户
        AppContext.isCustomerSelect = false;
        if (!AppContext.isQuickPay & !AppContext.isOpenConsumePlan) {
            addSubscription(
                    MobileExtraserverModel.getInstance().loadMyFollowData(mFollowObserver));

            addSubscription(CustomerAppModel.getInstance().getCouponsDetails("0", -1, mObserver));
        }

        addSubscription(CustomerAppModel.getInstance().mdtips(AppContext.getProductType(), mdtipsObserver));
        addSubscription(CustomerAppModel.getInstance().getMyLimit(observer));
    }

    private SimpleObserver<JSONEntity<CouponsWrapBean>> mObserver = new SimpleObserver<JSONEntity<CouponsWrapBean>>() {

        @Override
        public void onParse(JSONEntity<CouponsWrapBean> couponsListBeans) {
            CouponsWrapBean wrapBean = couponsListBeans.getObject();
            if (wrapBean != null) {
                List<CouponsBean> list = wrapBean.getCouponDetails();
                // An empty coupon list does not call loadCouponSuccess at all.
                if (!list.isEmpty()) {
                    mView.loadCouponSuccess(list);
                }
            }
        }
    };

    /**
     * Checks run in order: credit-card auth, quick-pay cap, settlement date chosen, positive
     * amount, lower limit, cap, auth hint. Example: lower limit 10 and amount 5 stops at the
     * lower-limit message. Quick pay skips every check after its cap.
     */
    public void gotoTrans(double inputAmt) {

        if (!creditCardAuth(inputAmt)) return;

        if (AppContext.isQuickPay) {
            if (inputAmt > mQuickLimit) {
                mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(mQuickLimit, 16)));
                return;
            }

            mView.notifyDeviceFragment();
            return;
        }
        if (AppContext.isT0Product == null) {
            mView.showMsg("请选择到账日期");
            return;
        }
        if (inputAmt <= 0) {
            mView.showMsg("刷卡金额不能为 0 元");
            return;
        }
        // A lower limit of 0 turns the minimum check off.
        if (mLowerLimit != 0 && inputAmt < mLowerLimit) {
            mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(mLowerLimit, 16)));
            return;
        }

        if (inputAmt > limit) {
            mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(limit, 16)));
            return;
        }

        long present = AppPrefs.getInstance().getTimeStampSec();

        // The hint dialog needs all four: amount above 1000, a pending auth step, a current limit
        // of exactly 1000, and Tools.isShowToday true for the stored timestamp.
        if (inputAmt > 1000 && isNeedAuthHint && currentLimit == 1000 && Tools.isShowToday(present)) {
            mView.showAuthHintDialog();
            return;
        }

        mView.notifyDeviceFragment(); //调用碰卡
    }

    //优惠券验证
    private SimpleObserver<JSONEntity<Boolean>> mCheckCoupon = new SimpleObserver<JSONEntity<Boolean>>() {
        @Override public void onError(Throwable e) {
            mView.showMsg(e.getMessage());
        }

        @Override public void onParse(JSONEntity<Boolean> bJSONEntity) {
            Boolean isCheckedCoupon = bJSONEntity.getObject();
            // A null or false answer shows the server's message instead of continuing.
            if (isCheckedCoupon != null && isCheckedCoupon) {
                mView.gotoTrans();
            } else {
                mView.showMsg(bJSONEntity.getReturnMsg());
            }
        }
    };

    public void checkCoupons(String amount, String coupons, String serialNum, String couPonsType, String remark) {
        addSubscription(CustomerAppModel.getInstance().checkCoupons(amount, coupons, serialNum, "YHK", couPonsType, remark, mCheckCoupon));
    }

    /**
     * 切换商户获取商户产品类型
     */
    private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>() {

        // Progress is hidden on completion; errors go to the base observer's handling.
        @Override public void onCompleted() {
            mView.hideProgress();
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
        }

        @Override public void onParse(ProductTypeBean productTypeBean) {
            if (TextUtils.equals(productTypeBean.returnCode, "0000")) {
                ProductTypeBean.Obj object = productTypeBean.object;
                if (object != null) {
                    String productType = object.productType;
                    // An empty or missing product type is not passed to the view.
                    if (!TextUtils.isEmpty(productType)) {
                        mView.setProductType(productType);
                    }
                }
            }
        }
    };
}
