/*
 * Runs the payment screen. The user enters an amount, picks a linked card, a settlement timing and
 * a coupon, and then pays either as a single trade or as a multi-step plan. The presenter loads
 * swipe info, cards, the followed merchant, any unfinished plan, adverts and coupons, and its
 * callbacks fill the card fields and amount limits held here. Each amount edit updates the shared
 * ConsumeStateVO and pushes it to the fee and coupon fragments through observables. For activated
 * users, an amount between the single-trade maximum and the plan maximum triggers a plan preview
 * one second after typing stops. The pay button validates the amount and checks password status
 * before the password keypad submits.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.ui.manualinput.bean.BillDateBean;
import com.zenvito.crypto.AesUtil;
import com.zenvito.qpay.utils.WindowFlagHook;
import com.zenvito.utils.Tools;
import com.zenvito.utils.Md5Utils;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.client.bean.ishua.CheckIsHaveStop;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.CouponFragment;
import com.ng8.mobile.ui.consume.fragment.FeeInfoFragmentUnionPay;
import com.ng8.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.ng8.mobile.ui.consume.fragment.OptionIndustryFragment;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.dialog.ConsumeDialog;
import com.ng8.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.mobile.ui.scavengingpayment.cardmanage.UICardManage;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.BankCardDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.SettleDateDialog;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.UnionPayMenuDialog;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.UIPlanDetail;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.UITradePlan;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.AdptMakePlanNew;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanDetail;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.makeplan.TradePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanSummary;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIPwdManager;
import com.ng8.mobile.ui.scavengingpayment.uipwdmanager.UIUnionForgotPassword;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.EnterPwPopup;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.SetPayPasswordPopup;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIAddBankCard;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoadingUnionPay;
import com.ng8.mobile.widget.UnionPlanRemindPop;
import com.ng8.mobile.widget.advertswitcher.AdvertAdapter;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 银联支付新版
 */
public class UIUnionPayNew extends BaseKeyboardActivity<UnionPayPresenter> implements CouponFragment.CouponListener, UnionPayView {
    /**
     * Amount in yuan. afterTextChanged keeps it to digits with at most two decimals. Every reader
     * strips spaces and multiplies by 100 to get the fen value sent to the presenter.
     */
    @BindView(R.id.et_input_swip_acc)
    EditText mEtResult;
    @BindView(R.id.iv_bank_card_arrow)
    ImageView mIvBankCardArrow;
    @BindView(R.id.rl_choose_bank_card)
    RelativeLayout mRlChooseBankCard;
    @BindView(R.id.tv_bank_card_name)
    TextView mTvBankName;
    /**
     * The visibility of this layout is the screen's mode flag. When it is visible, a plan preview
     * is showing, the pay button checks against the plan maximum, and the password keypad calls
     * makePlan instead of submitTrade.
     */
    @BindView(R.id.ll_plan_part)
    LinearLayout mLlPlanList;
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    /**
     * Hint strip whose height the iv_close click animates from 50dp down to zero.
     */
    @BindView(R.id.rl_text_hint)
    View mRlTextHint;
    @BindView(R.id.tv_text_hint)
    TextView mTextHint;
    @BindView(R.id.rv_plan_list)
    RecyclerView mRvPlanList;
    @BindView(R.id.tv_settle_date)
    TextView mTvSettleDate;
    @BindView(R.id.mSettleDaysText)
    TextView mSettleDaysText;
    @BindView(R.id.mExpectDateText)
    TextView mExpectDateText;
    @BindView(R.id.tv_settle_card_name)
    TextView mTvSettleCard;
    @BindView(R.id.mChangeSettleBtn)
    TextView mChangeSettleBtn;
    @BindView(R.id.tv_choose_card_line)
    TextView mChooseCardLine;
    @BindView(R.id.follow_line)
    TextView mFollowLine;

    /**
     * Picker filled by setSettleDateData with the allowed plan completion day counts. Confirming a
     * value re-queries the plan preview for that number of days.
     */
    private OptionsPickerView settleDateOptions;
    private ArrayList<BillDateBean> settleDateItems = new ArrayList();

    /**
     * 已关注的商户编号
     */
    private String optionalCustomerNo = "";
    private FollowCustomerFragment mFollowCustomerFragment;
    private Bundle followCustomerBundle;
    private FeeInfoFragmentUnionPay mFeeInfoFragment;
    /**
     * Pushes the shared state to the fee fragment. Every change to state must be followed by
     * notifyObservers, or the fee display goes stale.
     */
    private ChangeNotifyingObservable mFeeObserver;
    /**
     * Exists only when the screen is not opened from VIP, so every notify on it is guarded by
     * isFromVip.
     */
    private ChangeNotifyingObservable mCouponObserver;
    private CouponFragment mCouponFragment;
    private OptionIndustryFragment mOptionIndustryFragment;
    //优惠券布局根视图
    @BindView(R.id.fl_coupon_root)
    FrameLayout mCouponRoot;
    @BindView(R.id.rl_follow_customer)
    RelativeLayout mFollowCustomer;


    @BindView(R.id.advert_switcher)
    AdvertSwitcher mAdSwitcher;
    /**
     * Shared trade state: amount, product type, remark, coupon and followed merchant. A remark of
     * "T0" or "T1" records an explicit settlement choice by the user; an empty remark lets
     * changeSettleInfo pick the settlement automatically from the amount.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();

    /**
     * Card picker, cached between clicks. initCard sets it to null so that the next click rebuilds
     * it from the refreshed card list.
     */
    private BankCardDialog dialog;
    private EnterPwPopup popEnterPassword;
    private SetPayPasswordPopup popSetPassword;
    /**
     * Holds the two encrypted entries of the set-password flow. The entries are compared in
     * encrypted form, and only the first is decrypted and sent.
     */
    private String pwdStepOne;
    private String pwdStepTwo;
    private SwipInfoShowBean mSwipeBean;
    /**
     * 最大金额
     */
    private String lightingPayMaxAmount;
    /**
     * Upper bound used in plan mode and shown in the input hint. An amount above
     * lightingPayMaxAmount but not above this bound starts an automatic plan query. With the
     * activated defaults of 1000 and 4900, typing 2000 queries a plan one second later.
     */
    private String lightingPayPlanMaxAmount;
    /**
     * 最小金额
     */
    private String lightingPayMinAmount;
    /**
     * Issuer code of the selected card, passed on to the QR result screen.
     */
    private String mIssuer;
    private DialogLoadingUnionPay loadingDialog;
    /**
     * cardCode, bankCode, bankName, cardNo and cardType describe the selected payment card.
     * getOrder and the day picker return silently unless all five are non-empty.
     */
    private String cardCode;
    private String bankCode;
    private String bankName;
    private String cardNo;
    private String cardType;
    private QBadgeView mBadge;
    /**
     * Last reported status of the unfinished plan, handed to the menu dialog together with
     * hasPlan.
     */
    private String status;
    private UnionPayMenuDialog unionPayMenuDialog;
    /**
     * jumpParambankName and jumpParamCardNo form the "name | number" card label shown on the
     * result screens.
     */
    private String jumpParamCardNo;
    private String jumpParambankName;
    /**
     * Settlement code sent with submitTrade: "D0" for same-day and "T1" for next-day. onResume,
     * changeSettleInfo and onProductChanged keep it in step with the product type in state.
     */
    private String settleTn = "D0";
    /**
     * True when loadUnfinishedPlan returned a plan with a card number. It drives the menu badge
     * and the menu dialog.
     */
    private boolean hasPlan;
    /**
     * Empty for an ordinary trade. Set from tradePlanBean when this screen pays one step of an
     * existing plan, and sent with submitTrade.
     */
    private String planDetailId = "";
    /**
     * 结算日期选择
     */
    @BindView(R.id.rl_settle_date)
    RelativeLayout mSettleDate;

