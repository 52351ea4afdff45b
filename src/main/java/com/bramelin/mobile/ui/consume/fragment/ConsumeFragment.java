/*
 * Runs the amount-entry screen of the consume flow. The fragment keeps one ConsumeStateVO and
 * pushes it through separate FragmentObserver instances to the fee, product-choice, coupon and
 * device fragments, and it hands submission to ConsumePresenter. Public methods such as
 * loadDataSuccess, followCustomer, singleLimit and loadCouponSuccess take results from outside and
 * fold them into that state or into the views. Child fragments report back through the implemented
 * listener interfaces, which update the state or the shown total. setPresenter must be called
 * before onResume, and onCreateView must have run before any text change or state method, because
 * initViews creates the observers.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.consume.ConsumePresenter;
import com.bramelin.mobile.ui.consume.FragmentObserver;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.bramelin.mobile.ui.consumeduty.ConsumeDutyGuide;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@Instrumented
public class ConsumeFragment extends Fragment
        implements FeeInfoFragment.CalculateResult, ProductChooseFragment.ProductChangedListener,
        FragmentResumeListener, CouponFragment.OnHasCouponListener {
    /**
     * Device types for which the free-fee prompt animation may run; initViews matches them exactly
     * against AppContext.getUserDevizeType().
     */
    private static final String[] SUPPORT_DEVICES = {"M7", "TY711", "TYhestia711", "K205", "WP30"};

    @BindView(R.id.tv_more_hint) TextView mTvMoreHint;
    @BindView(R.id.rl_more_hint) View mRlMoreHint;
    @BindView(R.id.et_input_swip_acc) EditText mEtAmount;
    @BindView(R.id.tv_actual_amount) TextView mTvActualAmount;
    @BindView(R.id.tv_quick_pay_get_more) TextView mTvQuickPayGetMore;
    @BindView(R.id.rl_free_fee) View mRlFreeFee;
    @BindView(R.id.iv_finger) View mIvFinger;
    @BindView(R.id.rl_bottom_container) View mRlBottom;
    @BindView(R.id.nsv_view) View mNsvBottom;

    private View mView;

    private ConsumePresenter mPresenter;
    private SwipInfoShowBean mSwipeBean;
    private DeviceControllerFragment mDeviceControllerFragment;
    /**
     * Each observer carries the shared state to one fragment. mDeviceObserver exists only once a
     * DeviceControllerFragment child has attached, so notifyDeviceFragment and loadDataSuccess
     * depend on that attach having happened.
     */
    private FragmentObserver mProdObserver, mFeeObserver, mDeviceObserver, mCouponObserver;
    private FeeInfoFragment mFeeInfoFragment;
    private FollowCustomerFragment mFollowCustomerFragment;
    private ProductChooseFragment mChooseFragment;
    private CouponFragment mCouponFragment;

    /**
     * quickPayHelpUrl is read from the launching intent only in quick-pay mode; smAnimation does
     * nothing unless mShowSm equals "true".
     */
    private String quickPayHelpUrl, mShowSm;
    /**
     * isShowFinger is true while the free-fee row is collapsed, so smAnimation animates only when
     * the amount crosses into or out of range; mIsSupport is decided once in initViews.
     */
    private boolean isShowFinger = true, mIsSupport;
    /**
     * The single mutable state handed to every notify call, so each observer sees all earlier
     * changes to amount, product type, coupon, customer and fee merging.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();
    /**
     * Accepts digits with an optional point and at most two decimals: "12", "12." and "12.34"
     * match, while "12.345" and ".5" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");
    private RigntsHintDialog mInterceptDialog;
    /**
     * These run a fraction from 0 to 1 and from 1 to 0, which smAnimation scales into the free-fee
     * row height.
     */
    private ValueAnimator slideDown = ValueAnimator.ofFloat(0, 1);
    private ValueAnimator slideUp = ValueAnimator.ofFloat(1, 0);

    /**
     * The arguments bundle stays empty; all inputs arrive through setters, the presenter and the
     * host activity's intent.
     */
    public static ConsumeFragment newInstance() {
        Bundle args = new Bundle();
        ConsumeFragment fragment = new ConsumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onResume, getSwipCardData or a submit, because each of them calls
     * mPresenter without a null check.
     */
    public void setPresenter(ConsumePresenter presenter) {
        mPresenter = presenter;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_consume, container, false);
        // Binding has to come before initViews, because initViews writes to bound views such as
        // mTvActualAmount and mTvQuickPayGetMore.
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    /**
     * Only a DeviceControllerFragment child is tracked, and its observer is created here rather
     * than in initViews.
     */
    @Override public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof DeviceControllerFragment) {
            mDeviceObserver = new FragmentObserver();
            mDeviceControllerFragment = (DeviceControllerFragment) childFragment;
            mDeviceObserver.addObserver(mDeviceControllerFragment);
        }
    }

    /**
     * Stores the type globally in AppContext, where getSwipCardData reads it back, and then
     * refetches the swipe data.
     */
    public void setProductType(String productType) {
        AppContext.setProductType(productType);
        getSwipCardData();
    }

    /**
     * Called once from onCreateView. It creates the fee, chooser and coupon fragments, registers
     * each with its own observer and sets this fragment as their listener, so later notify calls
     * and callbacks reach them.
     */
    void initViews() {
        mProdObserver = new FragmentObserver();
        mFeeObserver = new FragmentObserver();
        mCouponObserver = new FragmentObserver();
        mCouponFragment = CouponFragment.newInstance();
        mFeeInfoFragment = FeeInfoFragment.newInstance();
        mChooseFragment = ProductChooseFragment.newInstance();
        mFeeObserver.addObserver(mFeeInfoFragment);
        mProdObserver.addObserver(mChooseFragment);
        mCouponObserver.addObserver(mCouponFragment);

        mChooseFragment.setResumeListener(this);
        mChooseFragment.setProductChangedListener(this);
        mCouponFragment.setHasCouponListener(this);
        mFeeInfoFragment.setCalculateResult(this);

        mShowSm = getActivity().getIntent().getStringExtra("show_sm");
        // Device support is decided once here, so a device type that changes after view creation
        // is not picked up.
        mIsSupport = Arrays.asList(SUPPORT_DEVICES).contains(AppContext.getUserDevizeType());
        // Only the fee fragment is placed now; consumePay places the product chooser and coupon
        // fragments later.
        getFragmentManager().beginTransaction().replace(R.id.fl_fee_root, mFeeInfoFragment).commit();
        // The total shows 0.00 until the fee fragment reports through onResult.
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
        if (AppContext.isQuickPay) {
            mTvQuickPayGetMore.setVisibility(View.VISIBLE);
            quickPayHelpUrl = getActivity().getIntent().getStringExtra("help_url");
        } else {
            mTvQuickPayGetMore.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the typed text into the state on every change. In quick pay only the fee fragment is
     * told, which matches loadDataSuccess giving the chooser and coupon fragments no swipe data in
     * that mode.
     */
    @OnTextChanged(value = R.id.et_input_swip_acc) public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        double amount = NumberUtils.toDouble(s.toString());
        state.setAmount(amount);
        if (!AppContext.isQuickPay) {
            mProdObserver.notifyObservers(state);
            mCouponObserver.notifyObservers(state);
        }
        mFeeObserver.notifyObservers(state);
        // The prompt animation needs a supported device and loaded swipe data, because it reads
        // the guide bounds from mSwipeBean.
        if (mIsSupport && mSwipeBean != null) {
            smAnimation(amount);
        }
    }

    /**
     * Slides the free-fee row open to 30dp when the amount enters the guide range and closed when
     * it leaves. With 3000 and 5000 passed as the default bounds, typing 4000 opens it once, and
     * 6000 then closes it; further amounts on the same side of the range do nothing.
     */
    private void smAnimation(double amount) {
        if ("true".equals(mShowSm)) {
            int flag = Tools.dp2px(getContext(), 30);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlFreeFee.getLayoutParams();
            boolean inRange = (amount >= NumberUtils.toDoubleOrDefault(mSwipeBean.guideSMAmountMin, 3000))
                    && (amount <= NumberUtils.toDoubleOrDefault(mSwipeBean.guideSMAmountMax, 5000));
            // Both branches flip isShowFinger, so each crossing animates only once; the finger
            // shake started here keeps repeating in reverse.
            if (isShowFinger && inRange) {
                isShowFinger = false;
                Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_infinity);
                shakeAnimation.setRepeatMode(Animation.REVERSE);
                shakeAnimation.setRepeatCount(Animation.INFINITE);
                mIvFinger.startAnimation(shakeAnimation);
                slideDown.setDuration(500);
                slideDown.addUpdateListener(animation -> {
                    float f = NumberUtils.toFloat(animation.getAnimatedValue().toString());
                    // The height is the animated fraction times 30dp, so slideDown grows the row
                    // from 0 to full height and slideUp shrinks it back.
                    params.height = (int) (flag * f);
                    mRlFreeFee.setLayoutParams(params);
                });
                slideDown.start();
            } else if (!isShowFinger && !inRange) {
                isShowFinger = true;
                slideUp.setDuration(500);
                slideUp.addUpdateListener(animation -> {
                    float f = NumberUtils.toFloat(animation.getAnimatedValue().toString());
                    params.height = (int) (flag * f);
                    mRlFreeFee.setLayoutParams(params);
                });
                slideUp.start();
            }
        }
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String str = s.toString();
        int length = str.length();
        if (length > 0) {
            boolean isMatch = pat.matcher(str).find();
            if (!isMatch) {
                // Deleting edits the same Editable, which fires the watcher again, so a pasted
                // "1a2" is trimmed to "1a" and then "1", and text that never matches is trimmed to
                // empty.
                s.delete(length - 1, length);
            }
        }
    }

    /**
     * Shows the follow-customer fragment with the given data and stores the customer so the fee
     * fragment recalculates; noneFollow does the same with no arguments and a null customer.
     */
    public void followCustomer(FollowBean data) {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle args = new Bundle();
        args.putParcelable("data", data);
        mFollowCustomerFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, mFollowCustomerFragment).commit();
        state.setCustomerInfo(data);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * Sets the amount hint: a zero minimum shows only the maximum, and otherwise both bounds are
     * shown, so 100 and 20000 give the range form.
     */
    public void singleLimit(double singleMin, double singleMax) {
        if (singleMin != 0) {
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(singleMin, 16),
                    NumberUtils.formatNumber(singleMax, 16)));
        } else {
            mEtAmount.setHint(getString(R.string.select_limit, NumberUtils.formatNumber(singleMax, 16)));
        }
    }

    public void noneFollow() {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, mFollowCustomerFragment).commit();
        state.setCustomerInfo(null);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * Checks the network, customer number, product type and login key in that order, showing a
     * notice and stopping at the first check that fails; only when all four pass does it ask the
     * presenter for swipe data.
     */
    public void getSwipCardData() {
        if (!Tools.isNetAvail(getContext())) {
            Tools.showNotify(getContext(), "请检查网络");
            return;
        }
        if (TextUtils.isEmpty(AppContext.getCustomerNo())) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }
        String productType = AppContext.getProductType();
        if (TextUtils.isEmpty(productType)) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }
        if (TextUtils.isEmpty(AppContext.getLoginKey())) {
            Tools.showNotify(getContext(), "刷卡数据校验失败");
            return;
        }
        mPresenter.getSwipCardData(productType);
    }

    /**
     * Builds the dialog once and reuses it afterwards. It is not cancelable, so the user must
     * choose cancel, which only dismisses it, or confirm.
     */
    public void showInterceptDialog() {
        if (mInterceptDialog == null) {
            mInterceptDialog = new RigntsHintDialog(getActivity(), "21", AppContext.transNeedAuthAmount,
                    new RigntsHintDialog.CommonCallback() {
                        @Override public void handleCancel() {
                            mInterceptDialog.dismiss();
                        }

                        // Sets AppContext.isFromIntercept, opens UICreditCardAuth and then
                        // finishes the host activity, which closes this screen.
                        @Override public void handleConfirm() {
                            Intent intent = new Intent(getContext(), UICreditCardAuth.class);
                            AppContext.isFromIntercept = true;
                            ConsumeFragment fragment = ConsumeFragment.this;
                            if (!((Object) fragment instanceof Context)) {
                                fragment.startActivity(intent);
                            } else {
                                VdsAgent.startActivity((Context) (Object) fragment, intent);
                            }
                            getActivity().finish();
                        }
                    });
            mInterceptDialog.setCancelable(false);
        }
        // GrowingIO tracking hook for dialogs
        if (!((Object) mInterceptDialog instanceof Dialog)) {
            mInterceptDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) mInterceptDialog);
        }
    }

    @OnClick({ R.id.btn_submit, R.id.tv_quick_pay_get_more, R.id.rl_free_fee })
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.btn_submit:
            // A submit before loadDataSuccess has stored the swipe data shows a notice and stops.
            if (mSwipeBean == null) {
                Tools.showNotify(getContext(), "交易信息为空，请关闭重新进入该界面");
                return;
            }
            // With a coupon chosen, submission goes through a coupon check instead of straight to
            // the transaction; settle type is "MD" for PRODUCT_T0 and "T1" otherwise.
            CouponsBean couponInfo = state.getCouponInfo();
            String s = Tools.s(mEtAmount);
            if (couponInfo != null && !AppContext.isQuickPay) {
                String settleType = state.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "MD" : "T1";
                mPresenter.checkCoupons(couponInfo.getId(), mSwipeBean.cardRate, s, settleType,
                        couponInfo.getCouponNo());
            } else {
                // Without a coupon, the amount is checked against the auth limit only for
                // BUSINESS_TYPE_RZ, with purchase as the default when the intent carries no type.
                // For example, with isNeedAuth "Y" and a limit of 5000, an amount of 6000 shows a
                // notice, while 5000 passes.
                double amount = NumberUtils.toDouble(s);
                int type = getActivity().getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
                if (AppConfig.BUSINESS_TYPE_RZ == type) {
                    if ("Y".equals(AppContext.isNeedAuth) && (amount > NumberUtils.toDouble(
                            AppContext.transNeedAuthAmount))) {
                        double limit = NumberUtils.toDouble(AppContext.transNeedAuthAmount);
                        if (amount > limit) {
                            Tools.showNotify(getContext(),
                                    String.format("单笔最高交易金额 ¥%s", NumberUtils.formatNumber(limit, 16)));
                            return;
                        }
                    }
                }
                mPresenter.gotoTrans(amount);
            }
            break;
        case R.id.tv_quick_pay_get_more:
            Tools.dataCount(getActivity(), "module_swip_card_pay", "swip_card_pay", "云闪付教程");
            // Uses a fixed help page when no URL came from the intent; outside quick-pay mode this
            // always applies, because the field is only set in quick-pay mode.
            if (TextUtils.isEmpty(quickPayHelpUrl)) {
                quickPayHelpUrl = "http://cn.unionpay.com/zt/2016/127198856/pages/web/QP.html?v=20180225";
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(quickPayHelpUrl));
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
            break;
        case R.id.rl_free_fee:
            // Counts the tap, then opens ConsumeDutyGuide with the current amount and this screen
            // as the source.
            Tools.figureCount(getActivity(), "click_float");
            Intent it = new Intent(getContext(), ConsumeDutyGuide.class);
            it.putExtra("amount", NumberUtils.toDouble(Tools.s(mEtAmount)));
            it.putExtra("sm_from", "ConsumeFragment");
            if (!((Object) this instanceof Context)) {
                startActivity(it);
            } else {
                VdsAgent.startActivity((Context) (Object) this, it);
            }
            break;
        }
    }

    public void loadDataSuccess(SwipInfoShowBean swipeBean) {
        // Hands the swipe data to every fragment that uses it, then renotifies the fee fragment so
        // it recalculates. mDeviceControllerFragment is dereferenced without a check, so that
        // child must already be attached.
        this.mSwipeBean = swipeBean;
        if (!AppContext.isQuickPay) {
            mChooseFragment.setSwipeBean(swipeBean);
            mCouponFragment.setSwipeBean(swipeBean);
        }
        mDeviceControllerFragment.setSwipeBean(swipeBean);
        mFeeInfoFragment.setSwipeBean(swipeBean);
        mFeeObserver.notifyObservers(state);
    }

    @Override public void onResult(CalcFeeVO vo) {
        // Shows the final amount computed by the fee fragment; after initViews, this is the only
        // place the total label changes.
        mTvActualAmount.setText(
                getString(R.string.money_label, NumberUtils.formatNumber(vo.getFinalAmount().doubleValue(), 16)));
    }

    /**
     * PRODUCT_T0 and PRODUCT_T1 map the two settle-date rows; other ids keep the current type but still
     * re-notify.
     */
    @Override public void onProductChanged(int resId) {
        switch (resId) {
        case R.id.rl_settle_date_t0:
            state.setProductType(ConsumeStateVO.PRODUCT_T0);
            break;
        case R.id.rl_settle_date_t1:
            state.setProductType(ConsumeStateVO.PRODUCT_T1);
            break;
        }
        // Only the fee and coupon fragments are renotified; the product chooser, which reported
        // the change, is not.
        mFeeObserver.notifyObservers(state);
        mCouponObserver.notifyObservers(state);
    }

    /**
     * PRODUCT_QUICK marks quick pay, which disables fee merging.
     */
    public void quickPay() {
        // Unlike consumePay, this places no chooser or coupon fragment and notifies only the fee
        // fragment.
        state.setProductType(ConsumeStateVO.PRODUCT_QUICK);
        state.setMergeFee(false);
        mFeeObserver.notifyObservers(state);
    }

    @Override public void onResume() {
        // Reports the resume to VdsAgent before the super call, then asks the presenter to
        // refresh, so mPresenter must be set by this point.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        mPresenter.onResume();
    }

    public void consumePay() {
        // Places the product chooser and coupon fragments in one transaction and turns fee merging
        // on, the counterpart of quickPay.
        getFragmentManager().beginTransaction().replace(R.id.fl_choose_product, mChooseFragment).replace(
                R.id.fl_coupon_root, mCouponFragment).commit();
        state.setMergeFee(true);
        mFeeObserver.notifyObservers(state);
    }

    @Override public void fragmentResume() {
        // The product chooser calls this as its resume listener. An empty amount field resets the
        // state to zero with T0, or with quick pay in that mode, before the chooser is renotified.
        String amount = Tools.s(mEtAmount);
        if (TextUtils.isEmpty(amount)) {
            state.setAmount(0);
            if (AppContext.isQuickPay) {
                state.setProductType(ConsumeStateVO.PRODUCT_QUICK);
            } else {
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
            }
        }
        mProdObserver.notifyObservers(state);
    }

    public void loadCouponSuccess(List<CouponsBean> result) {
        mCouponFragment.setCouponList(result);
    }

    /**
     * Once shown, the hint row is never hidden again by this class.
     */
    public void setMdTips(String tips) {
        mTvMoreHint.setText(tips);
        mRlMoreHint.setVisibility(View.VISIBLE);
    }

    /**
     * Depends on onAttachFragment having created mDeviceObserver.
     */
    public void notifyDeviceFragment() {
        mDeviceObserver.notifyObservers(state);
    }

    public void gotoTrans() {
        // Applies the same auth-limit check as the submit button's no-coupon path, reading the
        // amount from the field again rather than taking it as a parameter.
        double amount = NumberUtils.toDouble(Tools.s(mEtAmount));
        int type = getActivity().getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        if (AppConfig.BUSINESS_TYPE_RZ == type) {
            if ("Y".equals(AppContext.isNeedAuth) && (
                    amount > NumberUtils.toDouble(AppContext.transNeedAuthAmount))) {
                double limit = NumberUtils.toDouble(AppContext.transNeedAuthAmount);
                if (amount > limit) {
                    Tools.showNotify(getContext(), String.format("单笔最高交易金额 ¥%s", NumberUtils.formatNumber(limit, 16)));
                    return;
                }
            }
        }
        mPresenter.gotoTrans(amount);
    }

    /**
     * Stores the coupon reported by the coupon fragment; a non-null coupon makes submit go through
     * checkCoupons instead of gotoTrans.
     */
    @Override public void hasCoupon(CouponsBean couponsBean) {
        state.setCouponInfo(couponsBean);
        mFeeObserver.notifyObservers(state);
    }

    public boolean isClosePopupWindow() {
        return mCouponFragment.isClosePopupWindow();
    }

    /**
     * This override and the two below it only forward the event to VdsAgent after the super call,
     * unlike onResume, where VdsAgent runs first.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
