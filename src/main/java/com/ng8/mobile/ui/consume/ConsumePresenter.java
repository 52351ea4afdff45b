/*
 * Drives the payment-amount screen by sending requests through GatewayService, MobileApiService
 * and ApiRepository, with each anonymous observer turning its reply into ConsumeView calls and
 * updates to shared limit fields. initPayView starts a session: it resets the maximum and queries
 * product type, follow status and guarantee limit. loadSwipInfo fetches the keypad config and
 * single-trade limits, and a successful reply then requests the remaining quota. Several replies
 * narrow maxSingleAmount by keeping the smaller of it and their own cap, so the tightest cap wins
 * in any arrival order. validateAmount later reads these fields and flags in AppPreferences to
 * reject an amount, show a dialog or hand off to the device step.
 */
package com.ng8.mobile.ui.consume;

import android.text.TextUtils;

import com.zenvito.base.AppPrefs;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CouponsWrapBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.FollowingCustomer;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.OptionIndustryBean;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.PromoteLimitBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class ConsumePresenter extends BasePresenterImpl<ConsumeView, Void> {


    /**
     * Default single-trade ceiling, used as the starting value of both maxSingleAmount and
     * singleUpperLimit.
     */
    private final double defaultMaxLimit = 50000.00;
    /**
     * Serves as the card-inserted ceiling set by initPayView, as the starting ysUpperLimit, and as
     * the amount above which validateAmount may show the auth hint.
     */
    private final double quickPayLimit = 1000.00;
    /**
     * Effective maximum for a trade without an inserted card. Between resets it only shrinks:
     * swip-info and follow replies each keep the smaller of it and their cap. For example, 50000,
     * then an upper limit of 20000, then an industry limit of 5000 leaves 5000.
     */
    private double maxSingleAmount = defaultMaxLimit;


    private SimpleObserver<JSONEntity<InsuranceTextInfo>> insuranceTextObserver = new SimpleObserver<JSONEntity<InsuranceTextInfo>>() {
        @Override
        public void onParse(JSONEntity<InsuranceTextInfo> entity) {
            parseInsuranceText(entity);
        }

        /**
         * 解析保险信息
         */
        public void parseInsuranceText(JSONEntity<InsuranceTextInfo> entity){
            // The insurance text reaches the view only when the code is "0000" and data is
            // present; any other reply leaves the view untouched.
            if ("0000".equals(entity.getCode()) && entity.getData() != null) {
                mView.getInsuranceText(entity.getData());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>> advertObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<AdvertBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<AdvertBean>> entity) {
                    parseAdverts(entity);
                }

                /**
                 * 解析广告
                 */
                public void parseAdverts(JSONEntity<ArrayList<AdvertBean>> entity) {
                    // A "0000" reply with a non-empty list shows the adverts. A different code or
                    // an empty or null list hides the advert view, and onError hides it too.
                    if ("0000".equals(entity.getCode())) {
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            mView.setAdvertData(entity.getData());
                        } else
                            mView.hideAdvertView();
                    } else
                        mView.hideAdvertView();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.hideAdvertView();

                }
            };

    /**
     * 查询密码键盘以及其他配置
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> swipInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> entity) {
            parseSwipInfo(entity);
        }

        // Stores DF42 and the switch flag in AppPreferences; isSwitchToSM becomes true when
        // switchToSM is "N". It then reads the single limits, and the YSYS limits when present,
        // and reports the range that matches the card-inserted state. The remaining-quota request
        // is chained here, so it is sent only after a "0000" reply.
        public void parseSwipInfo(JSONEntity<SwipInfoShowBean> entity) {
            if ("0000".equals(entity.getCode())) {
                SwipInfoShowBean bean = entity.getData();
                AppPreferences.df42 = bean.DF42;
                AppPreferences.isSwitchToSM = "N".equals(bean.switchToSM);


                minSingleLimit = NumberUtils.toDouble(bean.singleLowerLimit);
                singleUpperLimit = NumberUtils.toDouble(bean.singleUpperLimit);
                if (bean.YSYS != null) {
                    ysLowerLimit = NumberUtils.toDouble(bean.YSYS.limitLower);
                    ysUpperLimit = NumberUtils.toDouble(bean.YSYS.limitUpper);
                }

                // With a card inserted, the YSYS range goes to the view unchanged. Otherwise
                // singleUpperLimit only narrows maxSingleAmount: a reply with a lower limit of 10
                // and an upper limit of 20000 against 50000 reports 10 to 20000.
                if (AppPreferences.isCardInserted) {
                    mView.singleLimit(ysLowerLimit, ysUpperLimit);
                } else {
                    maxSingleAmount = maxSingleAmount > singleUpperLimit ? singleUpperLimit : maxSingleAmount;
                    mView.singleLimit(minSingleLimit, maxSingleAmount);
                }
                //密码键盘
                mView.loadDataSuccess(bean);
                //剩余额度
                addSubscription(GatewayService.getInstance().getRemainTip("POS", remainTipObserver));

            } else {
                mView.showMsg(entity.getMsg());
            }
        }

        // On failure, the fixed fallback bean from SwipInfoConfigs fills the same fields. Here the
        // card-inserted range uses minSingleLimit as its floor and singleLimit_YSF as its ceiling,
        // and ysLowerLimit keeps its previous value. The view gets loadFakeData instead of
        // loadDataSuccess, and no remaining-quota request follows.
        @Override
        public void onError(Throwable e) {
            SwipInfoShowBean bean = SwipInfoConfigs.getSmFixationInfo();
            AppPreferences.df42 = bean.DF42;
            AppPreferences.isSwitchToSM = "N".equals(bean.switchToSM);

            minSingleLimit = NumberUtils.toDouble(bean.singleLowerLimit);
            singleUpperLimit = NumberUtils.toDouble(bean.singleUpperLimit);
            ysUpperLimit = NumberUtils.toDouble(bean.singleLimit_YSF);

            if (AppPreferences.isCardInserted) {
                mView.singleLimit(minSingleLimit, ysUpperLimit);
            } else {
                maxSingleAmount = maxSingleAmount > singleUpperLimit ? singleUpperLimit : maxSingleAmount;
                mView.singleLimit(minSingleLimit, maxSingleAmount);
            }
            //密码键盘
            mView.loadFakeData(bean);
        }
    };

    /**
     * These four must stay final with literal values, because they are used as switch case labels
     * and Java accepts only compile-time constants there.
     */
    private final String waitCheckStatus = "WAIT_CHECK";
    private final String isCheckStatus = "IS_CHECK";
    private final String noPassStatus = "NO_PASS";
    private final String passStatus = "PASS";

    /**
     * Assigned inside parsePromoteLimit's condition whenever the reply code is "0000", even when
     * the data turns out null.
     */
    private PromoteLimitBean promoteLimit;
    /**
     * Guarantee limit from the last parsed reply; it is null until one arrives. validateAmount
     * compares it with 1000 when deciding on the auth hint.
     */
    private Double currentLimit;
    /**
     * Whether a further authentication step is pending; it stays false until parsePromoteLimit
     * sets it.
     */
    private boolean authStepRequired;

    private SimpleObserver<JSONEntity<PromoteLimitBean>> promoteLimitObserver = new SimpleObserver<JSONEntity<PromoteLimitBean>>() {
        @Override
        public void onParse(JSONEntity<PromoteLimitBean> entity) {
            parsePromoteLimit(entity);
        }

        public void parsePromoteLimit(JSONEntity<PromoteLimitBean> entity){
            if ("0000".equals(entity.getCode()) && (promoteLimit = entity.getData()) != null) {
                currentLimit = promoteLimit.getCurrentLimit();
                // WAIT_CHECK and PASS defer to the next auth step. NONE clears the flag, the two
                // card steps and FACE_REC set it, and any other step leaves it unchanged. IS_CHECK
                // and NO_PASS clear it, and an unlisted status leaves it as it was.
                switch (promoteLimit.getCustomerInfoCheckStatus()) {
                    case waitCheckStatus:
                    case passStatus: {
                        switch (promoteLimit.getNextAuthStep()) {
                            case "NONE":
                                authStepRequired = false;
                                break;

                            case "CREDIT_CARD_OCR":
                            case "CREDIT_CARD":
                            case "FACE_REC":
                                authStepRequired = true;
                        }
                        break;
                    }

                    case isCheckStatus:
                    case noPassStatus: {
                        authStepRequired = false;
                        break;
                    }
                }
            }
        }
    };

    /**
     * 查询是否关注微客户
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>> followObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<FollowBean>>() {
                @Override
                public void onParse(JSONEntity<FollowBean> entity) {
                    parseFollow(entity);
                }

                // On "0000" with an available bean, the service charge is stored. An enabled
                // following customer sets followEnabled, shows the follow info and narrows
                // maxSingleAmount by its industry single limit. A disabled or absent customer
                // clears followEnabled instead. An unavailable or null bean also clears the flag
                // and falls back to the option-industry query, which is the only place
                // optionIndustryObserver is used.
                public void parseFollow(JSONEntity<FollowBean> entity){
                    if ("0000".equals(entity.getCode())) {
                        FollowBean followBean = entity.getData();
                        if (followBean != null && followBean.isAvailable()) {

                            //商户交易服务费
                            AppPreferences.serviceCharge = followBean.getServiceCharge();

                            FollowingCustomer customer = followBean.getFollowingCustomer();
                            if (customer != null && "true".equals(customer.enabled)) {
                                AppPreferences.followEnabled = true;
                                mView.followCustomer(followBean);

                                double industrySingleLimit = NumberUtils.toDouble(customer.industrySingleLimit);
                                maxSingleAmount = maxSingleAmount > industrySingleLimit ? industrySingleLimit : maxSingleAmount;
                                // This sends the narrowed range without checking isCardInserted.
                                mView.singleLimit(minSingleLimit, maxSingleAmount);

                            } else {
                                AppPreferences.followEnabled = false;
                                mView.noneFollow();
                            }

                        } else {
                            AppPreferences.followEnabled = false;
                            addSubscription(GatewayService.getInstance().getOptionIndustry(optionIndustryObserver));
                        }

                    } else {
                        mView.showMsg(entity.getMsg());
                    }
                }
            };

    private GatewayEncryptionSimpleObserver<JSONEntity<RemainTipBean>> remainTipObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<RemainTipBean>>() {
                @Override
                public void onParse(JSONEntity<RemainTipBean> entity) {
                    parseRemainTip(entity);
                }

                // Unlike most replies here, this one is read through getReturnCode and getObject.
                // Every branch ends in either getRemainTipSuccess or noRemainTip, and onError ends
                // in noRemainTip too.
                public void parseRemainTip(JSONEntity<RemainTipBean> entity){
                    if ("0000".equals(entity.getReturnCode())) {
                        RemainTipBean remainTipBean = entity.getObject();
                        if (remainTipBean != null) mView.getRemainTipSuccess(remainTipBean);
                        else mView.noRemainTip();
                    } else {
                        mView.noRemainTip();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mView.noRemainTip();
                }
            };

    /**
     * 查询行业类别
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>> optionIndustryObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<OptionIndustryBean>>() {
                @Override
                public void onParse(JSONEntity<OptionIndustryBean> entity) {
                    parseOptionIndustry(entity);
                }

                // An available bean with an industry shows that industry, and an available bean
                // without one calls noneIndustry. An unavailable or null bean produces no view
                // call.
                public void parseOptionIndustry(JSONEntity<OptionIndustryBean> entity){
                    if ("0000".equals(entity.getCode())) {
                        OptionIndustryBean industryBean = entity.getData();
                        if (industryBean != null && industryBean.isAvailable()) {
                            IndustryBean customer = industryBean.getIndustry();
                            if (customer != null) {

                                mView.optionIndustry(customer);
                            } else {
                                mView.noneIndustry();
                            }
                        }

                    } else {
                        mView.showMsg(entity.getMsg());
                    }
                }
            };

    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>> pointsRuleObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<PointsRuleBean>>>() {
                @Override
                public void onParse(JSONEntity<ArrayList<PointsRuleBean>> entity) {
                    parsePointsRule(entity);
                }

                // Passes on the first rule whose productCode is "PRODUCT_YHK". With no match, an
                // empty or null list, or a code other than "0000", the view receives nothing.
                public void parsePointsRule(JSONEntity<ArrayList<PointsRuleBean>> entity){
                    if ("0000".equals(entity.getCode())){
                        if (entity.getData() != null) {
                            ArrayList<PointsRuleBean> beans = entity.getData();
                            if (beans.size() > 0) {
                                PointsRuleBean targetBean = null;
                                for (PointsRuleBean bean : beans){
                                    if ("PRODUCT_YHK".equals(bean.productCode)){
                                        targetBean = bean;
                                        break;
                                    }
                                }
                                if (targetBean != null) mView.getPointsRuleSuccess(targetBean);
                            }
                        }


                    }
                }
            };

    private GatewayEncryptionSimpleObserver<JSONEntity<RebateRuleBean>> rebateRuleObserver = new GatewayEncryptionSimpleObserver<JSONEntity<RebateRuleBean>>() {
        @Override
        public void onParse(JSONEntity<RebateRuleBean> entity) {
            parseRebateRule(entity);
        }

        // Forwards the rebate rule only for "0000" with data; otherwise nothing is shown.
        public void parseRebateRule(JSONEntity<RebateRuleBean> entity) {
            if ("0000".equals(entity.getCode())) {
                if (entity.getData() != null) {
                    RebateRuleBean bean = entity.getData();
                    mView.getRebateRuleSuccess(bean);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>> couponsObserver = new GatewayEncryptionSimpleObserver<JSONEntity<CouponsWrapBean>>() {

        @Override
        public void onParse(JSONEntity<CouponsWrapBean> entity) {
            parseCoupons(entity);
        }

        // Reads the wrapper through getObject without checking any return code, and hands coupons
        // to the view only when the detail list is non-empty.
        public void parseCoupons(JSONEntity<CouponsWrapBean> entity){
            CouponsWrapBean wrapBean = entity.getObject();
            if (wrapBean != null) {
                List<CouponsBean> beans = wrapBean.getCouponDetails();
                if (!beans.isEmpty()) {
                    mView.loadCouponSuccess(beans);
                }
            }
        }
    };

    /**
     * Floor for a trade without a card; validateAmount skips the minimum check when this is 0.
     */
    private double minSingleLimit = 10.00;
    private double singleUpperLimit = defaultMaxLimit;
    //云闪付支付银行的限额
    private double ysLowerLimit = 0.00;
    /**
     * Card-inserted ceiling checked by validateAmount. It stays at quickPayLimit until a swip-info
     * reply or the fallback bean replaces it.
     */
    private double ysUpperLimit = quickPayLimit;

    public ConsumePresenter() {

    }

    /**
     * Requests keypad and limit config for businessType. swipInfoObserver handles the reply and
     * may chain the remaining-quota request.
     */
    public void loadSwipInfo(String businessType) {
        addSubscription(GatewayService.getInstance().getSwipInfo(businessType, swipInfoObserver));
    }

    /**
     * Shows the intercept dialog and returns false when the amount must be blocked; true means
     * carry on. Blocking requires the switch to be "Y" and the amount to be strictly above
     * interceptAmount. Then BOTH blocks, T0 or T1 on an MD product blocks only when the chosen
     * settlement matches, T1 on any other product blocks, and anything else passes. For example,
     * interceptAmount 20000, amount 25000, T1, MD and isT0Selected false returns false.
     */
    public boolean checkTransactionIntercept(double factoryPrice) {
        //提现开关关，则不查
        if ("Y".equals((AppPreferences.interceptSwitch))) {
            //超过明确的交易金额才拦截
            if (factoryPrice > NumberUtils.toDouble(AppPreferences.interceptAmount)) {
                if ("BOTH".equals(AppPreferences.interceptSettleType)) {
                    mView.showInterceptDialog();
                    return false;
                } else if ("T0".equals(AppPreferences.interceptSettleType) && "MD".equalsIgnoreCase(AppPreferences.getProType())) {
                    // isT0Selected is a Boolean that can be null; an unset value is not intercepted here
                    // and is reported by validateAmount instead.
                    if (Boolean.TRUE.equals(AppPreferences.isT0Selected)) {
                        mView.showInterceptDialog();
                        return false;
                    }
                } else if ("T1".equals(AppPreferences.interceptSettleType) && "MD".equalsIgnoreCase(AppPreferences.getProType())) {
                    if (Boolean.FALSE.equals(AppPreferences.isT0Selected)) {
                        mView.showInterceptDialog();
                        return false;
                    }
                } else if ("T1".equals(AppPreferences.interceptSettleType) && !"MD".equalsIgnoreCase(AppPreferences.getProType())) {
                    mView.showInterceptDialog();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 初始化Pos刷卡界面
     */
    public void initPayView() {
        // This reset discards any narrowing from earlier swip-info or follow replies, so a reply
        // processed before this call loses its cap.
        maxSingleAmount = defaultMaxLimit;
        // With a card inserted, the range is set to minSingleLimit through quickPayLimit and no
        // insurance text is requested.
        if (AppPreferences.isCardInserted) {

            mView.quickPay();
            mView.singleLimit(minSingleLimit, quickPayLimit);
        } else {
            mView.consumePay();
            if (!TextUtils.isEmpty(AppPrefs.getInstance().getInsuranceCode())){
                addSubscription(ApiRepository.getInstance().getCompensateText(AppPrefs.getInstance().getInsuranceCode(), insuranceTextObserver));
            }
        }
        // A missing product type is fetched, and productTypeObserver passes it to setProductType.
        // getSwipCardData is called here only when the type is already known.
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            String customerNo = AppPreferences.getCustomerNo();
            addSubscription(ApiRepository.getInstance().getProductType(productTypeObserver, customerNo));
        } else {
            mView.getSwipCardData();
        }

        // Cleared before the follow query so a value from an earlier session cannot carry over.
        // Micro customers skip the query, so here it stays false for them.
        AppPreferences.followEnabled = false;

        //查询是否关注微客户
        if (!AppPreferences.isMicroCustomer) {
            addSubscription(GatewayService.getInstance().getMyFollowing(followObserver));
        }

        //单笔限额根据额度设，如果未认证，则限额为1K
        addSubscription(MobileApiService.getInstance().getMyLimit(promoteLimitObserver));
    }


    //查询优惠券
    public void loadCoupons() {

        // The single & on two booleans gives the same result as &&. Coupons are fetched only when
        // no card is inserted and the user is not a micro customer.
        if (!(AppPreferences.isCardInserted) & !(AppPreferences.isMicroCustomer)) {
            //不是微客户
            addSubscription(GatewayService.getInstance().getCouponDetails("0", -1, couponsObserver));
        }
    }

    /**
     * 验证金额是否可以输密码
     *
     * @param factoryPrice double
     */
    public void validateAmount(double factoryPrice) {

        // A blocked amount has already shown its dialog, so nothing more is reported.
        if (!checkTransactionIntercept(factoryPrice)) return;

        // With a card inserted, only the ysUpperLimit ceiling is checked; the settlement-date,
        // zero and minimum checks do not apply.
        if (AppPreferences.isCardInserted) {
            if (factoryPrice > ysUpperLimit) {
                mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(ysUpperLimit, 16)));

            } else {
                mView.notifyDeviceFragment();
            }
        } else {
            // The checks stop at the first failure, in this order: settlement date chosen, amount
            // positive, at least minSingleLimit, at most maxSingleAmount. With a minimum of 10 and
            // a maximum of 20000, an amount of 5 fails the minimum, 25000 fails the maximum, and
            // 1500 goes on.
            if (AppPreferences.isT0Selected == null) {
                mView.showMsg("请选择到账日期");

            } else if (factoryPrice <= 0) {
                mView.showMsg("刷卡金额不能为 0 元");

            } else if(minSingleLimit != 0 && factoryPrice < minSingleLimit) {
                mView.showMsg(String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(minSingleLimit, 16)));

            } else if (factoryPrice > maxSingleAmount) {
                mView.showMsg(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(maxSingleAmount, 16)));

            } else {
                //根据担保额度信息判定是否需要认证弹框提示, 需要认证且担保额度为1K时才弹窗
                long savedTimestamp = AppPrefs.getInstance().getTimeStampSec();
                // The hint needs an amount above 1000, a pending auth step, a guarantee limit of
                // exactly 1000, and CommonUtils.isTimeToRefresh accepting the saved timestamp. So
                // 1500 under those conditions shows the hint, while 800 goes straight to
                // notifyDeviceFragment.
                if ((factoryPrice > quickPayLimit) && authStepRequired && currentLimit == 1000.00D && CommonUtils.isTimeToRefresh(savedTimestamp)) {
                    mView.showAuthHintDialog();
                } else
                    mView.notifyDeviceFragment();
            }
        }
    }

    /**
     * 根据产品号类型，判断类型取值
     */
    private SimpleObserver<ProductTypeBean> productTypeObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean productTypeBean) {
            parseProductType(productTypeBean);
        }

        @Override
        public void onCompleted() {
            mView.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // Forwards productType only when returnCode is "0000" and the type is non-empty;
        // onCompleted hides the progress indicator.
        public void parseProductType(ProductTypeBean productTypeBean){
            if (TextUtils.equals(productTypeBean.returnCode, "0000")) {
                ProductTypeBean.Obj obj = productTypeBean.object;
                if (obj != null) {
                    String proType = obj.productType;
                    if (!TextUtils.isEmpty(proType)) {
                        mView.setProductType(proType);
                    }
                }
            }
        }
    };

    /**
     * 快捷支付
     *
     * @param accountNo
     * @param phone
     * @param smsCode
     */
    public void submitYhkPay(String accountNo, String bankCode, String phone, String smsCode, String orderId) {
        // Checks the chosen coupon for a card ("YHK") trade; the result decides whether to go on to the transaction.
        addSubscription(MobileApiService.getInstance().checkCouponDetails(accountNo, bankCode, phone, "YHK", smsCode, orderId, gotoTransObserver));
    }

    private SimpleObserver<JSONEntity<Boolean>> gotoTransObserver = new SimpleObserver<JSONEntity<Boolean>>() {
        @Override
        public void onParse(JSONEntity<Boolean> entity) {
            parseGotoTrans(entity);
        }

        @Override
        public void onError(Throwable throwable) {
            mView.showMsg(throwable.getMessage());
        }

        // Moves on to the transaction only when the object is Boolean true. False or null shows
        // the server message, and an error shows the exception message.
        public void parseGotoTrans(JSONEntity<Boolean> entity){
            Boolean status = entity.getObject();
            if (status != null && status) {
                mView.gotoTrans();
            } else {
                mView.showMsg(entity.getReturnMsg());
            }
        }
    };

    public void loadAdverts() {
        addSubscription(GatewayService.getInstance().getPageTips(advertObserver)
        );
    }

    /**
     * The outcome goes through saveAccountResult: true with a fixed success text for "0000", and
     * false with the server message for any other code. A null reply or an error gives false with
     * a fixed failure text.
     */
    public void bindAccount(final String bankName, String bankCode, String bankPhone) {
        addSubscription(GatewayService.getInstance().bindAccount(bankName, bankCode, bankPhone, new GatewayEncryptionSimpleObserver<JSONEntity>() {
            @Override
            public void onParse(JSONEntity entity) {
                parseBindAccount(entity);
            }

            public void parseBindAccount(JSONEntity entity){
                if (entity != null) {
                    if ("0000".equals(entity.getCode())) {
                        mView.saveAccountResult(true, "绑定成功");
                    } else {
                        mView.saveAccountResult(false, entity.getMsg());
                    }
                } else {
                    mView.saveAccountResult(false, "绑定失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.saveAccountResult(false, "绑定失败");
            }
        }));
    }


    /**
     * Forwards the available-cash bean only for "0000" with data; other codes and errors show
     * nothing here.
     */
    public void loadCashAvailable() {
        addSubscription(GatewayService.getInstance().getCashAvailable(new GatewayEncryptionSimpleObserver<JSONEntity<CashAvailableBean>>() {
            @Override
            public void onParse(JSONEntity<CashAvailableBean> entity) {
                parseCashAvailable(entity);
            }

            public void parseCashAvailable(JSONEntity<CashAvailableBean> entity){
                if ("0000".equals(entity.getCode())) {
                    if (entity.getData() != null) {
                        CashAvailableBean bean = entity.getData();
                        mView.getCashAvailableSuccess(bean);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));

    }


}
