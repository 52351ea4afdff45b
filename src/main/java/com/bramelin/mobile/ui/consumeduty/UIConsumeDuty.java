/*
 * Runs the small-amount payment screen: the user types an amount, the screen keeps it to at most
 * two decimals, shows the amount after fees, and submits it. Each edit stores the parsed amount in
 * the shared ConsumeStateVO and pushes that state to the fee fragment through mFeeObserver. The
 * fee fragment reports back through onResult. The presenter loads swipe data, which
 * loadDataSuccess hands to both fragments, and the follow-customer callbacks swap in a fragment
 * and update the customer in the same state. initViews must run before any text or presenter
 * callback, because it creates the observers and the presenter those callbacks use.
 */
package com.bramelin.mobile.ui.consumeduty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.bramelin.mobile.ui.consume.FragmentObserver;
import com.bramelin.mobile.ui.consume.fragment.ConsumeFragment;
import com.bramelin.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.bramelin.mobile.ui.consume.fragment.FeeInfoFragment;
import com.bramelin.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明 小额消费
 */
public class UIConsumeDuty extends BaseKeyboardActivity<ConsumeDutyPresenter> implements
        FeeInfoFragment.CalculateResult,
        ConsumeDutyView {

    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.rl_bottom_container)
    View mRlBottom;


    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;

    //提示信息
    @BindView(R.id.tv_consume_hint)
    TextView mTvConsumeHint;
    //到帐金额
    @BindView(R.id.tv_actual_amount)
    TextView mTvActualAmount;

    @BindView(R.id.ll_root)
    SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.nsv_view)
    View mNsvView;
    @BindView(R.id.line1)
    View mViewLine;

    /**
     * Created in initViews and placed into fl_fee_root; it is the only observer of mFeeObserver
     * and the source of onResult callbacks.
     */
    private FeeInfoFragment mFeeInfoFragment;

    /**
     * Unlike the fee fragment, this one is declared in the layout and looked up by id, so it
     * exists once the content view is set.
     */
    private DeviceControllerFragment mDeviceControllerFragment;

    private FollowCustomerFragment mFollowCustomerFragment;

    private FragmentObserver mFeeObserver;

    private FragmentObserver mDeviceObserver;

    /**
     * Stays null until loadDataSuccess; the submit button refuses to proceed while it is null.
     */
    private SwipInfoShowBean mSwipeBean;

    /**
     * A single instance is reused for every notification, so observers always receive the latest
     * amount, customer and product type together.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();

    public static ConsumeFragment newInstance() {
        Bundle args = new Bundle();
        ConsumeFragment fragment = new ConsumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setProductType(String productType) {
        // Stores the product type globally before reloading, because getSwipCardData reads it back
        // from AppContext rather than from state.
        AppContext.setProductType(productType);
        getSwipCardData();
    }


    @Override
    public void initViews() {
        mTvHeader.setText("小额支付");
        mPresenter = new ConsumeDutyPresenter();
        mPresenter.attachView(this);

        mFeeObserver = new FragmentObserver();
        mFeeInfoFragment = FeeInfoFragment.newInstance();
        mFeeObserver.addObserver(mFeeInfoFragment);
        mFeeInfoFragment.setCalculateResult(this);

        mDeviceObserver = new FragmentObserver();
        mDeviceControllerFragment = (DeviceControllerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_device_controller);
        mDeviceObserver.addObserver(mDeviceControllerFragment);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fee_root, mFeeInfoFragment)
                .commit();

        // Shows zero until the fee fragment first reports a result.
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));

        // This screen always works with PRODUCT_DUTY in the shared state.
        state.setProductType(ConsumeStateVO.PRODUCT_DUTY);
        smFrom = getIntent().getStringExtra("sm_from");
        if ("UISubMain".equals(smFrom)) {
            Tools.figureCount(this, "load_smallpay_entrance");
        } else if ("ConsumeFragment".equals(smFrom)) {
            Tools.figureCount(this, "load_smallpay_guide");
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_consume_duty;
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_input_swip_acc};
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires before afterTextChanged, so an invalid character briefly reaches state; the
        // trimming delete fires this again with the corrected text.
        double amount = NumberUtils.toDouble(s.toString());
        state.setAmount(amount);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * Accepts digits with an optional trailing dot or one or two decimals, so "12", "12." and
     * "12.34" match, but ".5", "12.345" and "" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    @OnTextChanged(value = R.id.et_input_swip_acc,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null)
            return;
        String dotNum = s.toString();
        int length = dotNum.length();
        if (length > 0) {
            Matcher matcher = pat.matcher(dotNum);
            boolean b = matcher.find();
            // Removes only the last character; because editing the Editable here calls this
            // callback again, "12.345" becomes "12.34", and "1a2" is trimmed one character at a
            // time down to "1".
            if (b == false) {
                int len = s.length() - 1;
                s.delete(len, len + 1);
            }
        }
    }

    @Override
    public void followCustomer(FollowBean result) {
        // A new fragment replaces any earlier one in rl_follow_customer, so repeated calls never
        // stack fragments.
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", AppConfig.BUSINESS_TYPE_SM);
        bundle.putParcelable("data", result);
        mFollowCustomerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment).commit();
        state.setCustomerInfo(result);

        // Fee observers are notified after the customer is set, so the recalculation sees the new
        // customer.
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void singleLimit(double singleAmount, double amount) {
        // The limit hint appears only when the launching intent carried a nonzero "amount" extra.
        double tempSingleAmount = getIntent().getDoubleExtra("amount", 0);

        if (tempSingleAmount != 0) {
            // Ceiling division of the requested total by the per-transaction amount: for a total
            // of 5000 and an amount of 2000, 5000 % 2000 is 1000, so the count is floor(2.5) + 1 =
            // 3; for 4000 it is exactly 2.
            double countNumber = tempSingleAmount % amount == 0 ? tempSingleAmount / amount
                    : Math.floor(tempSingleAmount / amount) + 1;
            mViewLine.setVisibility(View.VISIBLE);
            mTvConsumeHint.setVisibility(View.VISIBLE);
            String str = getString(R.string.duty_consume_hint,
                    tempSingleAmount, amount, (int) (countNumber + 0.5));
            mTvConsumeHint.setText(Html.fromHtml(str));
        }

        // A nonzero singleAmount selects the two-value limit hint; otherwise only the amount is
        // shown.
        if (singleAmount != 0) {
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(singleAmount, 16),
                    NumberUtils.formatNumber(amount, 16)));
        } else {
            mEtAmount.setHint(getString(R.string.select_limit, NumberUtils.formatNumber(amount, 16)));
        }
    }

    @Override
    public void noneFollow() {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", AppConfig.BUSINESS_TYPE_SM);
        mFollowCustomerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment).commit();

        // Clears any customer stored by an earlier followCustomer call before the fee is
        // recalculated.
        state.setCustomerInfo(null);

        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void getSwipCardData() {
        // Each precondition fails fast with a notice and sends no request; the presenter is called
        // only when the network is available and the customer number, product type and login key
        // are all non-empty.
        if (!Tools.isNetAvail(getApplicationContext())) {
            Tools.showNotify(getApplicationContext(), "请检查网络");
            return;
        }

        if (TextUtils.isEmpty(AppContext.getCustomerNo())) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }

        String productType = AppContext.getProductType();
        if (TextUtils.isEmpty(productType)) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }

        if (TextUtils.isEmpty(AppContext.getLoginKey())) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }

        mPresenter.getSwipCardData(productType);
    }

    private String from;

    private String smFrom;

    @OnClick({R.id.btn_submit, R.id.tv_header_left_btn})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.btn_submit:
                if ("UISubMain".equals(smFrom)) {
                    Tools.figureCount(this, "click_pastepay_entrance");
                } else if ("ConsumeFragment".equals(smFrom)) {
                    Tools.figureCount(this, "click_pastepayload_guide");
                }
                // Submission depends on loadDataSuccess having run; the analytics event above is
                // counted even when this check stops the submit.
                if (mSwipeBean == null) {
                    Tools.showNotify(getApplicationContext(), "交易信息为空，请关闭重新进入该界面");
                    return;
                }
                mPresenter.gotoTrans(NumberUtils.toDouble(Tools.s(mEtAmount)));
                break;
        }
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean result) {
        mSwipeBean = result;
        mDeviceControllerFragment.setSwipeBean(mSwipeBean);
        mFeeInfoFragment.setSwipeBean(mSwipeBean);

        // Recalculates the fee now that the fragments have the swipe data, using whatever amount
        // is already entered.
        mFeeObserver.notifyObservers(state);
    }


    @Override
    public void onResult(CalcFeeVO calcFeeVO) {
        mTvActualAmount.setText(
                getString(R.string.money_label, NumberUtils.formatNumber(calcFeeVO.getFinalAmount().doubleValue(), 16)));
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs after this, reads the new "from"
        // extra.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        from = getIntent().getStringExtra("from");
        if ("TRADE_SUCCESS".equals(from)
                || "TRADE_FAIL".equals(from)) {
            // Clearing the field runs the text watchers, which store an amount of 0 in state and
            // notify the fee fragment.
            mEtAmount.setText("");
            from = "";
        }
        mPresenter.onResume();
    }

    @Override
    public void notifyDeviceFragment() {
        // Only the device fragment is notified here; fee observers are untouched.
        mDeviceObserver.notifyObservers(state);
    }

    @Override
    public void gotoTrans() {
        // Submits without the mSwipeBean check and analytics counting that the submit button
        // applies.
        double amount = NumberUtils.toDouble(Tools.s(mEtAmount));
        mPresenter.gotoTrans(amount);
    }
}
