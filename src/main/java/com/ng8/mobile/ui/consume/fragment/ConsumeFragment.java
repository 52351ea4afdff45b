/*
 * Drives a payment-entry screen: the user types an amount, and the screen keeps one ConsumeStateVO
 * that it pushes through ChangeNotifyingObservable instances to child fragments for product
 * choice, fees, coupons, insurance and device control. The child fragments report back through
 * listener callbacks for product change, coupon, insurance and fee result. Each callback updates
 * the shared state and re-notifies the fee observer, so the displayed figures follow. A presenter
 * must be set before the view is created, because view setup and onResume call it; the presenter
 * drives the screen through the public show, reset and clear methods. Card-inserted mode, read
 * from AppPreferences, skips product and coupon updates and shows a settlement card row instead.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;
import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.ConsumePresenter;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.UIMakePlan;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.advertswitcher.AdvertAdapter;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.InsuranceBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 消费页面
 */
public class ConsumeFragment extends Fragment implements CouponFragment.CouponListener,
        FeeInfoFragment.ResultListener, InsuranceFragment.InsuranceListener,
        ProductChooseFragment.ProductChangeListener, RebateFragment.AccountListener, RebateFragment.SelectListener, FragmentResumable {
    /**
     * Created anew each time showFollowCustomer or resetFollowCustomer swaps the follow-customer
     * container.
     */
    private FollowCustomerFragment followCustomerFragment;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;
    @BindView(R.id.advert_switcher)
    AdvertSwitcher mAdSwitcher;
    /**
     * Built on the first showAdvert call and reused afterwards, so a later list passed to
     * showAdvert does not replace the adapter built from the first one.
     */
    private AdvertAdapter adAdapter;
    @BindView(R.id.rl_settle_bank_card)
    RelativeLayout mRlSettleBankCard;
    /**
     * Exists only when initViews found the insurance switch on outside card-inserted mode. Every
     * use below is guarded by consumeState.isConfirmed(), which is set true in that same branch.
     */
    private InsuranceFragment insuranceFragment;
    @BindView(R.id.nsv_view)
    View mNsvBottom;
    @BindView(R.id.fl_fee_root)
    FrameLayout mFlFee;
    @BindView(R.id.rl_bottom_container)
    View mRlBottom;
    @BindView(R.id.fl_coupon_root)
    FrameLayout mFlCoupon;
    private OptionIndustryFragment optionIndustryFragment;
    @BindView(R.id.tv_actual_amount)
    TextView mTvActualAmount;
    @BindView(R.id.tv_actual_amount_label)
    TextView mTlActualAmountLabel;
    /**
     * Set through setPresenter. initViews, onResume and most handlers call it without a null
     * check, so it must be set before the view is created.
     */
    private ConsumePresenter presenter;
    /**
     * Built lazily on the first showCreditCardAuthDialog call and reused on later calls.
     */
    private CommonHintDialog confirmDialog;

    /**
     * 支持免费刷卡的机型
     */
    private static final String[] supportedModels = {
            "M7",
            "TY711",
            "TYhestia711",
            "K205",
            "WP30"
    };
    /**
     * Filled from the first advert of the ad_sp_014 space in parseAdvert. clickUrl is only logged
     * on a banner click; redirectUrl is the page that the click opens.
     */
    private String clickUrl;
    private String redirectUrl;
    private String procedureType;
    /**
     * Last info passed to showSwipInfo or showTradeInfo. Submit refuses to proceed while it is
     * null, and the guide animation is skipped while it is null.
     */
    private SwipInfoShowBean swipInfo;
    /**
     * True when the stored user device type equals one of supportedModels as a whole string.
     */
    private boolean modelSupported;
    /**
     * Intent extra; the free-fee guide strip animates only when it equals "true".
     */
    private String showSm;
    private ProductChooseFragment productChooseFragment;
    private DeviceControllerFragment deviceControllerFragment;
    /**
     * Intent extra, read only in card-inserted mode. The help link falls back to a fixed page when
     * it is empty.
     */
    private String helpUrl;
    private FeeInfoFragment feeInfoFragment;
    /**
     * Tracks whether the free-fee guide strip is collapsed, so an expand or collapse animation
     * starts only when the amount crosses into or out of the guide range.
     */
    private boolean isFingerHidden = true;
    private View rootView;
    private CouponFragment couponFragment;
    /**
     * True while showSwipInfo's fee mode is active. In that mode the actual-amount label comes
     * from onResult instead of the typed amount.
     */
    private boolean feeDisplayed = true;
    /**
     * Shared state handed to every observer. It holds amount, product type (T0 and T1 are picked by
     * the product chooser, PRODUCT_QUICK is set on reset), coupon, follow, insurance and swipe flags.
     */
    private final ConsumeStateVO consumeState = new ConsumeStateVO();
    /**
     * Each of these observables carries one child fragment as its observer, and every notify call
     * in this class passes the same consumeState object.
     */
    private ChangeNotifyingObservable productObservable;
    private ChangeNotifyingObservable feeObservable;
    private ChangeNotifyingObservable couponObservable;
    /**
     * Created only in onAttachFragment, when a DeviceControllerFragment attaches.
     */
    private ChangeNotifyingObservable deviceObservable;
    private ChangeNotifyingObservable insuranceObservable;
    /**
     * Accepts digits, optionally followed by a dot and up to two decimals: "12", "12." and "12.34"
     * match, while "12.345" and ".5" do not.
     */
    private Pattern amountPattern = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");
    @BindView(R.id.iv_vip_consume)
    ImageView ivvipConsume;
    @BindView(R.id.rl_vip)
    RelativeLayout rlvip;
    @BindView(R.id.tv_settle_card_name)
    TextView mTvSettleCard;
    @BindView(R.id.tv_quick_pay_get_more)
    TextView mTvQuickPayGetMore;
    @BindView(R.id.iv_finger)
    View mIvFinger;
    @BindView(R.id.rl_free_fee)
    View mRlFreeFee;

    //调接口获取广告
    private SimpleObserver<JSONEntity<AdvertistBean>> advertObserver = new SimpleObserver<JSONEntity<AdvertistBean>>() {

        @Override
        public void onParse(JSONEntity<AdvertistBean> o) {
            parseAdvert(o);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // Handles only a response with code "0000" and a non-null object. Among the ad spaces it
        // reacts to the one coded ad_sp_014: it takes that space's first advert, stores its links,
        // shows the VIP banner row and loads the image with Glide. Spaces with other codes are
        // ignored.
        public void parseAdvert(JSONEntity<AdvertistBean> response) {
            if ("0000".equals(response.getCode())) {
                if (null == response.getObject()) {
                    return;
                }
                List<AdvertistBean.AppAdSpacesBean> list = response.getObject().getAppAdSpaces();
                for (int i = 0; i < list.size(); i++) {
                    String code = list.get(i).getCode();
                    switch (code) {
                        case "ad_sp_014":
                            if (null == list.get(i).getAppAdverts() ||
                                    list.get(i).getAppAdverts().size() <= 0) {
                                break;
                            }
                            AdvertistBean.AppAdSpacesBean.AppAdvertsBean bean = list.get(i).getAppAdverts().get(0);
                            if (null == bean) {
                                break;
                            }
                            clickUrl = bean.getClickUrl();
                            redirectUrl = bean.getAppRedirect().getPath();
                            procedureType = bean.getProcedureType();
                            rlvip.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getAppImage().getPath())) {
                                // The banner-load event is recorded only when the image path is
                                // non-empty.
                                Tools.figureCount(getActivity(), "firstPage_posTrans_loadBannerAD", bean.getAppImage().getPath(), "");
                                LogModel.getInstance().produceLog("firstPage_posTrans_loadBannerAD", bean.getAppImage().getPath(), "", "", "");
                            }
                            Glide.with(getContext()).load(bean.getAppImage().getPath()).into(ivvipConsume);
                            break;
                    }
                }
                // The logging flag that initViews set to true is turned off once a successful
                // response has been parsed.
                AppPreferences.isLogEnabled = false;
            }
        }
    };

    /**
     * The animated fractions, 0 to 1 and 1 to 0, scale the guide strip's height in expandLayout
     * and collapseLayout.
     */
    private ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
    private ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1f, 0f);

    /**
     * The arguments bundle is empty. The fragment reads its options from the host activity's
     * intent instead.
     */
    public static ConsumeFragment newInstance() {
        Bundle args = new Bundle();

        ConsumeFragment fragment = new ConsumeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setPresenter(ConsumePresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to happen before initViews, which writes to bound views such as
        // mTvActualAmount.
        rootView = inflater.inflate(R.layout.fragment_consume, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a DeviceControllerFragment is wired here. showSwipInfo, showTradeInfo and
        // updateDeviceSettings therefore depend on that child having attached first.
        if (fragment instanceof DeviceControllerFragment) {
            deviceObservable = new ChangeNotifyingObservable();
            deviceControllerFragment = (DeviceControllerFragment) fragment;
            deviceObservable.addObserver(deviceControllerFragment);
        }
    }

    /**
     * Saves the product type to AppPreferences first, because validateAndSubmit reads it back from
     * there.
     */
    public void storeAndVerify(String proType) {
        //保存刷卡数据
        AppPreferences.setProType(proType);
        validateAndSubmit();
    }

    void initViews() {
        // Turned back off by the advert observer after a successful advert response.
        AppPreferences.isLogEnabled = true;
        productObservable = new ChangeNotifyingObservable();
        feeObservable = new ChangeNotifyingObservable();
        couponObservable = new ChangeNotifyingObservable();

        // Insurance is wired only when the switch is on and no card is inserted. The confirmed
        // flag marks that case for every later guard.
        if (AppPrefs.getInstance().isInsuranceSwitch() && !AppPreferences.isCardInserted) {
            consumeState.setConfirmed(true);
            insuranceObservable = new ChangeNotifyingObservable();
            insuranceFragment = InsuranceFragment.newInstance();
            insuranceObservable.addObserver(insuranceFragment);
            insuranceFragment.setHasInsuranceListener(this);

        }
        couponFragment = CouponFragment.newInstance();
        feeInfoFragment = FeeInfoFragment.newInstance();
        productChooseFragment = ProductChooseFragment.newInstance();

        feeObservable.addObserver(feeInfoFragment);
        productObservable.addObserver(productChooseFragment);
        couponObservable.addObserver(couponFragment);

        productChooseFragment.setResumeListener(this);
        productChooseFragment.setProductChangeListener((ProductChooseFragment.ProductChangeListener) this);
        couponFragment.setHasCouponListener(this);
        feeInfoFragment.setResultListener(this);
        showSm = getActivity().getIntent().getStringExtra("show_sm");
        modelSupported = Arrays.asList(supportedModels).contains(AppPreferences.getUserDeviceType());

        // Only the fee fragment is placed here. The product, coupon and insurance fragments are
        // placed later by showProductChoose.
        getFragmentManager().beginTransaction().replace(R.id.fl_fee_root, feeInfoFragment).commit();
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));

        if (AppPreferences.isCardInserted) {
            mTvQuickPayGetMore.setVisibility(View.VISIBLE);
            mRlSettleBankCard.setVisibility(View.VISIBLE);
            // 设置已选择的银行卡
            mTvSettleCard.setText(AppPreferences.getSettleCardName());
            // In card-inserted mode the stored settle card becomes the current pay channel until
            // onActivityResult replaces it.
            AppPreferences.currentPayChannel = AppPreferences.getSettleCardId();
            helpUrl = getActivity().getIntent().getStringExtra("help_url");
        } else {
            mRlSettleBankCard.setVisibility(View.GONE);
            mTvQuickPayGetMore.setVisibility(View.GONE);
        }

        presenter.loadAdverts();
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke writes the parsed amount into the shared state and re-notifies the
        // views. The product and coupon views are skipped in card-inserted mode, and the insurance
        // view is notified only when confirmed.
        final double amount = NumberUtils.toDouble(s.toString());
        consumeState.setAmount(amount);

        //通知手刷或快捷支付的结果
        if (!AppPreferences.isCardInserted) {
            productObservable.notifyObservers(consumeState);//更新手刷支付类型
            couponObservable.notifyObservers(consumeState);//更新优惠券
        }
        feeObservable.notifyObservers(consumeState);//更新费率
        if (consumeState.isConfirmed()) {
            insuranceObservable.notifyObservers(consumeState);//更新保险
        }
        if (swipInfo != null) updateGuideAnimation(amount);
        // In fee mode onResult owns the actual-amount label, so the typed amount is written here
        // only in trade mode. For example, typing 1234.5 in trade mode shows it formatted through
        // money_label.
        if (feeDisplayed) return;
        mTvActualAmount.setText(
                getString(R.string.money_label, NumberUtils.formatNumber(NumberUtils.toDouble(s.toString()), 16)));
    }

    /**
     * Shows a tappable guide strip when the amount falls inside the guide range, but only if the
     * show_sm extra is "true". The bounds come from swipInfo, with 1000 and 5000 passed as
     * fallbacks. With those bounds, 2000 expands the strip and starts the finger shake, and a
     * later 6000 collapses it. isFingerHidden makes each transition run once per crossing.
     */
    private void updateGuideAnimation(double amount) {
        if (swipInfo == null) {
            return;
        }
        if ("true".equals(showSm)) {
            int hiddenHeight = Tools.dp2px(getContext(), 30);
            final RelativeLayout.LayoutParams lp
                    = (RelativeLayout.LayoutParams) mRlFreeFee.getLayoutParams();
            boolean inRange = amount >= NumberUtils.toDoubleOrDefault(swipInfo.guideSMAmountMin, 1000)
                    && amount <= NumberUtils.toDoubleOrDefault(swipInfo.guideSMAmountMax, 5000);
            if (isFingerHidden && inRange) {
                isFingerHidden = false;
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_infinity);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                mIvFinger.startAnimation(animation);
                expandAnimator.setDuration(500);
                expandAnimator.addUpdateListener(animation1 -> expandLayout(lp, hiddenHeight, animation1));
                expandAnimator.start();
            } else if (!isFingerHidden && !inRange) {
                isFingerHidden = true;
                collapseAnimator.setDuration(500);
                collapseAnimator.addUpdateListener(animation1 -> collapseLayout(lp, hiddenHeight, animation1));
                collapseAnimator.start();
            }
        }
    }

    private void expandLayout(RelativeLayout.LayoutParams lp, int hiddenHeight,
                              ValueAnimator animation1) {
        // Height is hiddenHeight times the animated fraction. If hiddenHeight is 90px, a fraction
        // of 0.5 sets 45px, and a fraction of 1 gives the full height.
        lp.height = (int) (hiddenHeight * NumberUtils.toFloat(animation1.getAnimatedValue().toString()));
        mRlFreeFee.setLayoutParams(lp);
    }

    private void collapseLayout(RelativeLayout.LayoutParams lp, int hiddenHeight,
                                ValueAnimator animation1) {
        // Same scaling with a falling fraction, ending at height 0.
        lp.height = (int) (hiddenHeight * NumberUtils.toFloat(animation1.getAnimatedValue().toString()));
        mRlFreeFee.setLayoutParams(lp);
    }

    // 金额最多保留两位小数，不合法的输入删除最后一个字符
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Removes only the last character when the text fails amountPattern. The deletion fires
        // the text watchers again, so each pass trims one more character until the text matches;
        // pasting "12.345" ends as "12.34". Empty text is left alone.
        if (s == null) {
            return;
        }
        String content = s.toString();
        int pos = content.length();
        if (pos > 0 && !amountPattern.matcher(content).find()) {
            s.delete(pos - 1, pos);
        }
    }

    /**
     * 显示挑选老板
     *
     * @param data
     */
    public void showFollowCustomer(FollowBean data) {
        // A fresh fragment receives the follow data as the parcelable "data" argument. The fee
        // view is then re-notified, because the follow choice is part of the shared state.
        followCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle b = new Bundle();
        b.putParcelable("data", data);
        followCustomerFragment.setArguments(b);

        getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, followCustomerFragment).commit();
        //通知跟随老板
        consumeState.setFollow(data);
        feeObservable.notifyObservers(consumeState);
    }

    public void showAmountLimit(double max, double min) {
        // A max of 0 means the hint shows no upper bound, only the minimum.
        if (max != 0) {
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(max, 16),
                    NumberUtils.formatNumber(min, 16)));
        } else {
            mEtAmount.setHint(getString(R.string.select_limit, NumberUtils.formatNumber(min, 16)));
        }
    }

    /**
     * 重置挑老板
     */
    public void resetFollowCustomer() {
        // Clears the follow choice with an empty fragment and a null follow, then re-notifies the
        // fee view.
        followCustomerFragment = FollowCustomerFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, followCustomerFragment).commit();
        //通知跟随老板
        consumeState.setFollow((FollowBean) null);
        feeObservable.notifyObservers(consumeState);
    }

    /**
     * 显示行业行业
     *
     * @param data
     */
    public void showOptionIndustry(IndustryBean data) {
        // Unlike the follow choice, the industry pick is not stored in consumeState, and no
        // observer is notified.
        optionIndustryFragment = OptionIndustryFragment.newInstance();
        Bundle b = new Bundle();
        b.putParcelable("data", data);
        optionIndustryFragment.setArguments(b);

        getFragmentManager().beginTransaction().replace(R.id.rl_option_industry, optionIndustryFragment).commit();
    }

    /**
     * 重置行业数据
     */
    public void resetOptionIndustry() {
        optionIndustryFragment = OptionIndustryFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.rl_option_industry, optionIndustryFragment).commit();
    }

    /**
     * Checks, in order, the network, the customer number, the stored product type and the terminal
     * info, and stops with a notice at the first failure. Only when all pass does it ask the
     * presenter for swipe info for the stored product type.
     */
    public void validateAndSubmit() {
        if (!Tools.isNetAvail(getContext())) {
            Tools.showNotify(getContext(), "请检查网络");
            return;
        }

        if (TextUtils.isEmpty(AppPreferences.getCustomerNo())) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }

        //检验刷卡数据
        String procType = AppPreferences.getProType();
        if (TextUtils.isEmpty(procType)) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }

        if (TextUtils.isEmpty(AppPreferences.getTerminalInfo())) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }

        presenter.loadSwipInfo(procType);
    }

    /**
     * Returns true when a device is bound and the stored device type is not "N". Otherwise it
     * opens the device list screen and returns false.
     */
    private boolean ensureDeviceReady() {
        if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {
            int deviceNum = AppPreferences.getUserDeviceType().split(",").length;
            return true;
        }
        //进入添加设备列表
        startActivity(new Intent(getContext(), UIDeviceList.class));
        return false;
    }

    @OnClick({R.id.et_input_swip_acc, R.id.btn_submit, R.id.tv_settle_card_name, R.id.tv_quick_pay_get_more, R.id.rl_vip, R.id.rl_free_fee})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicking the amount field only re-focuses it.
            case R.id.et_input_swip_acc:
                mEtAmount.requestFocus();
                break;
            case R.id.rl_free_fee:
                Tools.figureCount((Context) getActivity(), "click_float");
                startActivity(new Intent(getContext(), UIMakePlan.class));
                break;
            case R.id.rl_vip:
                if (!TextUtils.isEmpty(clickUrl)) {
                    Tools.figureCount(getActivity(), "firstPage_posTrans_clickBannerAD", clickUrl, "");
                    LogModel.getInstance().produceLog("firstPage_posTrans_clickBannerAD", clickUrl, "", "", "");
                }
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = null;
                    // Redirects that contain operationalLocationFlag open in the common web view;
                    // all others open in the advert web view.
                    if (redirectUrl.contains("operationalLocationFlag")) {
                        intent = new Intent(getContext(), UICommonWebView.class);
                    } else {
                        intent = new Intent(getContext(), UIADWebShow.class);
                    }


                    intent.putExtra("url", redirectUrl);
                    startActivity(intent);
                }
                break;
            case R.id.btn_submit:
                // Submission needs the swipe info that the presenter loads first.
                if (swipInfo == null) {
                    Tools.showNotify(getContext(), "交易信息为空，请关闭重新进入该界面");
                    return;
                }

                String input = Tools.s(mEtAmount);
                double amount = NumberUtils.toDouble(input);

                // PRODUCT_T0, the same-day product, rejects amounts under 10.
                if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 && amount < 10) {
                    Tools.showNotify(getContext(), "今日到账金额不能小于10元");
                    return;
                }

                CouponsBean coupon = consumeState.getCoupon();
                // A chosen coupon is only submitted with it outside card-inserted mode. PRODUCT_T0 is
                // sent as "MD" and any other product as "T1".
                if (coupon != null && !AppPreferences.isCardInserted) {
                    String state = consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "MD" : "T1";
                    presenter.submitYhkPay(coupon.getId(), swipInfo.cardRate, input, state, coupon.getCouponNo());
                } else {
                    // On the no-coupon path, a businessType of 92 (21 when absent) with merchantNo
                    // "Y" caps a single transaction at posModel read as a number. With posModel
                    // "5000", an amount of 6000 is refused with a notice, while 5000 goes on to
                    // validateAmount.
                    if (92 == getActivity().getIntent().getIntExtra("businessType", 21) &&
                            "Y".equals(AppPreferences.merchantNo)) {
                        if (amount > NumberUtils.toDouble(AppPreferences.posModel)) {
                            double amountLimit = NumberUtils.toDouble(AppPreferences.posModel);
                            if (amount > amountLimit) {
                                Tools.showNotify(getContext(), String.format("单笔最高交易金额 ¥%s", NumberUtils.formatNumber(amountLimit, 16)));
                                return;
                            }
                        }
                    }

                    presenter.validateAmount(amount);
                }
                break;
            case R.id.tv_settle_card_name:
                UISettleCard.startActivityForResult(this);
                break;
            case R.id.tv_quick_pay_get_more:

                Tools.figureCount(getActivity(), "module_swip_card_pay", "swip_card_pay", "云闪付教程");
                // Without a help_url extra, a fixed tutorial page is opened through an ACTION_VIEW
                // intent.
                if (TextUtils.isEmpty(helpUrl)) {
                    helpUrl = "http://cn.unionpay.com/zt/2016/127198856/pages/web/QP.html?v=20180225";
                }
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(helpUrl));
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1000 with RESULT_OK and non-null data. The returned card id
        // becomes the current pay channel, and the card info is shown as the settle card label.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;

                String cardInfo = data.getStringExtra("settle_card_info");
                String cardId = data.getStringExtra("settle_card_id");
                AppPreferences.currentPayChannel = cardId;

                mTvSettleCard.setText(cardInfo);
            }
        }
    }

    /**
     * Fee mode: shows the fee and coupon blocks and passes the info to every child fragment. It
     * then notifies the coupon, insurance and fee views and finally asks the presenter to load
     * coupons.
     */
    public void showSwipInfo(SwipInfoShowBean info) {
        this.swipInfo = info;
        feeDisplayed = true;
        mTlActualAmountLabel.setText("应结算金额：");
        mFlFee.setVisibility(View.VISIBLE);
        mFlCoupon.setVisibility(View.VISIBLE);

        // Insurance is touched only when confirmed, because insuranceFragment exists only then.
        if (consumeState.isConfirmed()) insuranceFragment.setSwipInfo(info);

        if (!AppPreferences.isCardInserted) {
            productChooseFragment.setSwipInfo(info);
            couponFragment.setSwipInfo(info);
            couponObservable.notifyObservers(consumeState);
        }
        deviceControllerFragment.setSwipInfo(info);
        feeInfoFragment.setSwipInfo(info);
        if (consumeState.isConfirmed()) insuranceObservable.notifyObservers(consumeState);
        feeObservable.notifyObservers(consumeState);

        presenter.loadCoupons();
    }

    /**
     * Trade mode: the same hand-off as showSwipInfo, but with the fee and coupon blocks hidden, no
     * coupon notify and no coupon load. Clearing feeDisplayed lets onTextChanged write the typed
     * amount to the actual-amount label.
     */
    public void showTradeInfo(SwipInfoShowBean info) {
        feeDisplayed = false;
        mTlActualAmountLabel.setText("交易金额：");
        this.swipInfo = info;
        mFlFee.setVisibility(View.GONE);
        mFlCoupon.setVisibility(View.GONE);

        if (consumeState.isConfirmed()) insuranceFragment.setSwipInfo(info);

        if (!AppPreferences.isCardInserted) {
            productChooseFragment.setSwipInfo(info);
            couponFragment.setSwipInfo(info);
        }
        deviceControllerFragment.setSwipInfo(info);
        feeInfoFragment.setSwipInfo(info);
        if (consumeState.isConfirmed()) insuranceObservable.notifyObservers(consumeState);
        feeObservable.notifyObservers(consumeState);
    }

    // 当手续费计算完成
    @Override
    public void onResult(CalcFeeVO result) {
        // Shows the rebate fee from the fee calculation as the actual amount.
        mTvActualAmount.setText(
                getString(R.string.money_label, NumberUtils.formatNumber(result.getRebateFee(), 16))
        );
    }

    /**
     * Computes the service fee minus the total fee minus the discount, with a missing total or
     * discount counted as zero. It returns 0 when there is no service fee. Service 10, total 6 and
     * discount 1 give 3.
     */
    private double calcActualAmount(CalcFeeVO result) {
        double actualFee = 0.0;
        if (result.getServiceFee() != null) {
            if (result.getTotalFee() != null) {
                actualFee = result.getServiceFee() - result.getTotalFee();
            } else {
                actualFee = result.getServiceFee();
            }

            if (result.getDiscountFee() != null) {
                actualFee -= result.getDiscountFee();
            }
        }
        return actualFee;
    }

    //切换T1 T0
    @Override
    public void onProductChanged(int id) {
        // Ids other than the two settle-date rows leave the product type unchanged, yet the views
        // are still re-notified.
        switch (id) {
            case R.id.rl_settle_date_t1:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T1);
                break;
            case R.id.rl_settle_date_t0:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
                break;
        }
        feeObservable.notifyObservers(consumeState);
        couponObservable.notifyObservers(consumeState);
        if (consumeState.isConfirmed())
            insuranceObservable.notifyObservers(consumeState);
    }

    //清除刷卡状态
    public void resetPaymentState() {
        // PRODUCT_QUICK is neither T0 nor T1, and clearing the swiped flag lets the fee view drop
        // swipe-specific info.
        consumeState.setProductType(ConsumeStateVO.PRODUCT_QUICK);
        consumeState.setCardSwiped(false);
        feeObservable.notifyObservers(consumeState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is asked to set up the pay view again on every resume.
        presenter.initPayView();
    }

    //显示手刷UI
    public void showProductChoose() {
        // The insurance container is filled only when confirmed, because insuranceFragment is null
        // otherwise.
        if (consumeState.isConfirmed()) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_product, productChooseFragment)
                    .replace(R.id.fl_coupon_root, couponFragment)
                    .replace(R.id.fl_insurance, insuranceFragment)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_product, productChooseFragment)
                    .replace(R.id.fl_coupon_root, couponFragment)
                    .commit();
        }

        // Passes the swiped flag to the fee view through the shared state after turning off its
        // points display.
        consumeState.setCardSwiped(true);
        feeInfoFragment.setShowIntegral(false);
        feeObservable.notifyObservers(consumeState);
    }

    @Override
    public void fragmentResume() {
        // With an empty amount, the state resets to 0 with a default product: PRODUCT_QUICK when a
        // card is inserted, PRODUCT_T0 otherwise. The product view is re-notified in both cases,
        // so it also refreshes when an amount is kept.
        String amount = Tools.s(mEtAmount);
        if (TextUtils.isEmpty(amount)) {//当输入金额为空时重置金额和状态

            consumeState.setAmount(0.0);
            if (AppPreferences.isCardInserted) {
                consumeState.setProductType(ConsumeStateVO.PRODUCT_QUICK);
            } else {
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
            }
        }
        productObservable.notifyObservers(consumeState);
    }

    public void showCoupons(List<CouponsBean> data) {
        couponFragment.setSourceType("YHK");

        // When the swipe info carries a positive priceUp, each PROFIT_BAG coupon with a RANGE fee
        // limit has its lower fee limit raised by priceUp. The sum uses BigDecimal built from the
        // decimal string, so a lower limit of 0.6 with priceUp 0.1 becomes exactly 0.7. The coupon
        // objects are changed in place before they reach the coupon fragment.
        if (swipInfo != null && !TextUtils.isEmpty(swipInfo.priceUp)) {
            BigDecimal priceUp = new BigDecimal(swipInfo.priceUp);

            for (CouponsBean coupon : data) {
                if ("PROFIT_BAG".equals(coupon.getCouponType()) && "RANGE".equals(coupon.getFeeLimitType())
                        && priceUp.doubleValue() > 0) {
                    Double lowerFeeLimit = coupon.getFeeLimitLower();

                    lowerFeeLimit = new BigDecimal(Double.toString(lowerFeeLimit)).add(priceUp).doubleValue();
                    coupon.setFeeLimitLower(lowerFeeLimit);
                }
            }
        }

        couponFragment.loadCoupons(data);
    }

    public void showInsuranceText(InsuranceTextInfo info) {
        insuranceFragment.setInsuranceTextInfo(info);
    }

    public void showCreditCardAuthDialog() {
        // The dialog cannot be cancelled, so only its buttons close it. Confirm sets the intercept
        // flag in AppPreferences, opens credit card auth and finishes the host activity.
        if (confirmDialog == null) {
            confirmDialog = new CommonHintDialog(getActivity(), "21", AppPreferences.posModel,
                    new CommonHintDialog.ActionListener() {

                        @Override
                        public void onCancelClick() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(getContext(), UICreditCardAuth.class);
                            AppPreferences.isFromIntercept = true;
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();

    }


    public void updateDeviceSettings() {
        // The buy-insurance preference mirrors the insurance checkbox only when insurance is
        // wired; otherwise it is forced off. The device observer then receives the state, so
        // deviceControllerFragment must have attached.
        if (consumeState.isConfirmed()) {
            AppPrefs.getInstance().setBuyInsurance(isInsuranceChecked());
        } else {
            AppPrefs.getInstance().setBuyInsurance(false);
        }
        deviceObservable.notifyObservers(consumeState);
    }

    public void submitPayment() {
        // Applies the same single-transaction cap as the submit button's no-coupon path, then
        // hands the amount to the presenter for validation. No coupon is submitted here.
        double amount = NumberUtils.toDouble(Tools.s(mEtAmount));

        if (92 == getActivity().getIntent().getIntExtra("businessType", 21) &&
                "Y".equals(AppPreferences.merchantNo)) {
            if (amount > NumberUtils.toDouble(AppPreferences.posModel)) {
                double amountLimit = NumberUtils.toDouble(AppPreferences.posModel);
                if (amount > amountLimit) {
                    Tools.showNotify(getContext(), String.format("单笔最高交易金额 ¥%s", NumberUtils.formatNumber(amountLimit, 16)));
                    return;
                }
            }
        }

        presenter.validateAmount(amount);
    }


    public boolean isInsuranceChecked() {
        // insuranceFragment is null outside confirmed mode, which is why updateDeviceSettings
        // calls this only when confirmed.
        return insuranceFragment.isInsuranceChecked();
    }

    @Override
    public void hasCoupon(CouponsBean couponsBean) {
        // The chosen coupon, or null, goes into the shared state and the fee view recalculates.
        // The submit button reads it back from consumeState.
        consumeState.setCoupon(couponsBean);
        feeObservable.notifyObservers(consumeState);
    }

    public void onCashAvailable(CashAvailableBean availableBean) {
    }

    public void onRebateRuleLoaded(RebateRuleBean ruleBean) {
    }

    @Override
    public void onAccountEntered(String account, String cardHolderName, String storageNumber) {
        // Shows a dialog only while attached to an activity, then hands the account details to the
        // presenter.
        if (getActivity() != null) Tools.showDialog(getActivity());
        presenter.bindAccount(account, cardHolderName, storageNumber);
    }

    @Override
    public void onSelectChanged(boolean isCheck, String amount) {
        // Stores the rebate amount only when checked and above zero; otherwise it stores "0". A
        // checked "12.5" stores "12.5", while a checked "0" or an unchecked box stores "0".
        if (isCheck && NumberUtils.toDouble(amount) > 0.0) {
            MMKVManager.encodeString(MMKVConstant.REBATE_AMOUNT, amount);
        } else {
            MMKVManager.encodeString(MMKVConstant.REBATE_AMOUNT, "0");
        }
    }

    public void onRebateChanged(boolean isCheck, String amount) {
    }

    public boolean hasCouponSelected() {
        // The result comes from the coupon fragment's back handling.
        return couponFragment.handleBackPressed();
    }

    @Override
    public void onInsuranceChanged(InsuranceBean data) {
        // The insurance choice joins the shared state and the fee view recalculates.
        consumeState.setInsurance(data);
        feeObservable.notifyObservers(consumeState);
    }

    public void clearAmount() {
        // Clearing the text fires the text watchers, so onTextChanged runs again with empty text.
        mEtAmount.getText().clear();
    }

    /**
     * Counts a show event and makes the switcher visible. It scrolls only when there is more than
     * one advert.
     */
    public void showAdvert(ArrayList<AdvertBean> advertList) {
        Tools.figureCount(getContext(), "YS_PAYNEWSHOW");
        mAdSwitcher.setVisibility(View.VISIBLE);
        if (adAdapter == null) {
            adAdapter = new AdvertAdapter(getActivity(), advertList);
        }
        mAdSwitcher.setAdapter(adAdapter);
        adAdapter.setOnItemClickListener(this::openAdvertLink);
        if (advertList.size() > 1) {
            mAdSwitcher.start();
        } else {
            mAdSwitcher.startNoScroll();
        }
    }

    private void openAdvertLink(AdvertBean advert) {
        // A redirect of "N" disables the click. Other redirects append the customer number and a
        // fixed app tag. operationalLocationFlag links go through CommonUtils.appendQueryParam
        // into the common web view, while all others get the parameters concatenated after a "&"
        // and open in the advert web view.
        if (!"N".equals(advert.redirect)) {
            String url = advert.redirectAddress;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                if (url.contains("operationalLocationFlag")) {
                    intent.setClass(getContext(), UICommonWebView.class);
                    intent.putExtra("url",
                            CommonUtils.appendQueryParam(url, "userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA"));
                } else {
                    url = url + "&userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA";
                    intent.setClass(getContext(), UIADWebShow.class);
                    intent.putExtra("url", url);
                }
                startActivity(intent);
            }
        }
    }

    public void hideAdvert() {
        mAdSwitcher.setVisibility(View.GONE);
    }

    public void destroyAdvert() {
        // The switcher is destroyed only while visible, so a hidden or never-shown switcher is
        // left as it is.
        if (mAdSwitcher != null && mAdSwitcher.getVisibility() == View.VISIBLE) {
            mAdSwitcher.destory();
        }
    }

    public void showRemainTip(RemainTipBean tipBean) {
        // Remain tips, fee label hiding and points rules are all passed straight to the fee
        // fragment.
        feeInfoFragment.showRemainTip(tipBean);
    }

    public void clearFeeTip() {
        feeInfoFragment.hideFeeLabel();
    }

    public void showPointsRule(PointsRuleBean data) {
        feeInfoFragment.setPointsRule(data);
    }
}