    private AdvertAdapter advertAdapter;
    private CircleProgressBar mCircleProgressBar;
    private TradePlanBean tradePlanBean;
    private ArrayList<QRCardInfoBean> mDataList;
    private CommonHintDialog mRecallUserDialog;
    private String mRecallUser;
    private UnionPlanRemindPop remindPop;
    private UnionPlanRemindPop.Builder remindPopBuilder;
    private PointsRuleBean pointsRuleBean;
    private AdptMakePlanNew mAdapter;
    /**
     * Runs from 1 down to 0 and scales the hint strip's height to collapse it.
     */
    private ValueAnimator slideUp = ValueAnimator.ofFloat(1, 0);

    private ArrayList<TradePlanDetail> planList = new ArrayList<>();

    /**
     * planNo and planfee come from the last plan preview. planNo is sent with makePlan, and
     * planfee is copied onto the plan bean before the detail screen opens.
     */
    private String planNo;
    private String planfee;

    private SettleDateDialog settleDayDialog;

    /**
     * mPlanFirstDealAmount, mPlanQRUrl and isShowQr are set by makePlanSuc. getUnFinshPlanAgain
     * reads them to choose between the QR result screen and the plan detail screen.
     */
    private String mPlanFirstDealAmount;
    private ConsumeDialog consumeDialog;
    private String mPlanQRUrl;
    private String isShowQr;

    /**
     * Progress value shared by the ticker thread in showWaitDialog and by makePlanSuc. The ticker
     * wraps 99 back to 0, so it cycles until makePlanSuc sets 100; the next pass then raises it to
     * 101 and the loop ends.
     */
    private int current;


    /**
     * Debounced plan query. onTextChanged removes it on every edit and afterTextChanged reposts it
     * with a one-second delay, so only the last edit within a second reaches getOrder.
     */
    private Runnable mTask = () -> {
                getOrder();
            }
            ;


    private boolean isFromVip;
    /**
     * Index of the selected card in the list. It survives list reloads so that initCard re-selects
     * the same position. For example, TagNo 3 with a list of two cards falls back to 0.
     */
    private int TagNo = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Makes the plan guide popup appear at most once per activity instance.
     */
    private boolean hasShow;
    /**
     * Lets the recall dialog appear once; the next header back press finishes directly.
     */
    private boolean isShowRecallUserDialog = false;
    /**
     * Accepts one or more digits, optionally followed by "." alone or by "." and one or two
     * digits. "12" and "12." match; "12.345" and ".5" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    @Override
    public void initViews() {
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setTitle(R.string.uinon_pay_title);
        CommonUtils.reportStatus(this, "load_cloud_receipt_consume");
        AppPrefs.iUnionPay = true;

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_menu);
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);


        // The presenter must be attached before loadSwipInfo, because its results come back
        // through the UnionPayView callbacks below.
        mPresenter = new UnionPayPresenter();
        mPresenter.attachView(this);
        // When a plan bean is passed in, the screen pays that plan step: getBankCardList locks the
        // card and fills in the amount.
        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        mPresenter.loadSwipInfo();
        mLeftBtn.setVisibility(isFromVip ? View.GONE : View.VISIBLE);
        // VIP entry skips adverts and coupons entirely, which is why mCouponFragment and
        // mCouponObserver stay null on that path.
        if (!isFromVip) {
            mPresenter.loadAdverts();
            mCouponObserver = new ChangeNotifyingObservable();
            mCouponFragment = CouponFragment.newInstanceFrom("unionpaynew");
            mCouponObserver.addObserver(mCouponFragment);
            mCouponFragment.setHasCouponListener(this);
        }

        mAdapter = new AdptMakePlanNew(UIUnionPayNew.this);
        mAdapter.setItems(planList);

        mRvPlanList.setLayoutManager(new LinearLayoutManager(this));
        mRvPlanList.setAdapter(mAdapter);

        // Must run before any plan preview arrives, because setSettleDateData writes into
        // settleDateOptions.
        initSettleDatePicker();

        //费率
        mFeeObserver = new ChangeNotifyingObservable();
        mFeeInfoFragment = FeeInfoFragmentUnionPay.newInstance();
        mFeeObserver.addObserver(mFeeInfoFragment);
        // Gives the fee fragment an initial state before swipe info arrives; loadDataSuccess
        // notifies it again.
        state.setCardSwiped(true);
        mFeeObserver.notifyObservers(state);

        //小红点
        mBadge = new QBadgeView(this);

        loadingDialog = new DialogLoadingUnionPay(this, "TWO");

        // Only the fee fragment is attached here. The coupon fragment is attached in onResume.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fee_root, mFeeInfoFragment)
                .commit();

        mTvSettleCard.setText(AppPreferences.getSettleCardName());
        // The settle card id chosen here is kept in a shared static; onActivityResult overwrites
        // it when the user picks another card.
        AppPreferences.currentPayChannel = AppPreferences.getSettleCardId();
    }

    /**
     * 填充可选结算天数
     */
    private void setSettleDateData(int start, int end) {
        // Clears earlier entries so that a repeated preview replaces the day range instead of
        // appending to it.
        if (settleDateItems != null && settleDateItems.size() > 0) {
            settleDateItems.clear();
        }
        // Fills the inclusive range with labels made of the number plus a day suffix. For example,
        // 3..5 gives three items, and the picker callback strips the last character of the label
        // to recover "3", "4" or "5".
        for (; start <= end; start++) {
            settleDateItems.add(new BillDateBean(start, start + "天"));
        }
        settleDateOptions.setPicker(settleDateItems);
    }

