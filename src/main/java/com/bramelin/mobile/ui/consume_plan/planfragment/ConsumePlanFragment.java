/*
 * Drives a plan-based card payment screen: the user enters an amount, which is checked against the
 * plan's per-transaction limit and then given to a ConsumePresenter to check a coupon or start the
 * transaction. One ConsumeStateVO holds the amount, product type, plan customer and coupon. Three
 * FragmentObserver instances push it to the fee, product-choice and device-controller child
 * fragments whenever it changes. FeeInfoFragment reports the computed final amount back through
 * onResult, and ProductChooseFragment reports product switches and its own resume. setPresenter
 * must be called before onResume, and loadDataSuccess must deliver swipe data before a submit can
 * go through.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.consume.ConsumePresenter;
import com.bramelin.mobile.ui.consume.FragmentObserver;
import com.bramelin.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.bramelin.mobile.ui.consume.fragment.FeeInfoFragment;
import com.bramelin.mobile.ui.consume.fragment.FragmentResumeListener;
import com.bramelin.mobile.ui.consume.fragment.ProductChooseFragment;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Instrumented
public class ConsumePlanFragment extends Fragment implements
        FeeInfoFragment.CalculateResult,
        ProductChooseFragment.ProductChangedListener,
        FragmentResumeListener,
        View.OnTouchListener {

    @BindView(R.id.tv_more_hint) TextView mTvMoreHint;
    @BindView(R.id.rl_more_hint) View mRlMoreHint;
    @BindView(R.id.et_input_swip_acc) EditText mEtAmount;
    @BindView(R.id.tv_actual_amount) TextView mTvActualAmount;
    private RigntsHintDialog mInterceptDialog;
    private ConsumePresenter mPresenter;
    private DeviceControllerFragment mDeviceControllerFragment;
    private FeeInfoFragment mFeeInfoFragment;
    private PlanCustomerFragment mPlanCustomerFragment;
    private ProductChooseFragment mChooseFragment;
    private View mView;
    private SwipInfoShowBean mSwipeBean;
    private FragmentObserver mFeeObserver;
    private FragmentObserver mDeviceObserver;
    private FragmentObserver mProdObserver;
    /**
     * The one state object passed in every notification; because it is final, every observer
     * receives the same instance.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();
    /**
     * Per-transaction ceiling from the plan, read from singleUpperLimit in onResume and lowered to
     * productLimit in singleLimit.
     */
    private double planLimit;
    private double productLimit;
    /**
     * Matches digits, optionally followed by a dot and one or two decimals: "12", "12." and
     * "12.34" match, while "12.345" and ".5" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");
    private PlanDetailBean bean;
    public static ConsumePlanFragment newInstance() {
        Bundle bundle = new Bundle();
        ConsumePlanFragment fragment = new ConsumePlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPresenter(ConsumePresenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_consume_plan, container, false);
        mView.setOnTouchListener(this);      return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, not in onCreateView, so the bound fields stay null until the
        // activity is created; initViews needs mTvActualAmount to be bound.
        ButterKnife.bind(this, mView);
        initViews();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Only a DeviceControllerFragment child creates mDeviceObserver, so notifyDeviceFragment
        // and loadDataSuccess need that child attached first.
        if(childFragment instanceof DeviceControllerFragment){
            mDeviceObserver = new FragmentObserver();
            mDeviceControllerFragment = (DeviceControllerFragment) childFragment;
            mDeviceObserver.addObserver(mDeviceControllerFragment);
        }
    }

    /**
     * Creates the fee and product observers and their fragments, wires their callbacks back to
     * this fragment and shows the fee fragment. It marks the state as a plan payment before the
     * first fee notification. The product fragment is added to the layout only later, by
     * consumePay.
     */
    void initViews() {
        mProdObserver = new FragmentObserver();
        mFeeObserver = new FragmentObserver();
        mFeeInfoFragment = FeeInfoFragment.newInstance();
        mChooseFragment = ProductChooseFragment.newInstance();
        mFeeObserver.addObserver(mFeeInfoFragment);
        mProdObserver.addObserver(mChooseFragment);
        mChooseFragment.setResumeListener(this);
        mChooseFragment.setProductChangedListener(this);
        mFeeInfoFragment.setCalculateResult(this);
        getFragmentManager().beginTransaction().replace(R.id.fl_fee_root, mFeeInfoFragment).commit();
        state.setPlan(true);
        mFeeObserver.notifyObservers(state);
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit updates the shared amount. The product fragment is notified only outside quick
        // pay; the fee fragment is notified on every edit.
        double d = NumberUtils.toDouble(s.toString());
        state.setAmount(d);
        if (!AppContext.isQuickPay) mProdObserver.notifyObservers(state);
        mFeeObserver.notifyObservers(state);
    }

    // Drops the last typed character when the input is not an amount with at most two decimals.
    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String content = s.toString();
        final int length = content.length();
        if (length > 0) {
            Matcher m = pat.matcher(content);
            if (m.find()) {
            } else {
                // Deleting a character changes the text again, so both watcher callbacks run once
                // more on the shorter text: "12.345" becomes "12.34", which then matches.
                s.delete(length - 1, length);
            }
        }
    }
    /**
     * Shows the plan customer summary in fl_plan_info, passing the bean under the "data" key that
     * PlanCustomerFragment reads, and records the bean in the shared state.
     */
    public void followCustomer(PlanDetailBean bean){
        mPlanCustomerFragment = PlanCustomerFragment.newInstance();
        Bundle bl = new Bundle();
        bl.putParcelable("data", bean);
        mPlanCustomerFragment.setArguments(bl);
        getFragmentManager().beginTransaction().replace(R.id.fl_plan_info, mPlanCustomerFragment).commit();
        state.setPalnCustomerInfo(bean);
    }

    /**
     * Stores the product limit and caps planLimit at it, then builds the amount hint: a non-zero
     * singleLimit shows both limits, otherwise only planLimit is shown. Example: planLimit 5000
     * with productLimit 3000 leaves planLimit at 3000.
     */
    public void singleLimit(double singleLimit, double productLimit) {
        this.productLimit = productLimit;
        if (planLimit > productLimit) {
            planLimit = productLimit;
        }
        if (singleLimit != 0) {
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(singleLimit, 16), NumberUtils.formatNumber(planLimit, 16)));
        } else {
            mEtAmount.setHint(getString(R.string.select_limit, NumberUtils.formatNumber(planLimit, 16)));
        }

    }

    /**
     * Checks the network, customer number, product type and login key in that order, showing a
     * notice and stopping at the first failure. Only when all four pass does the presenter fetch
     * swipe data for the product type.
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

    public void showInterceptDialog() {
        // The dialog is built once and reused on later calls. Confirming sets isFromIntercept,
        // opens credit card authorization and finishes the host activity.
        if (null == mInterceptDialog) {
            mInterceptDialog = new RigntsHintDialog(getActivity(), "21", AppContext.transNeedAuthAmount, new RigntsHintDialog.CommonCallback() {
                @Override
                public void handleCancel() {
                    mInterceptDialog.dismiss();
                }

                @Override
                public void handleConfirm() {
                    Intent i = new Intent(getContext(), UICreditCardAuth.class);
                    AppContext.isFromIntercept = true;
                    startActivity(i);
                    getActivity().finish();
                }
            });
            mInterceptDialog.setCancelable(false);
        }
        mInterceptDialog.show();
    }

    @OnClick(R.id.btn_submit_plan)
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_submit_plan:
                // Submission needs the swipe data from loadDataSuccess, because the coupon check
                // sends its cardRate.
                if (mSwipeBean == null) {
                    Tools.showNotify(getContext(), "交易信息为空，请关闭重新进入该界面");
                    return;
                }
                String content = Tools.s(mEtAmount);
                // The limit is checked only while planLimit is below productLimit; once
                // singleLimit has capped it to productLimit, this check does not apply. Example:
                // planLimit 2000, productLimit 3000 and amount 2500 show the limit notice and
                // stop.
                if (planLimit < productLimit && NumberUtils.toDouble(content) > planLimit) {
                    Tools.showNotify(String.format("单笔最高交易金额 %s 元", NumberUtils.formatNumber(planLimit, 16)));
                    return;
                }
                CouponsBean couponInfo = state.getCouponInfo();
                // With a coupon outside quick pay, the coupon is checked first; PRODUCT_T0
                // sends "MD", any other sends "T1".
                if (couponInfo != null && !AppContext.isQuickPay) {
                    String productCode = "T1";
                    if (state.getProductType() == ConsumeStateVO.PRODUCT_T0) {
                        productCode = "MD";
                    }
                    mPresenter.checkCoupons(couponInfo.getId(), mSwipeBean.cardRate, content, productCode, couponInfo.getCouponNo());
                } else {
                    double amount = NumberUtils.toDouble(content);
                    mPresenter.gotoTrans(amount );
                }
                break;
        }
    }

    /**
     * Keeps the swipe data with VIPRate cleared and hands it to the product fragment (outside
     * quick pay), the device fragment and the fee fragment. It then recalculates fees with the
     * current state.
     */
    public void loadDataSuccess(SwipInfoShowBean data) {
        mSwipeBean = data;
        mSwipeBean.VIPRate="";
        if (!AppContext.isQuickPay) mChooseFragment.setSwipeBean(data);
        mDeviceControllerFragment.setSwipeBean(data);
        mFeeInfoFragment.setSwipeBean(data);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void onResult(final CalcFeeVO entity) {
        double d = entity.getFinalAmount().doubleValue();
        // Replaces the zero amount set in initViews with the fee fragment's final amount,
        // formatted as money.
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(d, 16)));
    }

    @Override
    public void onProductChanged(int viewId) {
        // Maps the T1 and T0 settlement rows to product types; any other id leaves the type
        // unchanged, but fees are recalculated in every case.
        switch (viewId) {
            case R.id.rl_settle_date_t1:
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                break;
            case R.id.rl_settle_date_t0:
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                break;
        }
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Reads the plan bean from the host activity's intent on each resume, so the amount and
        // plan customer are refilled every time; singleUpperLimit must parse as a number.
        bean=getActivity().getIntent().getParcelableExtra("detailBean");
        if(bean!=null){
            setPlanConsumeIndex(bean);
            planLimit =Double.parseDouble(bean.singleUpperLimit);
        }

        mPresenter.onResume();
    }

    /**
     * Shows the bank name and last four card digits when a card number is present. It then fills
     * the expected amount, which runs the text watchers and updates the state, puts the cursor at
     * the end and shows the plan customer.
     */
    public void setPlanConsumeIndex(PlanDetailBean planBean){
        String cardNumber = planBean.cardNo;
        if (!TextUtils.isEmpty(cardNumber)) {
            mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint, planBean.bankShortName, Tools.getLastFour(cardNumber)));
        }
        mEtAmount.setText(planBean.expectedAmount);
        mEtAmount.setSelection(mEtAmount.getText().length());
        followCustomer(planBean);
    }

    public void setMdTips(String tips) {
    }

    public void consumePay() {
        // Puts the product choice fragment into fl_choose_product in the host's layout.
        getFragmentManager().beginTransaction().replace(R.id.fl_choose_product, mChooseFragment).commit();
    }

    @Override
    public void fragmentResume() {
        // An empty amount resets the state to zero and to the default product: PRODUCT_QUICK in quick pay,
        // otherwise PRODUCT_T0.
        if (TextUtils.isEmpty(Tools.s(mEtAmount))) {
            state.setAmount(0.0D);
            if (AppContext.isQuickPay) {
                state.setProductType(ConsumeStateVO.PRODUCT_QUICK);
            } else {
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
            }
        }
        // The product fragment gets the state whether or not the amount was reset.
        mProdObserver.notifyObservers(state);
    }

    public void notifyDeviceFragment() {
        mDeviceObserver.notifyObservers(state);
    }

    /**
     * Starts the transaction directly with the typed amount, without the limit and coupon checks
     * done in onClick.
     */
    public void gotoTrans() {
        double amount = NumberUtils.toDouble(Tools.s(mEtAmount) );
        mPresenter.gotoTrans(amount );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view, so taps on empty areas
        // do not fall through to views behind this fragment.
        return true;
    }

    public void setProductType(String type) {
        // The type is stored app-wide because getSwipCardData reads it back from AppContext.
        AppContext.setProductType(type);
        getSwipCardData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
