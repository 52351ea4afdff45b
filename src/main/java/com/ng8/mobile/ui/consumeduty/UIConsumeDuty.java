/*
 * Runs a small-payment screen where the user types an amount, sees the amount to be settled, and
 * submits it to the presenter for an amount check. One shared ConsumeStateVO holds the product
 * type, amount and follow data. Every change to it is pushed to the fee fragment through one
 * observable, but reaches the device controller fragment only when the presenter calls
 * notifyDeviceFragment. Presenter callbacks supply swipe info in one of two modes (fee section
 * shown, or hidden with the typed amount echoed), amount limits, follow and industry fragments,
 * and adverts. onResume reloads consume data every time the screen returns.
 */
package com.ng8.mobile.ui.consumeduty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.ConsumeFragment;
import com.ng8.mobile.ui.consume.fragment.DeviceControllerFragment;
import com.ng8.mobile.ui.consume.fragment.FeeInfoFragment;
import com.ng8.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.ng8.mobile.ui.consume.fragment.OptionIndustryFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.uimine.UISettleCard;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.mobile.widget.advertswitcher.AdvertAdapter;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class UIConsumeDuty extends BaseKeyboardActivity<ConsumeDutyPresenter> implements FeeInfoFragment.ResultListener, ConsumeDutyView {
    @BindView(R.id.advert_switcher)
    AdvertSwitcher mAdSwitcher;
    @BindView(R.id.rl_bottom_container)
    View mRlBottom;
    @BindView(R.id.et_input_swip_acc)
    EditText mEtAmount;
    @BindView(R.id.tv_consume_hint)
    TextView mTvConsumeHint;
    @BindView(R.id.tv_actual_amount)
    TextView mTvActualAmount;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.ll_root)
    SoftKeyboardLinearLayout mLlRoot;
    @BindView(R.id.nsv_view)
    View mNsvView;
    @BindView(R.id.line1)
    View mViewLine;
    @BindView(R.id.tv_actual_amount_label)
    TextView mTlActualAmountLabel;
    @BindView(R.id.tv_settle_card_name)
    TextView mTvSettleCard;
    @BindView(R.id.fl_fee_root)
    FrameLayout mFlFee;
    private FeeInfoFragment mFeeInfoFragment;
    private DeviceControllerFragment mDeviceControllerFragment;
    private ChangeNotifyingObservable mFeeObserver;
    private ChangeNotifyingObservable mDeviceObserver;
    /**
     * Single state object shared by both observables; fragments receive this same instance on
     * every notify, not a snapshot.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();
    private SwipInfoShowBean mSwipeBean;
    //输入金额最多两位小数
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");
    private AdvertAdapter advertAdapter;
    /**
     * Starts true and is set false by loadFakeData; while false, onTextChanged copies the typed
     * amount straight into the actual-amount view because the fee section is hidden.
     */
    private boolean isRequestSuccess = true;
    private FollowCustomerFragment mFollowCustomerFragment;
    private OptionIndustryFragment mOptionIndustryFragment;
    /**
     * Read from the current intent in onResume; onNewIntent replaces that intent so a returning
     * trade result is seen here.
     */
    private String from;
    /**
     * Chooses which analytics event names initViews and the submit click report; any other value
     * reports nothing.
     */
    private String smFrom;


    public static ConsumeFragment newInstance() {
        Bundle args = new Bundle();
        ConsumeFragment fragment = new ConsumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setProductType(String proType) {
        AppPreferences.setProType(proType);
        getSwipCardData();
    }

    @Override
    public void initViews() {
        mTvHeader.setText("小额支付");
        mPresenter = new ConsumeDutyPresenter();
        mPresenter.attachView(this);
        mFeeObserver = new ChangeNotifyingObservable();
        mFeeInfoFragment = FeeInfoFragment.newInstance();
        mFeeObserver.addObserver(mFeeInfoFragment);
        mFeeInfoFragment.setResultListener(this);
        mDeviceObserver = new ChangeNotifyingObservable();
        mDeviceControllerFragment = (DeviceControllerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_device_controller);
        mDeviceObserver.addObserver(mDeviceControllerFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fee_root, mFeeInfoFragment)
                .commit();
        // Shown until the fee fragment reports a result or, in the hidden-fee mode, until the user
        // types.
        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
        state.setProductType(ConsumeStateVO.PRODUCT_DUTY);
        state.setCardSwiped(true);
        // First push gives the fee fragment the duty product type with the card marked as swiped.
        mFeeObserver.notifyObservers(state);

        smFrom = getIntent().getStringExtra("sm_from");
        if ("UISubMain".equals(smFrom)) {
            Tools.figureCount((Context) this, "load_smallpay_entrance");
        } else if ("ConsumeFragment".equals(smFrom)) {
            Tools.figureCount((Context) this, "load_smallpay_guide");
        }

        mTvSettleCard.setText(AppPreferences.getSettleCardName());
        // Defaults the pay channel to the stored settle card; a card picked in onActivityResult
        // overrides it.
        AppPreferences.currentPayChannel = AppPreferences.getSettleCardId();
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_input_swip_acc};
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        state.setAmount(NumberUtils.toDouble(s.toString()));
        mFeeObserver.notifyObservers(state);


        if (!isRequestSuccess) {
            mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(NumberUtils.toDouble(s.toString()), 16)));
        }

    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String inputStr = s.toString();
        int len = inputStr.length();
        if (len > 0 && !pat.matcher(inputStr).find()) {
            s.delete(len - 1, len);
        }
    }

    @Override
    public void followCustomer(FollowBean mFollowBean) {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", 93);
        bundle.putParcelable("data", mFollowBean);
        mFollowCustomerFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment)
                .commit();
        state.setFollow(mFollowBean);
        mFeeObserver.notifyObservers(state);
    }

    /**
     * 显示单笔限额提示
     *
     * @param min 下限
     * @param max 上限
     */
    @Override
    public void singleLimit(double min, double max) {
        // An "amount" extra of 0 or none skips the split-count hint.
        double preSetAmount = getIntent().getDoubleExtra("amount", 0);
        if (preSetAmount != 0) {
            // Rounds the count up. With a preset amount of 2500 and max 1000 it is 3.5, cast to 3;
            // with 2000 it is exactly 2.0, giving 2.
            double quotient = preSetAmount % max == 0 ? preSetAmount / max : preSetAmount / max + 1;
            mViewLine.setVisibility(View.VISIBLE);
            mTvConsumeHint.setVisibility(View.VISIBLE);
            String hint = getString(R.string.duty_consume_hint, preSetAmount, max, (int) quotient);
            mTvConsumeHint.setText(Html.fromHtml(hint));
        }
        // A zero minimum uses the hint that shows only the maximum.
        if (min != 0) {
            mEtAmount.setHint(getString(R.string.select_limit1, NumberUtils.formatNumber(min, 16), NumberUtils.formatNumber(max, 16)));
        } else {
            mEtAmount.setHint(getString(R.string.select_limit, NumberUtils.formatNumber(max, 16)));
        }
    }

    @Override
    public void noneFollow() {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", 93);
        mFollowCustomerFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_follow_customer, mFollowCustomerFragment)
                .commit();
        state.setFollow(null);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void optionIndustry(IndustryBean mIndustry) {
        mOptionIndustryFragment = OptionIndustryFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", mIndustry);
        mOptionIndustryFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_option_industry, mOptionIndustryFragment)
                .commit();
    }

    @Override
    public void noneIndustry() {
        mOptionIndustryFragment = OptionIndustryFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_option_industry, mOptionIndustryFragment)
                .commit();
    }

    @Override
    public void getSwipCardData() {
        if (!Tools.isNetAvail(getApplicationContext())) {
            Tools.showNotify(getApplicationContext(), "请检查网络");
            return;
        }
        if (TextUtils.isEmpty(AppPreferences.getCustomerNo())) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }
        String productType = AppPreferences.getProType();
        if (TextUtils.isEmpty(productType)) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }
        if (TextUtils.isEmpty(AppPreferences.getTerminalInfo())) {
            Tools.showNotify(getApplicationContext(), "刷卡数据校验失败");
            return;
        }
        // Swipe info and adverts are requested together; their results come back through
        // loadDataSuccess or loadFakeData, and through setAdvertData or hideAdvertView.
        mPresenter.loadSwipInfo(productType);
        mPresenter.loadAdverts();
    }


    @OnClick({R.id.btn_submit, R.id.tv_quick_pay_get_more, R.id.et_input_swip_acc, R.id.tv_header_left_btn, R.id.tv_settle_card_name})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if ("UISubMain".equals(smFrom)) {
                    Tools.figureCount((Context) this, "click_pastepay_entrance");
                } else if ("ConsumeFragment".equals(smFrom)) {
                    Tools.figureCount((Context) this, "click_pastepayload_guide");
                }
                // mSwipeBean is set only by loadDataSuccess or loadFakeData, so submitting before
                // either has run stops here.
                if (mSwipeBean == null) {
                    Tools.showNotify(getApplicationContext(), "交易信息为空，请关闭重新进入该界面");
                    return;
                }
                // The text is parsed with the same helper gotoTrans uses, so both paths check the
                // same value.
                mPresenter.checkAmount(NumberUtils.toDouble(Tools.s(mEtAmount)));
                break;
            case R.id.et_input_swip_acc:
                mEtAmount.requestFocus();
                break;
            case R.id.tv_quick_pay_get_more:
                Tools.figureCount((Context) this, "click_get_double_free_skill");
                Intent intent = new Intent(this, ConsumeDutyGuide.class);
                intent.putExtra("fromConsume", true);
                startActivity(intent);
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_settle_card_name:
                UISettleCard.startActivityForResult(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with an OK result and a non-null intent updates the card name and
        // the pay channel.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (data == null) return;
                String settleCardName = data.getStringExtra("settle_card_info");
                AppPreferences.currentPayChannel = data.getStringExtra("settle_card_id");
                mTvSettleCard.setText(settleCardName);
            }
        }
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean result) {
        mTlActualAmountLabel.setText("应结算金额：");
        isRequestSuccess = true;
        mFlFee.setVisibility(View.VISIBLE);
        mSwipeBean = result;
        mDeviceControllerFragment.setSwipInfo(result);
        mFeeInfoFragment.setSwipInfo(result);
        // Pushes the current state again so the fee fragment recalculates with the new swipe info.
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void loadFakeData(SwipInfoShowBean result) {
        mTlActualAmountLabel.setText("交易金额：");
        isRequestSuccess = false;
        mFlFee.setVisibility(View.GONE);
        mSwipeBean = result;
        mDeviceControllerFragment.setSwipInfo(result);
        mFeeInfoFragment.setSwipInfo(result);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void onResult(CalcFeeVO mCalcFeeVO) {
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(mCalcFeeVO.getRebateFee().doubleValue(), 16)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        from = getIntent().getStringExtra("from");
        if ("TRADE_SUCCESS".equals(from) || "TRADE_FAIL".equals(from)) {
            mEtAmount.setText("");
            from = "";
        }
        mPresenter.loadConsumeData();
    }

    @Override
    public void notifyDeviceFragment() {
        mDeviceObserver.notifyObservers(state);
    }

    @Override
    public void gotoTrans() {
        double transAmount = NumberUtils.toDouble(Tools.s(mEtAmount));
        mPresenter.checkAmount(transAmount);
    }

    @Override
    public void setAdvertData(ArrayList<AdvertBean> adList) {
        mAdSwitcher.setVisibility(View.VISIBLE);
        // The adapter is built once, from the list of the first call; later calls reattach that
        // same adapter.
        if (advertAdapter == null) {
            advertAdapter = new AdvertAdapter(this, adList);
        }
        mAdSwitcher.setAdapter(advertAdapter);
        advertAdapter.setOnItemClickListener((AdvertBean advert) -> {
            // A redirect flag of "N", or an empty address, makes a tap do nothing.
            if (!"N".equals(advert.redirect)) {
                String url = advert.redirectAddress;
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    // Addresses containing this marker open in the common web view with parameters
                    // added through the helper. Any other address gets the raw string
                    // "&userNo=…&app=YOUSHUA" appended and opens in the ad web view.
                    if (url.contains("operationalLocationFlag")) {
                        intent.setClass(getApplicationContext(), UICommonWebView.class);
                        url = CommonUtils.appendQueryParam(url, "userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA");
                        intent.putExtra("url", url);
                    } else {
                        url += "&userNo=" + AppPreferences.getCustomerNo() + "&app=" + "YOUSHUA";
                        intent.setClass(getApplicationContext(), UIADWebShow.class);
                        intent.putExtra("url", url);
                    }
                    startActivity(intent);
                }
            }
        });
        // Scrolling runs only with two or more adverts; a single advert is shown still.
        if (adList.size() > 1) {
            mAdSwitcher.start();
        } else {
            mAdSwitcher.startNoScroll();
        }
    }

    @Override
    public void hideAdvertView() {
        mAdSwitcher.setVisibility(View.GONE);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_consume_duty;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdSwitcher != null && mAdSwitcher.getVisibility() == View.VISIBLE) {
            mAdSwitcher.destory();
        }
    }
}