    /**
     * 初始化可选结算周期
     */
    private void initSettleDatePicker() {
        // On confirm, converts the amount to fen and re-queries the plan for the chosen day count
        // with isPre true, so getPlanListSuc keeps the current day range. Nothing is sent until
        // all five card fields are filled.
        settleDateOptions = new OptionsPickerView
                .Builder(UIUnionPayNew.this, (options1, option2, options3, v) ->
        {
            //返回的分别是三个级别的选中位置
            String date = settleDateItems.get(options1).getDate();
            String amount = CommonUtils.formatWholeNumber(NumberUtils.toDouble(
                    CommonUtils.getTextNoSpaces(mEtResult)) * 100);
            if (TextUtils.isEmpty(cardCode) || TextUtils.isEmpty(bankCode) ||
                    TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardNo) ||
                    TextUtils.isEmpty(cardType)) {
                return;
            }
            mPresenter.queryPlanList(amount, cardCode, DeviceUtils.getUniqueId(),
                    DeviceUtils.getScreenType(UIUnionPayNew.this),
                    DeviceUtils.getLocalIpAddress(), "D0",
                    bankCode, bankName, cardNo, cardType,
                    date.subSequence(0, date.length() - 1).toString(), true);

        }) .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setLineSpacingMultiplier(2.0F)
                .setSubmitText("确定")
                .setTitleColor(getResources().getColor(R.color._4886FF))
                .setCancelColor(getResources().getColor(R.color._502C2628))
                .setSubmitColor(getResources().getColor(R.color._4886FF))
                .setTextColorCenter(getResources().getColor(R.color._333333))
                .isCenterLabel(false)
                .setBackgroundId(0x90000000)
                .build();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean saveData = intent.getBooleanExtra("saveData", false);
        if (saveData) return;
        this.tradePlanBean = (TradePlanBean) intent.getSerializableExtra("tradePlanBean");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFromVip) {
            mPresenter.checkIsHaveStop2(AppPrefs.getInstance().getCustomerNo());
        }
        mRecallUser = getIntent().getStringExtra("from");


        mPresenter.loadBankCardList();
        //商户
        mPresenter.loadFollow();
        // The unfinished plan is loaded only when no plan step is being paid, or when the plan
        // bean has no amount and the consume dialog is not blocking the screen.
        if (tradePlanBean == null || (TextUtils.isEmpty(tradePlanBean.amount)
                && (consumeDialog == null || !consumeDialog.isShowing()))) {
            //获取一条未完结的计划
            mPresenter.loadUnfinishedPlan();
        }
        // With an empty amount, the settlement label is restored from the remark. Only an explicit
        // "T1" choice survives; anything else falls back to same-day.
        if (TextUtils.isEmpty(Tools.s(mEtResult))) {
            state.setAmount(0d);
            if (TextUtils.isEmpty(state.getRemark())
                    || "T0".equals(state.getRemark())) {
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                settleTn = "D0";
                mTvSettleDate.setText("今日到账");
            } else {
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                settleTn = "T1";
                mTvSettleDate.setText("明日到账");
            }
        }
        // The coupon fragment is reattached on each resume. commitAllowingStateLoss avoids the
        // exception a commit would throw after the state has been saved.
        if (!isFromVip) {
            //优惠券
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_coupon_root, mCouponFragment)
                    .commitAllowingStateLoss();
        }

        mEtResult.requestFocus();
    }


    private void setCartBadge() {
        // Shows a badge numbered 1 on the menu icon. Its text color matches the background, so it
        // appears as a plain red dot.
        mBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        mBadge.setGravityOffset(0.0F, 0.0F, true);
        mBadge.setBadgePadding(3.0F, true);
        mBadge.bindTarget(mIvRight).setBadgeNumber(1);
        mBadge.setBadgeBackgroundColor(getResources().getColor(R.color._E95647));
        mBadge.setBadgeTextColor(getResources().getColor(R.color._E95647));
        mBadge.setShowShadow(false);
    }

    private void hideCartBadge() {
        mBadge.hide(true);
    }


    private void showGuidePop(String msg) {
        // The popup is anchored to the menu icon. getUnFinshPlan closes it with a three-second
        // timer.
        remindPop = new UnionPlanRemindPop();
        remindPopBuilder = new UnionPlanRemindPop.Builder(UIUnionPayNew.this)
                .setView(mIvRight)
                .create(msg);
        remindPopBuilder.show();
    }

    private void hideGuidePop() {
        if (remindPopBuilder != null) {
            remindPopBuilder.closePopWindow();
        }
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean model) {
        // Each limit falls back to a default when the server leaves it empty. Activated users
        // ("Y") get a plan maximum of 4900 and a minimum from planActivationLowerLimit; others get
        // 1000 and a minimum from planLowerLimit. The single-trade maximum defaults to 1000 for
        // both.
        if (model == null) return;
        mSwipeBean = model;
        if ("Y".equals(model.userActivationFlag)) {
            lightingPayMaxAmount = !TextUtils.isEmpty(mSwipeBean.singleUpperLimit) ? mSwipeBean.singleUpperLimit : "1000";
            lightingPayPlanMaxAmount = !TextUtils.isEmpty(mSwipeBean.planActivationUpperLimit) ? mSwipeBean.planActivationUpperLimit : "4900";
            lightingPayMinAmount = !TextUtils.isEmpty(mSwipeBean.planActivationLowerLimit) ? mSwipeBean.planActivationLowerLimit : "10";
        } else {
            lightingPayMaxAmount = !TextUtils.isEmpty(mSwipeBean.singleUpperLimit) ? mSwipeBean.singleUpperLimit : "1000";
            lightingPayPlanMaxAmount = !TextUtils.isEmpty(mSwipeBean.planActivationUpperLimit) ? mSwipeBean.planActivationUpperLimit : "1000";
            lightingPayMinAmount = !TextUtils.isEmpty(mSwipeBean.planLowerLimit) ? mSwipeBean.planLowerLimit : "10";
        }
        // The hint shows the range from the minimum to the plan maximum, even though single trades
        // are capped lower in onClick.
        mEtResult.setHint(getString(R.string.uinon_pay_limit_amount, lightingPayMinAmount, lightingPayPlanMaxAmount));
        mEtResult.setHintTextColor(getResources().getColor(R.color._21333333));


        mTextHint.setText(model.planTitleHeaderText);
        //费率显示
        mFeeInfoFragment.setSwipInfo(model);
        mFeeObserver.notifyObservers(state);
        if (!isFromVip) {
            //优惠券列表更新
            mCouponFragment.setSwipInfo(model);
            mCouponObserver.notifyObservers(state);
            //拉取积分兑换规则
            mPresenter.loadPointsRule();
        }
    }

    @Override
    public void getMerchantForChoose(FollowBean data) {
        // The followed merchant's number is stored for submitTrade, and the follow data goes into
        // state so the fee fragment can reflect it.
        mFollowLine.setVisibility(View.VISIBLE);
        optionalCustomerNo = data.getFollowingCustomer().customerNo;
        mFollowCustomerFragment = FollowCustomerFragment.newInstance("unionpaynew");
        followCustomerBundle = mFollowCustomerFragment.getArguments();
        if (followCustomerBundle != null) {
            followCustomerBundle.putParcelable("data", data);
        } else {
            followCustomerBundle = new Bundle();
            mFollowCustomerFragment.setArguments(followCustomerBundle);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_follow_customer,
                mFollowCustomerFragment).commit();

        state.setFollow(data);
        mFeeObserver.notifyObservers(state);

    }

    @Override
    public void loadCouponSuccess(List<CouponsBean> list) {
        // When opened with the "trade" extra, the amount is prefilled with 800 and the cursor
        // placed at the end. setText fires the text watchers, so fee, coupon and settlement update
        // as if the amount had been typed.
        mCouponFragment.setSourceType("BUSI_SDF");
        mCouponFragment.loadCoupons(list);
        if ("trade".equals(getIntent().getStringExtra("tradesucesss"))) {
            mEtResult.setText("800");
            mEtResult.setSelection(mEtResult.getText().length());
        }
    }

    @Override
    public void noneFollow() {
        // Without a followed merchant, submitTrade receives an empty merchant number and state
        // carries no follow.
        optionalCustomerNo = "";
        mFollowLine.setVisibility(View.VISIBLE);
        mFollowCustomerFragment = FollowCustomerFragment.newInstance("unionpaynew");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment)
                .commit();
        state.setFollow((FollowBean) null);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void optionIndustry(IndustryBean data) {

        // A fresh industry fragment receives the chosen industry through its arguments and
        // replaces the previous one.
        mOptionIndustryFragment = OptionIndustryFragment.newInstanceFrom("unionpaynew");
        Bundle followCustomerBundle = new Bundle();
        followCustomerBundle.putParcelable("data", data);
        mOptionIndustryFragment.setArguments(followCustomerBundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.rl_option_industry,
                mOptionIndustryFragment).commit();
    }

    @Override
    public void getRemainTipSuccess(RemainTipBean data) {
        // Remaining-quota tips are delegated to the fee fragment; noRemainTip hides its label.
        mFeeInfoFragment.showRemainTip(data);
    }

    @Override
    public void noRemainTip() {
        mFeeInfoFragment.hideFeeLabel();
    }

    @Override
    public void getPointsRuleSuccess(PointsRuleBean data) {
        // Kept so that tradeSuc can pass the points rule to the result screen.
        pointsRuleBean = data;
        mFeeInfoFragment.setPointsRule(data);
    }

    @Override
    public void saveAccountResult(boolean isSave) {
        // Shows a short toast for the account binding outcome; no state changes.
        Tools.showNotify(this, isSave ? "绑定成功" : "绑定失败");

    }

    @Override
    public void noneIndustry() {
        // Shows an empty industry fragment when none is selected.
        mOptionIndustryFragment = OptionIndustryFragment.newInstanceFrom("unionpaynew");
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_option_industry,
                mOptionIndustryFragment).commit();
    }


    @Override
    public void getBankCardList(ArrayList<QRCardInfoBean> list) {
        // Branches: a null or empty list shows the add-card prompt; with a plan bean the card is
        // fixed to the plan's card; otherwise initCard selects the card at TagNo.
        if (list != null) {
            // The card list is also published in a shared static for other screens.
            AppPreferences.unionPayQrCodeList = list;
            if (list.size() == 0) {
                mTvBankName.setText("请添加付款卡");
                mTvBankName.setTextColor(color(R.color._CCCCCC));
            } else {
                if (tradePlanBean != null) {
                    // If the plan's card is no longer in the list, the first-choice card is used
                    // instead, but the chooser is still locked.
                    if (!isContainsCard(list)) {
                        initCard(list);
                        mRlChooseBankCard.setClickable(false);
                        mIvBankCardArrow.setVisibility(View.GONE);
                        return;
                    }
                    mDataList = list;
                    // Card fields come from the list entry whose number matches the plan's. If
                    // several match, the last one wins. cardCode, issuer and labels come from the
                    // plan bean itself.
                    for (QRCardInfoBean card : list) {
                        if (card.accNo.equals(tradePlanBean.cardBnum)) {
                            bankName = card.shorName;
                            bankCode = card.issuer;
                            cardType = card.cardAttr;
                            cardNo = card.accNo;
                        }
                    }
                    mRlChooseBankCard.setVisibility(View.VISIBLE);
                    // Filling in the plan amount fires the text watchers, which may start a plan
                    // preview query.
                    mEtResult.setText(tradePlanBean.amount);
                    mRlChooseBankCard.setClickable(false);
                    mIvBankCardArrow.setVisibility(View.GONE);
                    boolean isdebit = "DEBIT".equals(tradePlanBean.cardType);
                    mTvBankName.setText(getString(R.string.union_pay_card_no_show, tradePlanBean.cardBname, tradePlanBean.cardBnum));
                    jumpParambankName = tradePlanBean.cardBname;
                    jumpParamCardNo = tradePlanBean.cardBnum;
                    mIssuer = tradePlanBean.bankCode;
                    mTvBankName.setTextColor(color(R.color._333333));
                    cardCode = tradePlanBean.cardCode;
                    planDetailId = tradePlanBean.planDetailId;
                } else {
                    initCard(list);
                }
            }
        } else {
            if (mDataList != null)
                mDataList.clear();
            mTvBankName.setText("请添加付款卡");
            mTvBankName.setTextColor(color(R.color._CCCCCC));
        }

    }

    @Override
    public void getBankCardListFailed(String msg) {
        mTvBankName.setText("请添加付款卡");
        mTvBankName.setTextColor(color(R.color._CCCCCC));

        if (TextUtils.isEmpty(msg)) {
        } else {
            Tools.showNotify(this, msg);
        }
    }

    /**
     * Linear scan comparing each account number with the plan's card number; it needs a non-null
     * tradePlanBean.
     */
    private boolean isContainsCard(ArrayList<QRCardInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).accNo.equals(tradePlanBean.cardBnum)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the card at TagNo, resetting TagNo to 0 when it is past the end. The card fields and
     * labels are copied from that entry, and dialog is set to null so the next chooser click
     * rebuilds it.
     */
    private void initCard(ArrayList<QRCardInfoBean> list) {


        if (list != null && list.size() > 0) {
            mRlChooseBankCard.setVisibility(View.VISIBLE);
            mDataList = list;
            cardCode = list.get(0).cardCode;

            if (TagNo > list.size() - 1) {
                TagNo = 0;
            }

            QRCardInfoBean model = list.get(TagNo);

            bankName = model.shorName;
            bankCode = model.issuer;
            cardCode = model.cardCode;
            cardType = model.cardAttr;
            cardNo = model.accNo;
            boolean isdebit = "01".equals(model.cardAttr);
            mTvBankName.setText(getString(R.string.union_pay_card_no_show, model.shorName,
                    model.accNo));
            jumpParambankName = model.shorName;
            jumpParamCardNo = model.accNo;
            mIssuer = model.issuer;
            mTvBankName.setTextColor(color(R.color._333333));
            dialog = null;
        } else {
            if (mDataList != null)
                mDataList.clear();
        }
    }

    @Override
    public void tradeSuc(String code, UnionPayQrInfo data) {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(data.isShowQr) || !data.isShowQr.equalsIgnoreCase("true")) {
            if (!isFromVip){
                intent.setClass(this, UIUnionPayResult.class);
                if ("13".equals(code)) {
                    intent.putExtra("msg", "业务受理成功");
                } else {
                    intent.putExtra("msg", "交易成功");
                }
                intent.putExtra("tradePlanBean", tradePlanBean);
                intent.putExtra("pointsRuleBean", pointsRuleBean);
                intent.putExtra("amount", CommonUtils.getTextNoSpaces(mEtResult));
                intent.putExtra("orderCode", data.orderCode);
            }else {
                intent.setClass(this, UICreditLifeTradeResult.class);
                intent.putExtra("traderesult", true);
                intent.putExtra("reason", "");
            }
        } else {
            intent.putExtra("amount", CommonUtils.getTextNoSpaces(mEtResult));
            intent.putExtra("qrurl", data.url);
            intent.putExtra("isfromvip",isFromVip);
            intent.putExtra("issuer", mIssuer);
            intent.putExtra("cardinfo", jumpParambankName + " | " + jumpParamCardNo);
            intent.setClass(this, UIUnionPayResultNew.class);
        }
        startActivity(intent);

    }

    @Override
    public void tradeFail(String code, String msg) {
        if (!isFromVip) {
            HintDialog.Builder builder = new HintDialog.Builder(this)
                    .setTitle(getString(R.string.warm_hint));

            if ("05".equals(code)) {
                builder.setContent(msg);
                builder.setNegativeButton(getString(R.string.forget_pws), (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, UIUnionForgotPassword.class));
                });
                builder.setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                    dialog.dismiss();
                });
            } else {
                builder.setContent(msg);
                builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    dialog.dismiss();
                });
            }
            if (!builder.create().isShowing()) {
                builder.create().show();
            }
        }else {
            Intent intent = new Intent();
            intent.setClass(UIUnionPayNew.this, UICreditLifeTradeResult.class);
            intent.putExtra("traderesult", false);
            intent.putExtra("reason", msg);
            startActivity(intent);
        }

    }

    @Override
    public void getUnFinshPlan(TradePlanBean data) {
        if (data == null || TextUtils.isEmpty(data.cardBnum)) {
            hasPlan = false;
            hideCartBadge();
        } else {
            hasPlan = true;
            if (data.status != null) {
                status = data.status;
            }
            if (!hasShow && data.status != null) {
                hasShow = true;
                switch (data.status) {
                    case "INIT":
                    case "ING":
                        showGuidePop("您有正在进行中的计划");
                        break;
                    case "TERMINATION":
                        showGuidePop("您有消费计划已终止");
                        break;
                    case "SUSPEND":
                        showGuidePop("您有消费计划已暂停");
                        break;
                    case "SUCCESS":
                        break;
                    case "FAIL":
                        break;
                    case "OVERDUE":

                        break;
                    case "CANCEL":

                        break;
                    case "FINISH":

                        break;

                }
                // Waits three seconds on an io thread and then closes the popup on the main
                // thread.
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(n -> hideGuidePop());
            }
            setCartBadge();
        }
    }

    @Override
    public void getUnFinshPlanAgain(TradePlanBean data) {
        // Runs after a plan is submitted. When the plan response asked for a QR code, the QR
        // result screen opens with the first deal amount and URL; otherwise the plan detail screen
        // opens, using planDate as its creation time and the preview fee.
        if (data != null) {
            if (!TextUtils.isEmpty(isShowQr) && isShowQr.equalsIgnoreCase("true")) {
                Intent intent = new Intent(this, UIUnionPayResultNew.class);
                intent.putExtra("amount", mPlanFirstDealAmount);
                intent.putExtra("qrurl", mPlanQRUrl);

                intent.putExtra("cardinfo", jumpParambankName + " | " + jumpParamCardNo);
                startActivity(intent);
            } else {
                data.createTime = data.planDate;
                data.fee = planfee;
                Intent intent = new Intent(this, UIPlanDetail.class);
                intent.putExtra("tradePlanBean", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void gotoTrans() {
        // Opens the password keypad with the amount in fen and the id of the coupon held in state.
        showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(
                CommonUtils.getTextNoSpaces(mEtResult)) * 100), state.getCoupon().getId());
    }

    @Override
    public void findPayPwdSucc(PayPwdStatusBean bean) {
        // A status of "Y" means a payment password exists. With no coupon, the keypad opens at
        // once with an empty coupon id. With a coupon, the trade is verified first, sending "MD"
        // for same-day or "T1"; this differs from the "D0"/"T1" codes in settleTn. Any other
        // status starts the set-password flow.
        if ("Y".equals(bean.status)) {
            String cText = CommonUtils.getTextNoSpaces(mEtResult);
            CouponsBean coupon = state.getCoupon();

            if (coupon == null) {
                showPayKeyBoard(CommonUtils.formatWholeNumber(NumberUtils.toDouble(cText) * 100), "");
            } else {
                String settleType = state.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "MD" : "T1";
                mPresenter.verifyTrade(coupon.getId(), mSwipeBean.cardRate, cText, settleType, coupon.getCouponNo());
            }
        } else {
            showSetPwdKeyBoard();
        }
    }

    @Override
    public void setPayPasswordSucc(JSONEntity bean) {
        // The response code is trimmed before comparison, and only "00" is reported as success.
        if ("00".equals(bean.getCode().trim())) {
            Tools.showNotify(UIUnionPayNew.this, "设置成功");
        }
    }

    @Override
    public void getPlanListSuc(TradePlanInfo datas, boolean isPre) {
        // Switches to plan mode by hiding the coupon, follow, settle-date and card-line rows and
        // showing the plan list; the list contents are replaced, not appended.
        planList.clear();
        planNo = datas.planNo;
        planfee = datas.planFee;
        mCouponRoot.setVisibility(View.GONE);
        mFollowCustomer.setVisibility(View.GONE);
        mSettleDate.setVisibility(View.GONE);
        mChooseCardLine.setVisibility(View.GONE);
        mLlPlanList.setVisibility(View.VISIBLE);

        mChangeSettleBtn.setVisibility(datas.showDays ? View.VISIBLE : View.GONE);
        mSettleDaysText.setText(Html.fromHtml(getString(R.string.scheduled_complete_time_text, datas.endDays)));

        // Only a debounced query (isPre false) rebuilds the day range from
        // endDaysLower..endDaysUpper. A picker query keeps the range the user chose from. The
        // change-days button is hidden when either bound is missing or showDays is false.
        if (!isPre) {
            mSettleDaysText.setText(Html.fromHtml(getString(R.string.scheduled_complete_time_text, datas.endDays)));

            if (datas.endDaysLower != null && datas.endDaysUpper!= null && datas.showDays) {
                setSettleDateData(
                        Integer.parseInt(datas.endDaysLower),
                        Integer.parseInt(datas.endDaysUpper));
            } else {
                mChangeSettleBtn.setVisibility(View.GONE);
            }
        }
        // The expected completion date is the trade time of the last step in the plan.
        if (datas.planDetail.size() > 0) {
            mExpectDateText.setText(getString(R.string.actual_complete_time_text, datas.planDetail.get(datas.planDetail.size() - 1).tradeTime));
        }
        planList.addAll(datas.planDetail);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void getPlanListFail(String msg) {
        // Leaves plan mode and restores the normal rows, falling back to a fixed message when the
        // server gives none.
        mLlPlanList.setVisibility(View.GONE);
        mChooseCardLine.setVisibility(View.VISIBLE);
        mCouponRoot.setVisibility(View.VISIBLE);
        mFollowCustomer.setVisibility(View.VISIBLE);
        mSettleDate.setVisibility(View.VISIBLE);
        Tools.showNotify(this, TextUtils.isEmpty(msg) ? "计划生成失败，请重新输入金额制定" : msg);
    }

    @Override
    public void makePlanSuc(TradePlanSummary result) {
        // Setting current to 100 ends the ticker loop. Once the progress bar draws its tick, a
        // 1.5-second timer closes the dialog and reloads the plan, which continues in
        // getUnFinshPlanAgain.
        isShowQr = result.isShowQr;
        if (result != null) {
            mPlanQRUrl = result.url;
            mPlanFirstDealAmount = result.amount;
        }
        if (mCircleProgressBar != null) {
            current = 100;
            loadingDialog.mWaitcontent.setText("计划提交成功");
            mCircleProgressBar.setDrawHookCallBack(() -> Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        hideProgressDialog();
                        mPresenter.loadUnfinishedPlanAgain();
                    }));
        }
    }

    @Override
    public void makePlanFail(String msg) {
        // Closes the progress dialog before showing the error, which also resets current.
        hideProgressDialog();
        showMsg(msg);
    }

    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
            // Resets the counter so that the next showWaitDialog ticker starts from zero instead
            // of stopping at once.
            current = 0;
        }
    }

    private void showWaitDialog() {
        // The dialog must be built before the progress bar reference is read from it.
        loadingDialog.buildDialog();
        mCircleProgressBar = loadingDialog.mCircleProgressBar;

        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.mWaitcontent.setText("正在提交计划");
            loadingDialog.showDialog();

            // Background ticker that advances the bar every 50 ms, cycling 1..99 (about five
            // seconds per lap) until the dialog closes or makePlanSuc pushes current past 100.
            AppPreferences.ioExecutor.execute(() -> {

                while (current <= 100 && loadingDialog.isShowing()) {
                    if (current == 99) {
                        current = 0;
                    }
                    current++;
                    mCircleProgressBar.setProgress(current);
                    delay();
                }

            });
        }
    }

    protected void delay() {

        try {
            // Blocks only the ticker thread between progress steps.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在以下ids 集合中的 editview上点击不会 隐藏键盘
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{
                R.id.et_input_swip_acc
        };
    }

    @Override
    @OnClick({R.id.rl_follow_customer, R.id.bt_go_swip, R.id.rl_choose_bank_card,
            R.id.iv_header_right_btn, R.id.iv_close, R.id.rl_settle_date,
            R.id.mChangeSettleBtn, R.id.tv_header_left_btn, R.id.tv_settle_card_name})
    public void onClick(View view) {
        // Some cases below have ids not listed in the annotation. They come from the menu,
        // settle-date and card dialogs, which receive this activity as their click listener.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_go_swip:
                // Paying requires at least one card. In plan mode the amount is checked against
                // the plan maximum, otherwise against the single-trade maximum. findPayPassword
                // then continues in findPayPwdSucc.
                if (mDataList != null && mDataList.size() > 0) {
                    if (mLlPlanList != null && mLlPlanList.getVisibility() == View.VISIBLE) {
                        //已生成计划
                        if (checkMoney(lightingPayPlanMaxAmount))
                            mPresenter.findPayPassword();
                    } else {
                        if (checkMoney(lightingPayMaxAmount))
                            mPresenter.findPayPassword();
                    }
                } else {
                    showNeedBindCard();
                }
                break;

            case R.id.mChangeSettleBtn:
                settleDateOptions.show();
                break;
            case R.id.tv_settle_card_name:
                UISettleCard.startActivityForResult(UIUnionPayNew.this);
                break;
            case R.id.iv_close: {
                // Collapses the hint strip over 500 ms. For example, an animated value of 0.5
                // gives a height of 25dp.
                final int maxHeight = Tools.dp2px(this, 50);
                final ViewGroup.LayoutParams layoutParams = mRlTextHint.getLayoutParams();
                slideUp.setDuration(500);
                slideUp.addUpdateListener(animator -> {
                    float value = NumberUtils.toFloat(animator.getAnimatedValue().toString());
                    layoutParams.height = (int) (maxHeight * value);
                    if (mRlTextHint != null) {
                        mRlTextHint.setLayoutParams(layoutParams);
                    }
                });
                slideUp.start();
            }
            break;
            case R.id.iv_header_right_btn:
                CommonUtils.reportStatus(this, "click_more_function_consume");
                // The menu is rebuilt on every click so that it reflects the current hasPlan and
                // status.
                if (unionPayMenuDialog != null) {
                    unionPayMenuDialog = null;
                }
                unionPayMenuDialog = new UnionPayMenuDialog(hasPlan, this,
                        R.style.Dialog, this, status);
                if (unionPayMenuDialog != null && !unionPayMenuDialog.isShowing()) {
                    unionPayMenuDialog.show();
                }
                break;
            case R.id.tv_header_left_btn:
                // Without a "from" extra, or once the recall dialog has already appeared, back
                // simply finishes. Otherwise the recall dialog is shown once and each choice is
                // logged before any finish.
                if (TextUtils.isEmpty(mRecallUser) || isShowRecallUserDialog) {
                    finish();
                } else {
                    if (mRecallUserDialog == null) {
                        mRecallUserDialog = new CommonHintDialog(this, "recalluser", new CommonHintDialog.ActionListener() {
                            @Override
                            public void onCancelClick() {
                                CommonUtils.reportTradeEvent(UIUnionPayNew.this,
                                        "firstPage_ylsfTrans_clickPopUpThink", "ylsf", "");
                                addSubscription(LogModel.getInstance()
                                        .produceLog("firstPage_ylsfTrans_clickPopUpThink", "ylsf", "", "", ""));
                            }

                            @Override
                            public void onConfirmClick() {
                                CommonUtils.reportTradeEvent(UIUnionPayNew.this,
                                        "firstPage_ylsfTrans_clickPopUpReLeave", "ylsf", "");
                                addSubscription(LogModel.getInstance()
                                        .produceLog("firstPage_ylsfTrans_clickPopUpReLeave", "ylsf", "", "", ""));
                                finish();
                            }
                        });
                    }
                    if (mRecallUserDialog != null && !mRecallUserDialog.isShowing()) {
                        CommonUtils.reportTradeEvent(UIUnionPayNew.this, "firstPage_ylsfTrans_PopUpRecall", "ylsf", "");
                        addSubscription(LogModel.getInstance()
                                .produceLog("firstPage_ylsfTrans_PopUpRecall", "ylsf", "", "", ""));
                        isShowRecallUserDialog = true;
                        mRecallUserDialog.show();
                    }
                }
                break;
            case R.id.rl_dialog_cancel:
                disMissChooseMenu();
                break;
            case R.id.rl_plan_manager:
                disMissChooseMenu();
                startActivity(new Intent(UIUnionPayNew.this, UITradePlan.class));
                break;
            case R.id.rl_mine_card:
                disMissChooseMenu();
                startActivity(new Intent(UIUnionPayNew.this, UICardManage.class));
                break;
            case R.id.rl_pay_pwd:
                disMissChooseMenu();
                startActivity(new Intent(UIUnionPayNew.this, UIPwdManager.class));
                break;
            case R.id.rl_follow_customer:
                startActivity(new Intent(UIUnionPayNew.this, UIMyFollowCustomer.class));
                break;
            case R.id.tv_settle_amount_hint:
                disMissChooseSettle();
                startActivity(new Intent(this, UIPromoteLimit.class));
                break;

            //结算日期选择
            case R.id.rl_settle_date:
                if (settleDayDialog != null) {
                    settleDayDialog = null;
                }
                // The settle-date dialog needs the swipe info for its limits, so it cannot open
                // before loadDataSuccess.
                if (mSwipeBean != null) {
                    settleDayDialog = new SettleDateDialog(UIUnionPayNew.this, mSwipeBean,
                            state, this);
                    if (settleDayDialog != null && !settleDayDialog.isShowing()) {
                        settleDayDialog.show();
                    }
                } else {
                    Tools.showNotify(this, "刷卡数据为空，请重新进入");
                }
                break;
            case R.id.tv_close_dialog:
                //结算日期关闭事件
                disMissChooseSettle();
                break;
            case R.id.rl_settle_date_t0:
                //结算日期改变事件
                if (state.getAmount() > NumberUtils.toDouble(mSwipeBean.getLimitAmount())) {
                    Tools.showNotify(this, "剩余结算额度不足");
                    state.setRemark("");
                    return;
                }
                onProductChanged(R.id.rl_settle_date_t0);
                mTvSettleDate.setText("今日到账");
                disMissChooseSettle();
                break;
            case R.id.rl_settle_date_t1:
                //结算日期改变事件
                if (state.getAmount() > NumberUtils.toDouble(mSwipeBean.getT1LimitAmount())) {
                    Tools.showNotify(this, "剩余结算额度不足");
                    state.setRemark("");
                    return;
                }
                onProductChanged(R.id.rl_settle_date_t1);
                mTvSettleDate.setText("明日到账");
                disMissChooseSettle();
                break;


            //选择付款卡
            case R.id.rl_choose_bank_card:
                // The card chooser is reused until initCard sets it to null; with no cards, the
                // add-card screen opens instead.
                if (mDataList != null && mDataList.size() > 0) {
                    if (dialog == null) {
                        dialog = new BankCardDialog(this, mDataList, true);
                        dialog.setClickListener(this);
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    startActivity(new Intent(UIUnionPayNew.this, UIAddBankCard.class));
                }
                break;
            case R.id.tv_close_dialog_card:
                disMissChooseCard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1000 carries the new settle card name and id.
        // A missing data intent leaves the current card in place.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) return;
            String accName = data.getStringExtra("settle_card_info");
            AppPreferences.currentPayChannel = data.getStringExtra("settle_card_id");
            mTvSettleCard.setText(accName);
        }

    }

    private void disMissChooseCard() {
        // These dismiss helpers close a dialog only when it exists and is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void disMissChooseSettle() {
        if (settleDayDialog != null && settleDayDialog.isShowing()) {
            settleDayDialog.dismiss();
        }
    }

    private void disMissChooseMenu() {
        if (unionPayMenuDialog != null && unionPayMenuDialog.isShowing()) {
            unionPayMenuDialog.dismiss();
        }
    }

    /**
     * 支付输入的时候
     */
    public void showPayKeyBoard(String money, String couponId) {
        // The popup is built once and reused until it is closed or a password is entered; closing
        // it clears it so the next call builds a fresh one.
        if (popEnterPassword == null) {
            popEnterPassword = new EnterPwPopup(this, (EnterPwPopup.CloseListener) () -> {
                if (popEnterPassword != null) {
                    popEnterPassword.getKeyboardView().resetInputCount();
                    popEnterPassword = null;
                }
            }, () -> {
                startActivity(new Intent(UIUnionPayNew.this, UIUnionForgotPassword.class));
            });
            // The popup window is passed through WindowFlagHook before it is shown.
            WindowFlagHook.create().hookWindowManager(popEnterPassword);
            // money is in fen; the popup displays it converted back to yuan.
            popEnterPassword.setPayInfo(false, "" + CommonUtils.fenToYuanString(money));
            popEnterPassword.setWindowAlpha(0.4f);
            popEnterPassword.setOnDismissListener(() ->
                    popEnterPassword.setWindowAlpha(1.0f));
            popEnterPassword.setInputFinishListener
                    (s -> Observable.timer(300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (popEnterPassword != null) {
                                    popEnterPassword.dismiss();
                                    popEnterPassword.getKeyboardView().resetInputCount();
                                    popEnterPassword = null;
                                }
                                //解码
                                String[] split = s.trim().split(" ");
                                StringBuilder ss = new StringBuilder();
                                for (String aSplit : split) {
                                    ss.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), aSplit));
                                }
                                // In plan mode the wait dialog shows first and makePlan follows
                                // 1.5 seconds later. Otherwise submitTrade sends the amount in fen
                                // together with the card, merchant, device data, settleTn,
                                // planDetailId and coupon id.
                                if (mLlPlanList != null && mLlPlanList.getVisibility() == View.VISIBLE) {
                                    //计划下单
                                    showWaitDialog();
                                    Observable.timer(1500, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(aLong1 -> mPresenter.makePlan(planNo,
                                                    Md5Utils.toMd5Hex(ss.toString())));
                                } else {
                                    mPresenter.submitTrade(money, cardCode, Md5Utils
                                                    .toMd5Hex(ss.toString())
                                            , optionalCustomerNo, DeviceUtils.getUniqueId(),
                                            DeviceUtils.getScreenType(UIUnionPayNew.this),
                                            DeviceUtils.getLocalIpAddress(), settleTn, planDetailId, couponId);
                                }
                            }, throwable -> AppLog.logVerbose(throwable.getMessage())));
        }
        // Anchored to the bottom of the pay button's window; a popup that is already visible is
        // not shown again.
        if (!popEnterPassword.isShowing())
            popEnterPassword.showAtLocation((View) findViewById(R.id.bt_go_swip),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 发现用户第一次输入密码的时候
     */
    public void showSetPwdKeyBoard() {
        // The close listener clears both steps, so an abandoned flow leaves nothing behind.
        if (popSetPassword == null) {
            popSetPassword = new SetPayPasswordPopup(this, () -> {
                popSetPassword = null;
                pwdStepTwo = "";
                pwdStepOne = "";
            });
            WindowFlagHook.create().hookWindowManager(popSetPassword);
        }
        popSetPassword.setWindowAlpha(0.4f);
        popSetPassword.setOnDismissListener(() -> popSetPassword.setWindowAlpha(1.0f));
        //第一次弹出
        popSetPassword.setHintAndWatch("请输入支付密码，此密码用于支付验证", s -> {
            pwdStepOne = s;
            popSetPassword.clearPassword();
            //确定后清理密码，等待再次输入
            popSetPassword.setHintAndWatch("请再次输入支付密码，此密码用于支付验证", s1 -> {
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (popSetPassword != null) {
                                popSetPassword.dismiss();
                                popSetPassword = null;
                            }
                            pwdStepTwo = s1;
                            // The entries are compared in encrypted form. On a match, the first
                            // entry is decrypted segment by segment and sent as both password and
                            // confirmation.
                            if (!TextUtils.equals(pwdStepOne, pwdStepTwo)) {
                                Tools.showNotify(UIUnionPayNew.this, "两次密码输入不一致");
                            } else {
                                String[] split = pwdStepOne.trim().split(" ");
                                StringBuilder ss = new StringBuilder();
                                for (String aSplit : split) {
                                    ss.append(AesUtil.decrypt(AppPrefs.getInstance().getAesKey(), aSplit));
                                }
                                //提交两次密码去设置
                                mPresenter.setPayPassword(ss.toString(), ss.toString());
                            }
                        });
            });

        });
        if (!popSetPassword.isShowing())
            popSetPassword.showAtLocation((View) findViewById(R.id.bt_go_swip),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 切换结算方式
     *
     * @param id
     */
    public void onProductChanged(@IdRes int id) {
        // Product type, remark and settleTn change together. The remark marks the choice as
        // explicit, so changeSettleInfo and onResume respect it.
        switch (id) {
            case R.id.rl_settle_date_t0:
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                state.setRemark("T0");
                settleTn = "D0";
                break;

            case R.id.rl_settle_date_t1:
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                state.setRemark("T1");
                settleTn = "T1";
                break;

            default:
                break;
        }
        // Both fragments recompute from the updated state.
        mFeeObserver.notifyObservers(state);
        if (!isFromVip) {
            mCouponObserver.notifyObservers(state);
        }
    }


    /**
     * 金额输入类
     *
     * @param text
     */
    @SuppressLint("CheckResult")
    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence text, int a, int b, int c) {
        //通知优惠券fragment
        EventBus.getDefault().post(HandlerUtils.obtainMessage(3935,
                NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult))));

        //通知费率fragment
        state.setAmount(NumberUtils.toDouble(
                CommonUtils.getTextNoSpaces(mEtResult)));
        // The amount reaches the fee fragment through the observer. The coupon fragment gets it
        // both from the EventBus message above and from its own observer.
        mFeeObserver.notifyObservers(state);

        if (!isFromVip) {
            mCouponObserver.notifyObservers(state);
        }

        //更改结算信息
        changeSettleInfo();

        // Cancels any pending plan query; afterTextChanged reposts it if the new amount is still
        // in the plan range.
        if (handler != null && mTask != null)
            handler.removeCallbacks(mTask);

        // For activated users above the plan maximum, only a warning is shown and the current mode
        // stays as it is. Any other edit leaves plan mode and restores the normal rows until a new
        // preview arrives.
        if (NumberUtils.toDouble(
                CommonUtils.getTextNoSpaces(mEtResult)) > NumberUtils.toDouble(lightingPayPlanMaxAmount)
            && mSwipeBean != null && "Y".equals(mSwipeBean.userActivationFlag)) {
            Tools.showNotify(this, getString(R.string.union_pay_maxamount_hint, lightingPayPlanMaxAmount));
        } else {
            mLlPlanList.setVisibility(View.GONE);
            mChooseCardLine.setVisibility(View.VISIBLE);
            mCouponRoot.setVisibility(View.VISIBLE);
            mFollowCustomer.setVisibility(View.VISIBLE);
            mSettleDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变结算规则，根据结算方式和金额
     */
    private void changeSettleInfo() {
        // An explicit "T1" remark is left untouched. "T0" or an empty remark is decided by amount:
        // above the limit amount it switches to next-day, otherwise same-day. For example, with a
        // limit of 5000, typing 6000 selects next-day.
        if (!TextUtils.isEmpty(state.getRemark())) {
            if ("T0".equals(state.getRemark())) {
                if (mSwipeBean != null && NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult))
                        > NumberUtils.toDouble(mSwipeBean.getLimitAmount())) {
                    state.setProductType(ConsumeStateVO.PRODUCT_T1);
                    settleTn = "T1";
                    mTvSettleDate.setText("明日到账");
                } else {
                    state.setProductType(ConsumeStateVO.PRODUCT_T0);
                    settleTn = "D0";
                    mTvSettleDate.setText("今日到账");
                }
            }
        } else {
            if (mSwipeBean != null && NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult))
                    > NumberUtils.toDouble(mSwipeBean.getLimitAmount())) {
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                settleTn = "T1";
                mTvSettleDate.setText("明日到账");
            } else {
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                settleTn = "D0";
                mTvSettleDate.setText("今日到账");
            }
        }
    }


    @SuppressLint("CheckResult")
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Drops the last character when the text no longer matches the amount pattern; for
        // example, "12.345" becomes "12.34". The deletion itself fires the text watchers again.
        if (null == s)
            return;

        String msg = s.toString();
        int length = msg.length();
        //不符合金额格式时删掉最后输入的字符
        if (length > 0 && !pat.matcher(msg).find()) {
            s.delete(length - 1, length);
        }
        // Only activated users get automatic plan queries, and only when the amount is above the
        // single maximum and no higher than the plan maximum. With 1000 and 4900, 1500 posts the
        // query while 800 and 5000 do not.
        if (mSwipeBean != null && "Y".equals(mSwipeBean.userActivationFlag)
                && NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult)) > NumberUtils.toDouble(lightingPayMaxAmount)
                && NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult)) <= NumberUtils.toDouble(lightingPayPlanMaxAmount)) {
            if (mTask != null)
                handler.postDelayed(mTask, 1000);
        }
    }

    private void getOrder() {
        // Builds the fen amount and queries a plan with no day count and isPre false, so the
        // response also sets up the day picker; it sends nothing while card fields are incomplete.
        double money = CommonUtils.parseAmount(mEtResult.getText().toString());
        String amount = CommonUtils.formatWholeNumber(NumberUtils.toDouble(
                CommonUtils.getTextNoSpaces(mEtResult)) * 100);
        if (TextUtils.isEmpty(cardCode) || TextUtils.isEmpty(bankCode) ||
                TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardNo) ||
                TextUtils.isEmpty(cardType)) {
            return;
        }
        mPresenter.queryPlanList(amount, cardCode, DeviceUtils.getUniqueId(),
                DeviceUtils.getScreenType(UIUnionPayNew.this),
                DeviceUtils.getLocalIpAddress(), "D0",
                bankCode, bankName, cardNo, cardType, "", false);
    }

    private boolean checkMoney(String maxAmount) {
        // Checks run in this order: empty, trailing dot, zero, leading zero not followed by ".",
        // below the minimum, above maxAmount. For example, "05" is rejected with only a shake, and
        // "0.5" passes the leading-zero check but fails a minimum of 10.
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }
        if (mEtResult.getText().toString().endsWith(".")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }
        double money = CommonUtils.parseAmount(mEtResult.getText().toString());
        if (0d == money) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }
        if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        }
        if (!TextUtils.isEmpty(lightingPayMinAmount) && (money <
                NumberUtils.toDouble(lightingPayMinAmount))) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low,
                    lightingPayMinAmount));
            return false;
        }
        // An empty maxAmount skips the upper bound check entirely.
        if (!TextUtils.isEmpty(maxAmount) && (money > NumberUtils.toDouble(maxAmount))) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            Tools.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, maxAmount));
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Message 3918 carries the position chosen in the card dialog. The card fields are
            // copied from that entry and TagNo is updated so that reloads keep the choice.
            case 3918:
                if (msg.obj == null) {
                    return;
                }
                int postion = (Integer) msg.obj;
                disMissChooseCard();
                TagNo = postion;
                QRCardInfoBean model2 = mDataList.get(postion);
                cardCode = model2.cardCode;
                bankName = model2.shorName;
                bankCode = model2.issuer;
                cardType = model2.cardAttr;
                cardNo = model2.accNo;
                mTvBankName.setText(getString(R.string.union_pay_card_no_show,
                        bankName, cardNo));
                jumpParambankName = bankName;
                jumpParamCardNo = cardNo;
                mIssuer = bankCode;

                mTvBankName.setTextColor(color(R.color._333333));
                // With an amount above a fixed 1000, the plan preview is re-queried at once for
                // the new card; otherwise the screen returns to normal mode.
                if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces
                        (mEtResult)) && NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtResult))
                        > 1000) {
                    getOrder();
                } else {
                    mLlPlanList.setVisibility(View.GONE);
                    mChooseCardLine.setVisibility(View.VISIBLE);
                    mCouponRoot.setVisibility(View.VISIBLE);
                    mFollowCustomer.setVisibility(View.VISIBLE);
                    mSettleDate.setVisibility(View.VISIBLE);
                }
                break;
            case 3922:
                // Message 3922 closes the chooser and opens the add-card screen.
                disMissChooseCard();
                startActivity(new Intent(UIUnionPayNew.this, UIAddBankCard.class));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only while started, so card-dialog messages are handled only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    private void showNeedBindCard() {
        // Offers the add-card screen when the user tries to pay with no linked card.
        new HintDialog.Builder(this)
                .setTitle(getString(R.string.warm_hint))
                .setContent(getString(R.string.uinon_pay_bind_card_hint))
                .setPositiveButton(getString(R.string.uinon_pay_go_bind_card), (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    startActivity(new Intent(UIUnionPayNew.this, UIAddBankCard.class));
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void hasCoupon(CouponsBean data) {
        // The chosen coupon is kept in state, where findPayPwdSucc reads it to decide whether to
        // verify the trade first.
        state.setCoupon(data);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On VIP entry, back reports a user cancel through openRightsActivity and finishes.
        // Otherwise the result of fragmentDestroy is returned directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFromVip) {
                return fragmentDestroy(keyCode, event);
            } else {
                CommonUtils.openRightsActivity(UIUnionPayNew.this,
                        "pay", "false", AppPreferences.currentBankNo, "用户取消");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        // If the coupon fragment handles the back press itself, the event is consumed here.
        // Otherwise the password popups close first, and only when none is showing does the
        // default back run.
        if (!isClosePopupWindow()) {
            return false;
        }

        if (popEnterPassword != null && popEnterPassword.isShowing()) {
            popEnterPassword.dismiss();
            popEnterPassword.getKeyboardView().resetInputCount();
            popEnterPassword = null;
        } else {
            if (popSetPassword != null && popSetPassword.isShowing()) {
                popSetPassword.dismiss();
                popSetPassword = null;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }


    public boolean isClosePopupWindow() {
        // Called only on the non-VIP path, where mCouponFragment exists.
        return mCouponFragment.handleBackPressed();
    }


    @Override
    public int layoutResId() {
        return R.layout.activity_unionpay_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending plan query and drops the handler once the activity is gone.
        if (handler != null && mTask != null) {
            handler.removeCallbacks(mTask);
            handler = null;
        }
        if (mAdSwitcher != null && mAdSwitcher.getVisibility() == View.VISIBLE)
            mAdSwitcher.destory();
    }

    //未结算额度 dialog
    @Override
    public void checkIsHaveStop(CheckIsHaveStop data) {
        // The dialog cannot be cancelled, and onResume skips loading the unfinished plan while it
        // is showing.
        consumeDialog = new ConsumeDialog(this, data.getRemindName(), data.getPlan());
        consumeDialog.setCancelable(false);
        consumeDialog.show();
    }

    @Override
    public void setAdvertData(ArrayList<AdvertBean> adList) {
        //广告位
        mAdSwitcher.setVisibility(View.VISIBLE);
        // The adapter is created only once and keeps the first list it received.
        if (advertAdapter == null) {
            advertAdapter = new AdvertAdapter(this, adList);
        }
        mAdSwitcher.setAdapter(advertAdapter);

        advertAdapter.setOnItemClickListener(data -> {
            //跳转
            if ("N".equals(data.redirect)) {
                return;
            }
            String redirectAddress = data.redirectAddress;
            if (TextUtils.isEmpty(redirectAddress)) {
                return;
            }

            Intent intent = new Intent();
            // Addresses containing "operationalLocationFlag" get the customer number and app
            // parameter through appendQueryParam and open in the common web view. Other addresses
            // have them appended directly after "&" and open in the advert web view.
            if (redirectAddress.contains("operationalLocationFlag")) {
                intent.setClass(this.getApplicationContext(), UICommonWebView.class);
                String url = CommonUtils.appendQueryParam(redirectAddress, "userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA");
                intent.putExtra("url", url);
            } else {
                String url = redirectAddress + "&userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA";
                intent.setClass(this.getApplicationContext(), UIADWebShow.class);
                intent.putExtra("url", url);
            }
            startActivity(intent);
        });
        // Several ads rotate with sliding; a single ad is shown without scrolling.
        if (adList.size() > 1) {
            //有大于1个条,是左右滑动切换动画效果
            mAdSwitcher.start();
        } else {
            //一条,没有切换动画效果
            mAdSwitcher.startNoScroll();
        }
    }

    @Override
    public void hideAdvertView() {
        // Hides the advert area when there are no adverts to show.
        mAdSwitcher.setVisibility(View.GONE);
    }
}
