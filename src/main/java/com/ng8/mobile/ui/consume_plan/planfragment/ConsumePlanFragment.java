/*
 * Runs a payment screen for a chosen plan, keeping the entered amount, product type, coupon and
 * plan in one shared ConsumeStateVO. Changes to that state are pushed through three
 * ChangeNotifyingObservable channels: fee info, product choice and device control child fragments.
 * onResume reads the plan from the host activity's intent, fills the amount and per-transaction
 * limit, then asks the presenter to init the pay view. The presenter calls back into setLimit,
 * setSwipInfo and showProductFragment. Fee results return through onResult, and submit checks card
 * info and the limit before handing off to the presenter. setPresenter must be called before the
 * fragment resumes.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.ConsumePresenter;
import com.ng8.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.ng8.mobile.ui.consume.fragment.FeeInfoFragment;
import com.ng8.mobile.ui.consume.fragment.FragmentResumable;
import com.ng8.mobile.ui.consume.fragment.ProductChooseFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.regex.Pattern;

public class ConsumePlanFragment extends Fragment implements View.OnTouchListener, FeeInfoFragment.ResultListener,
        ProductChooseFragment.ProductChangeListener, FragmentResumable {
    @BindView(R.id.rl_more_hint)
    View mRlMoreHint;
    @BindView(R.id.tv_more_hint)
    TextView mTvMoreHint;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;
    @BindView(R.id.tv_actual_amount)
    TextView mTvActualAmount;
    private ConsumePresenter presenter;
    /**
     * The single state object shared by every observer; it is changed in place and the same
     * instance is passed on each notification.
     */
    private final ConsumeStateVO consumeState = new ConsumeStateVO();
    /**
     * limitAmount starts as the plan's single-transaction upper limit and is clamped down to
     * maxLimit by setLimit; onClick enforces it only while it is below maxLimit.
     */
    private double limitAmount, maxLimit;
    /**
     * Stays null until setSwipInfo runs, and onClick refuses to submit while it is null.
     */
    private SwipInfoShowBean swipInfo;
    private ProductChooseFragment productChooseFragment;
    private PlanCustomerFragment planCustomerFragment;
    private DeviceControllerFragment deviceControllerFragment;
    private ChangeNotifyingObservable feeObservable;
    private ChangeNotifyingObservable productObservable;
    private View rootView;
    private FeeInfoFragment feeInfoFragment;
    private PlanDetailBean planDetail;
    /**
     * Built on first use by showAuthDialog and reused after that.
     */
    private CommonHintDialog authDialog;
    private ChangeNotifyingObservable deviceObservable;
    /**
     * Checked against the whole amount text in afterTextChanged after every edit.
     */
    private Pattern amountPattern = Pattern.compile("");

    /**
     * Adds an empty arguments bundle; the plan is read from the activity's intent instead.
     */
    public static ConsumePlanFragment newInstance() {
        Bundle args = new Bundle();
        ConsumePlanFragment fragment = new ConsumePlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before onResume, which calls presenter.initPayView without a null check.
     */
    public void setPresenter(ConsumePresenter presenter) {
        this.presenter = presenter;
    }


    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consume_plan, container, false);
        // Registers the fragment's own touch handler, which consumes every touch on the root view.
        rootView.setOnTouchListener(this);
        return rootView;

    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must happen before setupFragments, which writes to mTvActualAmount; it also
        // attaches the amount text watcher.
        ButterKnife.bind(this, rootView);
        setupFragments();
    }

    /**
     * Only DeviceControllerFragment children are handled. Each attach replaces deviceObservable,
     * so only the latest device fragment is observed, and notifyDeviceObservers and setSwipInfo
     * depend on this having run.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof DeviceControllerFragment) {
            deviceObservable = new ChangeNotifyingObservable();
            deviceControllerFragment = (DeviceControllerFragment) childFragment;
            deviceObservable.addObserver(deviceControllerFragment);

        }
    }

    /**
     * Creates the fee and product channels and wires this fragment as their result, resume and
     * change listener. Only the fee fragment is placed now; the product fragment waits for
     * showProductFragment. It then marks the state authorized, pushes it to fee observers and
     * shows the money label with an empty value.
     */
    void setupFragments() {

        productObservable = new ChangeNotifyingObservable();
        feeObservable = new ChangeNotifyingObservable();
        feeInfoFragment = FeeInfoFragment.newInstance();
        productChooseFragment = ProductChooseFragment.newInstance();
        feeObservable.addObserver(feeInfoFragment);
        productObservable.addObserver(productChooseFragment);
        productChooseFragment.setResumeListener(this);
        productChooseFragment.setProductChangeListener(this);
        feeInfoFragment.setResultListener(this);

        // commit() schedules the transaction rather than running it at once, so the fragment is
        // not yet in the layout when the notify below runs.
        getFragmentManager().beginTransaction().replace(R.id.fl_fee_root, feeInfoFragment).commit();
        consumeState.setAuthorized(true);
        feeObservable.notifyObservers(consumeState);
        mTvActualAmount.setText(getString(R.string.money_label, ""));

    }

    /**
     * Runs on every edit and parses the whole text into the state's amount, so "12.5" gives 12.5.
     * Product observers are skipped while a card is inserted, but fee observers are always told so
     * the fee tracks each keystroke.
     */
    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        consumeState.setAmount(NumberUtils.toDouble(sequence.toString()));
        if (!AppPreferences.isCardInserted) {
            productObservable.notifyObservers(consumeState);
        }
        feeObservable.notifyObservers(consumeState);
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable sequence) {
        // Editable.delete below fires the watchers again, so the check repeats on the shorter text
        // until it matches or the field is empty. Only the last character is removed, wherever the
        // edit was made.
        if (sequence == null)
            return;
        String inputString = sequence.toString();
        int length = inputString.length();

        // Drop the last typed character when the input no longer matches the amount pattern
        if (length > 0) {
            if (!amountPattern.matcher(inputString).find()) {
                sequence.delete(length - 1, length);
            }
        }
    }

    /**
     * Replaces whatever is in fl_plan_info with a new customer fragment each time; fillPlanDetail
     * calls this on every resume. The detail is also stored in consumeState for later observers.
     */
    public void showPlanCustomer(PlanDetailBean detail) {
        planCustomerFragment = PlanCustomerFragment.newInstance();
        Bundle arg = new Bundle();
        arg.putParcelable("", detail);
        planCustomerFragment.setArguments(arg);
        getFragmentManager().beginTransaction().replace(R.id.fl_plan_info, planCustomerFragment).commit();
        consumeState.setPlanDetail(detail);
    }

    /**
     * Example: the plan gives limitAmount 5000 and limitMax is 3000, so limitAmount becomes 3000.
     * With limitMin 100 the hint shows the range 100 to 3000; with limitMin 0 it shows only the
     * upper value.
     */
    public void setLimit(double limitMin, double limitMax) {
        maxLimit = limitMax;
        if (limitAmount > maxLimit) {
            limitAmount = limitMax;
        }
        if (limitMin != 0)
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(limitMin, 16), NumberUtils.formatNumber(limitAmount, 16)));
        else
            mEtAmount.setHint(getString(R.string.select_limit,  NumberUtils.formatNumber(limitAmount, 16)));
    }

    /**
     * Checks network, customer number, product type and terminal info in that order. The first
     * check that fails shows a notice and stops; only when all pass does the presenter load card
     * info for proType.
     */
    public void checkConditions() {
        if (!CommonUtils.isNetworkConnected(getContext())) {
            CommonUtils.showNotify(getContext(), "");
            return;
        }
        if (TextUtils.isEmpty(AppPreferences.getCustomerNo())) {
            CommonUtils.showNotify(getContext(), "");
            return;
        }
        String proType = AppPreferences.getProType();
        if (TextUtils.isEmpty(proType)) {
            CommonUtils.showNotify(getContext(), "");
            return;
        }

        if (TextUtils.isEmpty(AppPreferences.getTerminalInfo())) {
            CommonUtils.showNotify(getContext(), "");
            return;
        }

        presenter.loadSwipInfo(proType);
    }


    /**
     * The dialog cannot be cancelled, so only its buttons close it. Confirm sets isFromIntercept
     * before opening card authorization and finishes the host activity.
     */
    public void showAuthDialog() {
        if (authDialog == null) {
            authDialog = new CommonHintDialog(getActivity(), "", AppPreferences.posModel, new CommonHintDialog.ActionListener() {
                @Override
                public void onCancelClick() {
                    authDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(getContext(), UICreditCardAuth.class);
                    AppPreferences.isFromIntercept = true;
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            authDialog.setCancelable(false);
        }
        authDialog.show();
    }

    /**
     * Example: with limitAmount 3000, maxLimit 5000 and 3500 entered, a notice is shown and
     * nothing is submitted. When limitAmount equals maxLimit this check is skipped and the amount
     * goes straight to the presenter.
     */
    @OnClick(R.id.btn_submit_plan)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_plan:
                if (swipInfo == null) {
                    CommonUtils.showNotify(getContext(), "");
                    return;
                }
                CouponsBean couponsBean = consumeState.getCoupon();
                String amountString = CommonUtils.getTextNoSpaces(mEtAmount);
                double amount = NumberUtils.toDouble(amountString);
                if (limitAmount < maxLimit) {
                    if (amount > limitAmount) {
                        CommonUtils.showNotify(String.format("", NumberUtils.formatNumber(limitAmount, 16)));
                        return;
                    }
                }
                // A chosen coupon is used only when no card is inserted; otherwise, or with no
                // coupon, the amount goes to validateAmount.
                if (couponsBean != null && !AppPreferences.isCardInserted) {
                    // The product-type argument depends only on whether T0 is selected; T1 and
                    // quick both take the second value.
                    String t = consumeState.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "" : "";
                    presenter.submitYhkPay(couponsBean.getId(), swipInfo.cardRate, amountString, t, couponsBean.getCouponNo());
                } else {
                    presenter.validateAmount(amount);
                }
                break;
        }
    }

    /**
     * Must run only after setupFragments and after a DeviceControllerFragment has attached, since
     * all three children are used directly. VIPRate is overwritten on the caller's bean. Fee
     * observers are then re-notified so the fee is worked out again with the new rates.
     */
    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
        swipInfo.VIPRate = "";
        if (!AppPreferences.isCardInserted) {
            productChooseFragment.setSwipInfo(swipInfo);
        }
        deviceControllerFragment.setSwipInfo(swipInfo);
        feeInfoFragment.setSwipInfo(swipInfo);
        feeObservable.notifyObservers(consumeState);
    }

    @Override
    public void onResult(CalcFeeVO vo) {
        // Shows the rebate fee from the fee calculation as the actual amount.
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(vo.getRebateFee().doubleValue(), 16)));
    }

    @Override
    public void onProductChanged(int id) {
        // Row ids other than the T1 and T0 rows leave the product type as it was, but fees are
        // still re-notified.
        switch (id) {
            case R.id.rl_settle_date_t1:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T1);
                break;
            case R.id.rl_settle_date_t0:
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
                break;
        }
        feeObservable.notifyObservers(consumeState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume. The amount is refilled and limitAmount is reset from the
        // plan, undoing any clamp from an earlier setLimit.
        planDetail = getActivity().getIntent().getParcelableExtra("");
        if (planDetail != null) {
            fillPlanDetail(planDetail);
            limitAmount = NumberUtils.toDouble(planDetail.singleUpperLimit);
        }
        presenter.initPayView();
    }

    /**
     * setText fires the text watcher, so consumeState and its observers are updated with the plan
     * amount. The card hint is set only when a card number is present, and the cursor is moved to
     * the end.
     */
    public void fillPlanDetail(PlanDetailBean planDetail) {
        String bankNo = planDetail.cardNo;
        if (!TextUtils.isEmpty(bankNo)) {
            mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint, planDetail.bankShortName, CommonUtils.lastFourOrSelf(bankNo)));
        }
        mEtAmount.setText(planDetail.amount);
        mEtAmount.setSelection(mEtAmount.getText().length());
        showPlanCustomer(planDetail);
    }

    public void showProductFragment() {
        // Reuses the instance built in setupFragments, so setupFragments must have run first.
        getFragmentManager().beginTransaction().replace(R.id.fl_choose_product, productChooseFragment).commit();
    }

    /**
     * Called by the product fragment through setResumeListener. With an empty amount the state
     * resets to 0, with the quick product when a card is inserted and T0 otherwise. The state is
     * always pushed to product observers.
     */
    @Override
    public void fragmentResume() {
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtAmount))) {
            consumeState.setAmount(0);
            if (AppPreferences.isCardInserted) {
                consumeState.setProductType(ConsumeStateVO.PRODUCT_QUICK);
            } else {
                consumeState.setProductType(ConsumeStateVO.PRODUCT_T0);
            }
        }
        productObservable.notifyObservers(consumeState);
    }

    // Consume all touches so they do not reach views underneath this fragment
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    public void onInputEmpty(String string) {

    }

    public void notifyDeviceObservers() {
        // Needs deviceObservable, which exists only after a DeviceControllerFragment has attached.
        deviceObservable.notifyObservers(consumeState);
    }

    public void submitAmount() {
        // Skips the swipInfo, limit and coupon checks that onClick applies and goes straight to
        // the presenter.
        double amount = NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mEtAmount));
        presenter.validateAmount(amount);
    }

    public void handlePassword(String payPass) {
        // Stores the given string as the product type, which checkConditions then reads back from
        // preferences.
        AppPreferences.setProType(payPass);
        checkConditions();

    }


}
