/*
 * Runs the member consume screen: it takes a typed amount, checks it, and fans the shared
 * consumeState out to child fragments through three ChangeNotifyingObservables. consumeObservable
 * feeds MemberFeeInfoFragment, productObservable feeds MemberProductChooseFragment (only for
 * NOTVIP and posCollection), and deviceObservable feeds the attached DeviceControllerFragment. The
 * presenter drives the screen: onResume asks it for trade data, and it calls back into
 * setAmountLimit, onSwipInfoLoaded, onCustomerLoaded and the dialog methods. setConsumeType and
 * setPresetAmount must be called before onActivityCreated, because initLayout branches on
 * consumeType and hands presetAmount to the fee fragment. setPresenter must be called before
 * onResume.
 */
package com.ng8.mobile.ui.memberconsume;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.ng8.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.ng8.mobile.ui.consume.fragment.FragmentResumable;
import com.ng8.mobile.ui.consume.fragment.MemberProductChooseFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CurrentIntegralCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Three roles meet here: it receives product picks from the chooser (onOptionSelected), resume
 * callbacks from it (fragmentResume), and fee results from the fee fragment (onResult), which
 * writes the rebate fee into the actual amount text.
 */
public class MemberConsumeFragment extends Fragment implements
        MemberProductChooseFragment.ChooseListener, FragmentResumable, MemberFeeInfoFragment.FeeInfoListener {
    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;
    @BindView(R.id.tv_actual_amount)
    TextView mTvActualAmount;
    @BindView(R.id.tv_actual_amount_label)
    TextView mTlActualAmountLabel;
    @BindView(R.id.tv_vip_right)
    TextView mTvVipRight;
    @BindView(R.id.fl_fee_root)
    FrameLayout mFlFee;
    @BindView(R.id.rl_settle_info)
    RelativeLayout mSettleInfo;
    @BindView(R.id.rl_vip_rights)
    RelativeLayout mVipRight;
    @BindView(R.id.rl_follow_customer)
    RelativeLayout mFollowCustomer;
    @BindView(R.id.refresh_follow_customer)
    RelativeLayout mRefreshFollowCustomer;
    @BindView(R.id.tv_remain_settle)
    TextView mTvRemainSettle;
    @BindView(R.id.refresh_follow_customer_name)
    TextView mRefreshCustomerName;
    @BindView(R.id.tv_confirm_amount)
    TextView mTvConfirmAmount;
    @BindView(R.id.iv_refresh)
    ImageView mRefreshBtn;
    /**
     * This is the key for nearly every branch here; the values compared are NOTVIP, posCollection,
     * V_INTEGRALS, EFFLOW, USE_CARD, EFPQ and EFTX. It stays null until setConsumeType gets a
     * non-empty value.
     */
    private String consumeType;
    /**
     * It is only read in initLayout, where it is passed to feeInfoFragment.setFeeRate, so it must
     * be set before onActivityCreated.
     */
    private double presetAmount;
    // 非负金额，最多两位小数
    private Pattern amountPattern = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");
    private MemberConsumePresenter presenter;
    /**
     * The defaults of 10 and 50000 hold until setAmountLimit replaces them; a minimum of 0 turns
     * off the lower check in onClick.
     */
    private double minAmount = 10;
    private double maxAmount = 50000;
    private MemberFeeInfoFragment feeInfoFragment;
    private FollowCustomerFragment followCustomerFragment;
    private CommonHintDialog creditAuthDialog;
    private MemberProductChooseFragment productChooseFragment;
    private Animation rotateAnim;
    private HintDialog tipDialog;
    private HintDialog alertDialog;
    /**
     * All three observables pass the same consumeState instance, so observers see its current
     * values at notify time rather than a snapshot.
     */
    private ChangeNotifyingObservable consumeObservable;
    private ChangeNotifyingObservable productObservable;
    private ChangeNotifyingObservable deviceObservable;
    /**
     * While this is true, onTextChanged leaves mTvActualAmount alone, so the text shown is the one
     * onResult writes from the fee calculation.
     */
    private boolean actualAmountPending = true;
    private SwipInfoShowBean swipInfo;
    private DeviceControllerFragment deviceControllerFragment;
    /**
     * This is the single mutable state object for the screen; onTextChanged, onOptionSelected and
     * the follow-customer methods change it in place before notifying.
     */
    private final ConsumeStateVO consumeState = new ConsumeStateVO();

    private View rootView;



    /**
     * The presenter receives whatever consumeType holds at this moment, so setConsumeType should
     * come first or the presenter gets null.
     */
    public void setPresenter(MemberConsumePresenter presenter) {
        this.presenter = presenter;
        presenter.setTradeType(consumeType);
    }

    /**
     * 按钮点击
     */
    @OnClick({R.id.btn_submit, R.id.iv_refresh, R.id.tv_confirm_amount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The submit checks run in order and stop at the first failure: trade data
                // present, stored integrals customer for V_INTEGRALS, t0 floor, t0 limit, and
                // EFFLOW remaining flow.
                if (swipInfo == null) {
                    Tools.showNotify(this.getContext(), "交易信息为空，请关闭重新进入该界面");
                    return;
                }
                if ("V_INTEGRALS".equals(consumeType) && TextUtils.isEmpty(AppPrefs.getInstance().getIntegralsCustomer())) {
                    Tools.showNotify(this.getContext(), "权益数据为空，请关闭重新进入该界面");
                    return;
                }
                double amount = NumberUtils.toDouble(Tools.s(mEtAmount));
                double limit = NumberUtils.toDouble(swipInfo.t0LimitAmount);
                double remainFlow = NumberUtils.toDouble(swipInfo.remainingFlow);
                // PRODUCT_T0 is set for the t0 option in onOptionSelected, and here it enforces the
                // 10-yuan floor and the t0 limit. PRODUCT_T1 (t1) skips both checks.
                if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 && amount < 10) {
                    Tools.showNotify(getContext(), "今日到账金额不能小于10元");
                    return;
                }
                if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 && amount > limit) {
                    showLimitDialog("结算额度超限", "结算额度超限，请于明日重新进行交易或换其他特权服务进行交易");
                    return;
                }
                // This check depends only on consumeType and not on product type. For example,
                // with remainingFlow "500" and amount 600, the limit dialog is shown.
                if ("EFFLOW".equals(consumeType) && amount > remainFlow) {
                    showLimitDialog("刷卡金额超限", "刷卡金额已超出你的结算额度，更换其他特权服务进行交易");
                    return;
                }
                // presenter.validateAmount is reached only when every check above has passed.
                presenter.validateAmount(amount);
                break;
            case R.id.tv_confirm_amount:
            case R.id.iv_refresh:
                double inputAmount = NumberUtils.toDouble(Tools.s(mEtAmount));
                // With minAmount 10, an input of 5 shows the minimum notice. With minAmount 0 that
                // branch is skipped, so only the maximum is checked.
                if (minAmount != 0 && inputAmount < minAmount) {
                    Tools.showNotify(getContext(), String.format("单笔最低交易金额 %s 元", NumberUtils.formatNumber(minAmount, 16)));
                    return;
                } else if (inputAmount > maxAmount) {
                    Tools.showNotify(getContext(), String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(maxAmount, 16)));
                    return;
                } else {
                    // The spin started here is stopped by onCustomerLoaded or clearCustomer.
                    mRefreshBtn.startAnimation(rotateAnim);
                    // The timer emits once after one second; the subscriber runs on the main
                    // thread, where submitAmount sends the query.
                    Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> submitAmount(inputAmount, aLong));
                }
                break;
        }
    }

    // 金额以分为单位提交
    private void submitAmount(double inputAmount, Long aLong) {
        // Converts yuan to fen, rounded to a whole number of fen: 12.5 becomes "1250".
        presenter.queryCurrentCustomer(Math.round(inputAmount * 100) + "");
    }

    /**
     * 查询交易数据回调
     *
     * @param swipInfo 查询交易数据
     */
    public void onSwipInfoLoaded(SwipInfoShowBean swipInfo) {
        // This stored value is what the submit button and the USE_CARD, EFPQ and EFTX coupon logic
        // in onTextChanged depend on.
        this.swipInfo = swipInfo;
        actualAmountPending = true;
        mTlActualAmountLabel.setText("应结算金额：");
        mFlFee.setVisibility(View.VISIBLE);
        // For NOTVIP and posCollection the chooser renders the trade data itself. Other types fill
        // the VIP rights text and the remaining t0 limit here instead.
        if (("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) && productChooseFragment != null) {
            productChooseFragment.bindSwipInfo(swipInfo);
        } else {
            mTvVipRight.setText(swipInfo.equityMsg);
            mTvRemainSettle.setText(getString(R.string.remain_limit_t0, NumberUtils.formatNumberString(this.swipInfo.t0LimitAmount, 16)));
        }
        // The card number and fee mode are written to AppPrefs for use outside this fragment.
        AppPrefs.getInstance().setVipOpenCardNo(this.swipInfo.bankCardNo);
        AppPrefs.getInstance().setVipFeeMode(this.swipInfo.feeMode);
        // This needs deviceControllerFragment to have been attached via onAttachFragment, and
        // feeInfoFragment to have been created by initLayout.
        deviceControllerFragment.setSwipInfo(swipInfo);
        feeInfoFragment.setSwipInfo(swipInfo);
        consumeObservable.notifyObservers(consumeState);
    }

    /**
     * 限额不足弹框
     */
    public void showLimitDialog(String title, String content) {
        // Any open limit dialog is dismissed first, so at most one is showing. The negative button
        // finishes the host activity; the positive button only closes the dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new HintDialog.Builder(MemberConsumeFragment.this.getActivity())
                .setTitle(title)
                .setTitleBold(true)
                .setContent(content)
                .setLeftAligned(true)
                .setNegativeButton("返回犀牛会员", (dialog, which) -> {
                    dialog.dismiss();
                    MemberConsumeFragment.this.getActivity().finish();
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }


    /**
     * 提示框
     */
    public void showWarningDialog(String content) {
        // This follows the same one-at-a-time pattern as showLimitDialog. Its single button closes
        // the dialog and calls presenter.goBack.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new HintDialog.Builder(MemberConsumeFragment.this.getActivity())
                .setTitle("温馨提示")
                .setTitleBold(true)
                .setContent(content)
                .setPositiveButton("返回犀牛会员", (dialog, which) -> {
                    dialog.dismiss();
                    presenter.goBack();
                })
                .create();
        if (tipDialog != null && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    public void setConsumeType(String consumeType) {
        // A null or empty argument keeps the earlier value instead of clearing it.
        if (!TextUtils.isEmpty(consumeType)) {
            this.consumeType = consumeType;
        }
    }

    public void setPresetAmount(double presetAmount) {
        this.presetAmount = presetAmount;
    }

    public void saveParamAndSubmit(String param) {
        // The value must be stored first, because checkAndSubmit reads it back through
        // AppPreferences.getProType and rejects an empty one.
        AppPreferences.setProType(param);
        checkAndSubmit();
    }

    /**
     * 选择产品回调
     */
    @Override
    public void onOptionSelected(int type) {
        // Ids other than the two settle-date options leave the product type unchanged, but the fee
        // observer is still notified.
        switch (type) {
            case R.id.rl_settle_date_t1:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T1);
                break;
            case R.id.rl_settle_date_t0:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
                break;
        }
        consumeObservable.notifyObservers(consumeState);
    }

    @Override
    public void onResume() {
        // Trade data is reloaded on every resume, not only the first one.
        super.onResume();
        presenter.loadTradeData();
    }


    public void showProductChoose() {
        // The chooser is only put into fl_choose_product here, not in initLayout. In every case
        // cardSwiped is reset to false and the fee observer is notified.
        if ("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) {
            if (productChooseFragment != null) {
                getFragmentManager().beginTransaction().replace(R.id.fl_choose_product, productChooseFragment).commit();
            }
        }
        consumeState.setCardSwiped(false);
        consumeObservable.notifyObservers(consumeState);
    }

    @Override
    public void fragmentResume() {
        // An empty input resets both the amount and the settle state to t0 (PRODUCT_T0).
        if (TextUtils.isEmpty(Tools.s(mEtAmount))) {
            consumeState.setAmount(0);
            consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
        }
        if (("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) && productObservable != null) {
            productObservable.notifyObservers(consumeState);
        }
    }


    public void notifyConsumeState() {
        // Only the device controller is notified; the fee and product observers are not.
        deviceObservable.notifyObservers(consumeState);
    }


    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public MemberConsumeFragment() {

    }


    public static MemberConsumeFragment newInstance() {
        // The bundle is empty; consume type, preset amount and presenter are set through setters
        // instead.
        Bundle args = new Bundle();
        MemberConsumeFragment fragment = new MemberConsumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_member_consume, container, false);
        // The bound view fields are null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout runs here, after onCreateView has bound the views it touches.
        initLayout();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Only a DeviceControllerFragment child creates deviceObservable. notifyConsumeState and
        // onSwipInfoLoaded depend on that child being attached.
        if (childFragment instanceof DeviceControllerFragment) {
            deviceObservable = new ChangeNotifyingObservable();
            deviceControllerFragment = (DeviceControllerFragment) childFragment;
            deviceControllerFragment.setMemberMode(true);
            deviceObservable.addObserver(deviceControllerFragment);
        }
    }

    void initLayout() {
        // The rotation uses a linear interpolator so the refresh icon spins at a steady speed.
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // These are the default visibilities; the branches below then hide rows per consume type.
        mFollowCustomer.setVisibility(View.VISIBLE);
        mRefreshFollowCustomer.setVisibility(View.GONE);
        mSettleInfo.setVisibility(View.VISIBLE);
        mVipRight.setVisibility(View.VISIBLE);
        // For NOTVIP and posCollection the chooser is created and wired but not yet added to the
        // layout, and the settle and VIP rows are hidden.
        if ("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) {
            productObservable = new ChangeNotifyingObservable();
            productChooseFragment = MemberProductChooseFragment.newInstanceWithRights("member", consumeType);
            productObservable.addObserver(productChooseFragment);
            productChooseFragment.setResumeListener(this);
            productChooseFragment.setChooseListener(this);
            mSettleInfo.setVisibility(View.GONE);
            mVipRight.setVisibility(View.GONE);
        } else if ("V_INTEGRALS".equals(consumeType)) {
            mFollowCustomer.setVisibility(View.GONE);
        }
        // The fee fragment is created and put into fl_fee_root on every call, so consumeObservable
        // always points at the fee fragment currently shown.
        consumeObservable = new ChangeNotifyingObservable();
        feeInfoFragment = MemberFeeInfoFragment.newInstance();
        consumeObservable.addObserver(feeInfoFragment);
        feeInfoFragment.setProductType(consumeType);
        feeInfoFragment.setFeeRate(presetAmount);
        feeInfoFragment.setOnFeeResultListener(this);
        getFragmentManager().beginTransaction().replace(R.id.fl_fee_root, feeInfoFragment).commit();
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));

    }

    /**
     * 设置提示文本
     */
    private void setAmountHint(String hint) {
        SpannableString ss = new SpannableString(hint);
        // The true flag makes 18 a dip size, so the hint stays 18dip whatever the input's own text
        // size.
        float availableHint = 18;
        ss.setSpan(new AbsoluteSizeSpan((int) availableHint, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtAmount.setHint(new SpannedString(ss));
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double amount = NumberUtils.toDouble(s.toString());
        consumeState.setAmount(amount);
        if (("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) && productObservable != null) {
            productObservable.notifyObservers(consumeState);
        }
        consumeObservable.notifyObservers(consumeState);
        if (!actualAmountPending) {
            mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(NumberUtils.toDouble(s.toString()), 16)));
        }
        if ("V_INTEGRALS".equals(consumeType)) {
            mTvConfirmAmount.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
        }
        // Coupons for USE_CARD, EFPQ and EFTX need swipInfo; until trade data loads, no coupon is
        // set. For USE_CARD the coupon applies only once the amount reaches couponLimitLower.
        if ("USE_CARD".equals(consumeType) && swipInfo != null && amount >= NumberUtils.toDouble(swipInfo.couponLimitLower)) {
            // If couponLimitLower is "100", an amount of 99.99 falls to the else branch and clears
            // the coupon. An amount of 100 sets a coupon with swipInfo's couponId and
            // couponAmount.
            CouponsBean coupon = new CouponsBean();
            coupon.setId(swipInfo.couponId);
            coupon.setAmount(NumberUtils.toDouble(swipInfo.couponAmount));
            consumeState.setCoupon(coupon);
            consumeObservable.notifyObservers(consumeState);
        } else if (swipInfo != null && ("EFPQ".equals(consumeType) || "EFTX".equals(consumeType))) {
            // EFPQ and EFTX get a fixed coupon amount of 3.0 whatever the typed amount, including
            // 0.
            CouponsBean coupon = new CouponsBean();
            coupon.setId(swipInfo.couponId);
            coupon.setAmount(3.0);
            consumeState.setCoupon(coupon);
            consumeObservable.notifyObservers(consumeState);
        } else {
            // Clearing the coupon here means one set earlier does not survive once the amount
            // drops below the threshold or the type gets no coupon.
            consumeState.setCoupon((CouponsBean) null);
            consumeObservable.notifyObservers(consumeState);
        }

    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        int pos = text.length();
        if (pos > 0) {
            if (!amountPattern.matcher(text).find()) {
                s.delete(pos - 1, pos);
            }
        }
    }


    /**
     * 选择会员回调
     */
    public void onFollowCustomerSelected(FollowBean customer) {
        // V_INTEGRALS keeps the follow-customer row hidden, so selection is ignored for it.
        // Otherwise a fresh follow fragment is shown with the customer under "data" and "member"
        // under "from".
        if (!"V_INTEGRALS".equals(consumeType)) {
            followCustomerFragment = FollowCustomerFragment.newInstance("member");
            Bundle args = new Bundle();
            args.putParcelable("data", customer);
            args.putString("from", "member");
            followCustomerFragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, followCustomerFragment).commit();
            consumeState.setFollow(customer);
            consumeObservable.notifyObservers(consumeState);
        }
    }

    /**
     * 设置限额
     *
     * @param lowerLimit 下限
     * @param upperLimit 上限
     */
    public void setAmountLimit(double lowerLimit, double upperLimit) {
        minAmount = lowerLimit;
        maxAmount = upperLimit;
        // A lower limit of 10 and an upper of 50000 give the two-value select_limit1 hint. A lower
        // limit of 0 gives the upper-only select_limit hint and also disables the minimum check in
        // onClick.
        if (lowerLimit != 0) {
            setAmountHint(getString(R.string.select_limit1, NumberUtils.formatNumber(lowerLimit, 16),
                    NumberUtils.formatNumber(upperLimit, 16)));
        } else {
            setAmountHint(getString(R.string.select_limit, NumberUtils.formatNumber(upperLimit, 16)));
        }
    }

    public void resetFollowCustomer() {
        // This shows an empty follow fragment and clears the follow customer in consumeState,
        // except for V_INTEGRALS.
        if (!"V_INTEGRALS".equals(consumeType)) {
            followCustomerFragment = FollowCustomerFragment.newInstance("member");
            getFragmentManager().beginTransaction().replace(R.id.rl_follow_customer, followCustomerFragment).commit();
            consumeState.setFollow((FollowBean) null);
            consumeObservable.notifyObservers(consumeState);
        }
    }

    public void checkAndSubmit() {
        // It stops at the first failed condition: no network, then any of customer number, consume
        // type, product type or terminal info empty.
        if(!Tools.isNetAvail(getContext())){
            Tools.showNotify(getContext(),"请检查网络");
            return;
        }
        if (TextUtils.isEmpty(AppPreferences.getCustomerNo())
                || TextUtils.isEmpty(consumeType)
                || TextUtils.isEmpty(AppPreferences.getProType())
                || TextUtils.isEmpty(AppPreferences.getTerminalInfo())
        ) {
            Tools.showNotify(getContext(),"刷卡数据校验失败");
            return;
        }
        if ("NOTVIP".equals(consumeType) || "posCollection".equals(consumeType)) {
            presenter.loadSwipInfo(AppPreferences.getProType(), "");    //通用产品不需要传消费类型
        } else {
            presenter.loadSwipInfo(AppPreferences.getProType(), consumeType);
        }
    }

    public void showCreditAuthDialog() {
        // The dialog is built once and reused, and it cannot be cancelled by back or outside
        // touch. Confirm sets isFromIntercept, opens UICreditCardAuth and finishes the host
        // activity.
        if (creditAuthDialog == null) {
            creditAuthDialog = new CommonHintDialog(getActivity(), "21",
                    AppPreferences.posModel, new CommonHintDialog.ActionListener() {
                @Override
                public void onCancelClick() {
                    creditAuthDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    //跳转到授权界面
                    Intent intent = new Intent(getContext(), UICreditCardAuth.class);
                    AppPreferences.isFromIntercept = true;
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            creditAuthDialog.setCancelable(false);
        }
        creditAuthDialog.show();
    }

    public void onCustomerLoaded(CurrentIntegralCustomer customer) {
        // This stops the spin started in onClick. The stored customer number is what the submit
        // path checks for V_INTEGRALS, so a null customer clears it and blocks submit.
        rotateAnim.cancel();
        if (customer != null) {
            mRefreshCustomerName.setText(customer.customerName);
            AppPrefs.getInstance().setIntegralsCustomer(customer.customerNo);
        } else {
            AppPrefs.getInstance().setIntegralsCustomer("");
        }
    }

    public void clearCustomer() {
        AppPrefs.getInstance().setIntegralsCustomer("");
        rotateAnim.cancel();
    }

    public void showRefreshCustomer() {
        mRefreshFollowCustomer.setVisibility(View.VISIBLE);
        presenter.queryIntegralCustomer();
    }

    public void clearAmountInput() {
        mEtAmount.getText().clear();
    }

    public void showRefreshError(String content) {
        // Clearing the stored customer blocks V_INTEGRALS submit until a later onCustomerLoaded
        // stores one again.
        AppPrefs.getInstance().setIntegralsCustomer("");
        mRefreshFollowCustomer.setVisibility(View.GONE);
        Tools.showNotify(getContext(), content);
    }

    public void showWarning(String content) {
        showWarningDialog(content);
    }

    @Override
    public void onResult(CalcFeeVO feeVO) {
        // The fee fragment's rebate fee replaces whatever amount text was shown.
        mTvActualAmount.setText(getString(R.string.money_label,NumberUtils.formatNumber(feeVO.getRebateFee().doubleValue(), 16)));
    }
}
