/*
 * Runs the NFC payment entry screen: the merchant types an amount, picks a settlement product and
 * an optional coupon, and then either starts the NFC payment screen or submits a coupon trade
 * through the presenter. One shared ConsumeStateVO holds the amount, product type, coupon and
 * followed merchant. After each change it is pushed through three ChangeNotifyingObservable
 * channels to the product, fee and coupon fragments. The presenter's results come back through the
 * ConsumeNfcView callbacks, which set limits, fragments and adverts. initViews must run before
 * onResume, because onResume uses the presenter and fragments it creates.
 */
package com.ng8.mobile.ui.consumenfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenvito.base.AppLog;
import com.zenvito.utils.Tools;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UINfcPay;
import com.ng8.mobile.ui.consume.ChangeNotifyingObservable;
import com.ng8.mobile.ui.consume.fragment.CouponFragment;
import com.ng8.mobile.ui.consume.fragment.FeeInfoFragment;
import com.ng8.mobile.ui.consume.fragment.FollowCustomerFragment;
import com.ng8.mobile.ui.consume.fragment.FragmentResumable;
import com.ng8.mobile.ui.consume.fragment.OptionIndustryFragment;
import com.ng8.mobile.ui.consume.fragment.ProductChooseFragment;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.followcustomer.UIMyFollowCustomer;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.EnterPwPopup;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.widget.advertswitcher.AdvertAdapter;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens to its own fragments (coupon chosen, fee result, product change, fragment resume) and to
 * the presenter, and merges each event into the shared state before re-notifying the fragments
 * that depend on it.
 */
public class UIConsumeNfc extends BaseKeyboardActivity<ConsumeNfcPresenter> implements CouponFragment
        .CouponListener, FeeInfoFragment
        .ResultListener, ProductChooseFragment.ProductChangeListener, FragmentResumable, ConsumeNfcView {

    /**
     * Swipe info from the presenter; set only in loadDataSuccess and later read for the card rate
     * when a coupon trade is submitted.
     */
    private SwipInfoShowBean mSwipeBean;

    @BindView(R.id.advert_switcher)
    AdvertSwitcher mAdSwitcher;

    /**
     * 可选的商户
     */
    private String optionalCustomerNo = "";

    // 要传递到消费支付页面的businessType
    protected int currentBusinessType;

    @BindView(R.id.et_input_swip_acc)
    EditText mEtResult;
    @BindView(R.id.tv_arrival_amount)
    TextView mTvActualAmount;

    private ProductChooseFragment mChooseFragment;
    private FeeInfoFragment mFeeInfoFragment;
    private CouponFragment mCouponFragment;

    private ChangeNotifyingObservable mProdObserver;
    private ChangeNotifyingObservable mFeeObserver;
    private ChangeNotifyingObservable mCouponObserver;

    private String from;
    private EnterPwPopup popEnterPassword;
    private AdvertAdapter advertAdapter;

    /**
     * Holds "D0" or "T1", moving in step with the product type; checkMoney applies the lower limit
     * only while it is "D0".
     */
    private String settleTn = "D0";

    /**
     * Default limits used until loadDataSuccess replaces them with the server values.
     */
    private double mLowerLimit = 10;
    private double mUpperLimit = 50000;

    /**
     * The single state object passed to every observer, so all fragments see the same instance and
     * each change is visible to all of them.
     */
    private final ConsumeStateVO state = new ConsumeStateVO();
    /**
     * Accepts digits, optionally followed by a dot or a dot and one or two digits: "12", "12." and
     * "12.34" match, while "12.345", ".5" and "1a" do not.
     */
    private Pattern pat = Pattern.compile("^[0-9]+([.]|[.][0-9]{1,2})?$");

    private FollowCustomerFragment mFollowCustomerFragment;
    private OptionIndustryFragment mOptionIndustryFragment;

    @Override
    public int layoutResId() {
        return R.layout.activity_nfc_consume;
    }

    @Override
    public void initViews() {
        setTitle(R.string.nfc_consume_title);

        // The amount field gets focus first so typing can begin at once.
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);

        // The presenter must be attached before the load calls below, because their results return
        // through this view.
        mPresenter = new ConsumeNfcPresenter();
        mPresenter.attachView(this);

        mPresenter.loadSwipInfo();
        mPresenter.loadCoupons();

        // Falls back to 21 when the starting intent carries no businessType.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);

        mProdObserver = new ChangeNotifyingObservable();
        mFeeObserver = new ChangeNotifyingObservable();
        mCouponObserver = new ChangeNotifyingObservable();

        mFeeInfoFragment = FeeInfoFragment.newInstance();
        mChooseFragment = ProductChooseFragment.newInstance();
        mCouponFragment = CouponFragment.newInstance();

        // Each fragment observes its own channel, so a notify reaches only the fragments that
        // channel was wired to.
        mFeeObserver.addObserver(mFeeInfoFragment);
        mProdObserver.addObserver(mChooseFragment);
        mCouponObserver.addObserver(mCouponFragment);

        mChooseFragment.setResumeListener(this);
        mChooseFragment.setProductChangeListener(this);
        mFeeInfoFragment.setResultListener(this);
        mCouponFragment.setHasCouponListener(this);

        // Marks the card as swiped before the first fee notify, so the fee fragment starts from
        // that state.
        state.setCardSwiped(true);
        mFeeObserver.notifyObservers(state);

        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_fee_root, mFeeInfoFragment).
                commit();

        mTvActualAmount.setText(getString(R.string.money_label, "0.00"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so onResume's getIntent() still reads the
        // intent that started the activity.
        super.onNewIntent(intent);
        boolean saveData = intent.getBooleanExtra("saveData", false);
        if (saveData) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获取交易结果
        from = getIntent().getStringExtra("from");
        // On return from a finished trade, success or failure, the amount is cleared; this fires
        // onTextChanged, which resets the state amount too.
        if ("TRADE_SUCCESS".equals(from) || "TRADE_FAIL".equals(from)) {
            mEtResult.getText().clear();
            from = "";
        }

        // Following and industry data are reloaded on every resume, so changes made in the
        // follow-customer screen appear on return.
        mPresenter.loadFollowing();
        mPresenter.loadIndustry();

        // The product and coupon fragments are replaced on each resume rather than once in
        // initViews.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_choose_product, mChooseFragment)
                .replace(R.id.fl_coupon_root, mCouponFragment)
                .commit();
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean mSwipeBean) {
        if (mSwipeBean != null) {
            this.mSwipeBean = mSwipeBean;

            // 限额
            mLowerLimit = NumberUtils.toDouble(mSwipeBean.singleLowerLimit);
            mUpperLimit = NumberUtils.toDouble(mSwipeBean.singleUpperLimit);

            String hintText = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));

            // 限制信息，如有下限，设定下限和上限
            if (mLowerLimit > 0) {
                hintText = getString(R.string.select_limit1, NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16));
            }

            mEtResult.setHint(hintText);
            mEtResult.setHintTextColor(getResources().getColor(R.color._CCCCCC));

            mChooseFragment.setSwipInfo(mSwipeBean);
            mFeeInfoFragment.setSwipInfo(mSwipeBean);
            mCouponFragment.setSwipInfo(mSwipeBean);

            mFeeObserver.notifyObservers(state);
            mCouponObserver.notifyObservers(state);
        }
    }

    @Override
    public void getMerchantForChoose(FollowBean bean) {
        optionalCustomerNo = bean.getFollowingCustomer().customerNo;

        mFollowCustomerFragment = FollowCustomerFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putInt("businessType", 94);
        bundle.putParcelable("data", bean);

        mFollowCustomerFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().
                replace(R.id.rl_follow_customer, mFollowCustomerFragment).
                commit();

        state.setFollow(bean);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void loadCouponSuccess(List<CouponsBean> list) {
        // The source type is set before loading, so the coupon fragment handles the list as NFC
        // coupons.
        mCouponFragment.setSourceType("NFC");
        mCouponFragment.loadCoupons(list);
    }

    @Override
    public void noneFollow() {
        mFollowCustomerFragment = FollowCustomerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.rl_follow_customer, mFollowCustomerFragment).
                commit();

        state.setFollow(null);
        mFeeObserver.notifyObservers(state);
    }

    @Override
    public void optionIndustry(IndustryBean bean) {
        mOptionIndustryFragment = OptionIndustryFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);

        mOptionIndustryFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_option_industry, mOptionIndustryFragment)
                .commit();
    }

    @Override
    public void noneIndustry() {
        mOptionIndustryFragment = OptionIndustryFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rl_option_industry, mOptionIndustryFragment)
                .commit();

    }

    @Override
    public void gotoTrans() {
        startConsume();
    }

    /**
     * 开始刷卡
     */
    private void startConsume() {
        // Stops before anything is written when there is no network.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }

        // The amount is published through AppPreferences statics, both as typed text and converted
        // to cents, for the payment screen to read.
        AppPreferences.amountForShow = CommonUtils.getTextNoSpaces(mEtResult);
        AppPreferences.amount = CommonUtils.toAmountCents(AppPreferences.amountForShow);

        // With usable location data the NFC payment screen opens at once, carrying the coupon, if
        // any, under "DF60" and the business type.
        if (!CommonUtils.needRecaptureLocationData()) {
            AppLog.logInfo("locate data" + AppPreferences.getLocateData());

            Intent intent = new Intent(this, UINfcPay.class);
            CouponsBean couponsBean = state.getCoupon();
            if (couponsBean != null)
                intent.putExtra("DF60", couponsBean);
            intent.putExtra("businessType", currentBusinessType);
            startActivity(intent);
            return;
        }

        // When location must be recaptured, GPS is checked and a location fix is requested; this
        // path does not open the payment screen, so the user has to tap again. Any exception here
        // ends in a GPS prompt.
        try {
            if (!CommonUtils.isGpsEnabled(this) && !this.isFinishing()) {
                CommonUtils.showGpsDialog(this);
                return;
            }

            startLocate();

        } catch (Exception ex) {
            CommonUtils.showNotify("请打开GPS");
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.et_input_swip_acc, R.id.bt_go_swip, R.id.rl_follow_customer})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.rl_follow_customer:
                Intent intent = new Intent(this, UIMyFollowCustomer.class);
                startActivity(intent);
                break;

            case R.id.et_input_swip_acc:
                mEtResult.requestFocus();
                break;

            case R.id.bt_go_swip:
                // GPS must be on before the amount is even validated.
                if (!CommonUtils.isGpsEnabled(this)) {
                    CommonUtils.showGpsDialog(this);
                    return;
                }

                String orderAmount = CommonUtils.getTextNoSpaces(mEtResult);
                if (!checkMoney()) {
                    return;
                }

                CouponsBean couponsBean = state.getCoupon();

                // Without a coupon the flow goes straight to startConsume. With one, the trade is
                // first submitted through the presenter with the coupon id, card rate, raw amount,
                // cycle type and coupon number.
                if (couponsBean == null) {
                    startConsume();
                } else {
                    // Product PRODUCT_T0 is sent as cycle type "MD", and anything else as "T1", even
                    // though settleTn holds "D0" for PRODUCT_T0.
                    String cycleType = state.getProductType() == ConsumeStateVO.PRODUCT_T0 ? "MD" : "T1";
                    mPresenter.submitNfcTrade(couponsBean.getId(), mSwipeBean.cardRate, orderAmount, cycleType, couponsBean.getCouponNo());
                }
                break;

        }
    }

    /**
     * 定位
     */
    private void startLocate() {
        // Requests a new location only when the helper says one is due or no location data has
        // been stored yet.
        if (LocationHelper.getInstance().needLocate()
                || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }


    // 获取计费信息页面的实收金额
    @Override
    public void onResult(CalcFeeVO calcFeeVO) {
        // The amount shown as received is the fee result's rebate fee, not the typed amount.
        mTvActualAmount.setText(getString(R.string.money_label, NumberUtils.formatNumber(calcFeeVO
                .getRebateFee().doubleValue(), 16)));
    }

    @Override
    public void onProductChanged(@IdRes int id) {
        switch (id) {
            case R.id.rl_settle_date_t0:
                state.setProductType(ConsumeStateVO.PRODUCT_T0);
                settleTn = "D0";
                break;
            case R.id.rl_settle_date_t1:
                state.setProductType(ConsumeStateVO.PRODUCT_T1);
                settleTn = "T1";
                break;
        }

        mFeeObserver.notifyObservers(state);
        mCouponObserver.notifyObservers(state);
    }

    @Override
    public void fragmentResume() {
        // When the product fragment resumes with an empty amount field, the state is reset to
        // amount 0 and product T0, so the fragment shows defaults.
        if (TextUtils.isEmpty(Tools.s(mEtResult))) {
            state.setAmount(0.0);
            state.setProductType(ConsumeStateVO.PRODUCT_T0);
            settleTn = "D0";
        }
        mProdObserver.notifyObservers(state);
    }

    @OnTextChanged(R.id.et_input_swip_acc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke updates the state amount and notifies all three channels, so product,
        // fee and coupon follow the input live.
        state.setAmount(NumberUtils.toDouble(s.toString()));
        mProdObserver.notifyObservers(state);
        mFeeObserver.notifyObservers(state);
        mCouponObserver.notifyObservers(state);
    }

    @OnTextChanged(value = R.id.et_input_swip_acc, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Drops the last character whenever the text fails the pattern. The deletion fires the
        // watcher again, so characters keep being trimmed from the end until the text matches or
        // is empty: "12.345" becomes "12.34".
        if (s == null) {
            return;
        }
        String text = s.toString();
        int len = text.length();
        if (len > 0) {
            //正则表达式，判断输入的数字是否是“整数数字”或“小数数字”
            Matcher mer = pat.matcher(text);
            //不是的话，将该数字删除
            if (!mer.find()) {
                //删除输入的无效数字
                s.delete(len - 1, len);
            }
        }
    }

    /**
     * 验证金额
     */
    private boolean checkMoney() {
        // Checks run in a fixed order: empty, trailing dot, zero, leading zero, lower limit, upper
        // limit. A trailing dot such as "12." is rejected before parsing, with only a shake and no
        // message.
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint1));
            return false;
        }

        if (mEtResult.getText().toString().endsWith(".")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            return false;
        }
        double amount = CommonUtils.parseAmount(mEtResult.getText().toString());

        if (0D == amount) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint2));
            return false;
        }

        // 开头是0（但不是0.），者不通过
        if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            return false;
        }

        //低于单笔下限金额,并且结算类型为D0， 不通过
        if (amount < mLowerLimit && "D0".equals(settleTn)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_low, String.valueOf(mLowerLimit)));
            return false;
        }

        // 高于单笔上限金额，不通过
        if (amount > mUpperLimit) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
            mEtResult.startAnimation(shake); //给组件播放动画效果
            CommonUtils.showNotify(this, getString(R.string.uinon_pay_pay_amount_hint_high, String.valueOf(mUpperLimit)));
            return false;
        }

        return true;
    }

    @Override
    public void hasCoupon(CouponsBean bean) {
        state.setCoupon(bean);
        mFeeObserver.notifyObservers(state);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through fragmentDestroy; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return fragmentDestroy(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 当fragment可以返回时，先调用fragment的onkeydown方法，再返回activity的onkeydown
     */
    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        // If the coupon fragment claims the back press, super is not called, so the activity's
        // default back handling does not run and the screen stays open.
        if (!isClosePopupWindow()) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setAdvertData(final ArrayList<AdvertBean> advertData) {
        // The advert view is made visible, and the adapter is created only on the first call;
        // later calls reuse it.
        mAdSwitcher.setVisibility(View.VISIBLE);
        if (advertAdapter == null) {
            advertAdapter = new AdvertAdapter(this, advertData);
        }
        mAdSwitcher.setAdapter(advertAdapter);

        advertAdapter.setOnItemClickListener(bean -> {
            // An advert whose redirect is "N" ignores clicks, and an empty address does nothing.
            if ("N".equals(bean.redirect)) {
                return;
            }
            String redirectAddress = bean.redirectAddress;
            if (!TextUtils.isEmpty(redirectAddress)) {
                Intent intent = new Intent();
                // Addresses containing operationalLocationFlag open in the common web view, with
                // the user and app parameters added through appendQueryParam. All others get the
                // same parameters joined with a plain "&" and open in the ad view.
                if (redirectAddress.contains("operationalLocationFlag")) {
                    intent.setClass(getApplicationContext(), UICommonWebView.class);
                    String redirectAddress1 = CommonUtils.appendQueryParam(redirectAddress, "userNo="
                            + AppPreferences
                            .getCustomerNo()
                            + "&app=YOUSHUA");
                    intent.putExtra("url", redirectAddress1);
                } else {
                    String newUrl = redirectAddress + "&userNo=" + AppPreferences.getCustomerNo
                            () + "&app=YOUSHUA";
                    intent.setClass(getApplicationContext(), UIADWebShow.class);
                    intent.putExtra("url", newUrl);
                }
                startActivity(intent);
            }
        });


        // Auto-scrolling starts only when there is more than one advert.
        if (advertData.size() > 1) {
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
    protected void onDestroy() {
        super.onDestroy();
        // The switcher is destroyed only while it is visible; a hidden one is left as is.
        if (mAdSwitcher != null && mAdSwitcher.getVisibility() == View.VISIBLE) {
            mAdSwitcher.destory();
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Only the amount field is listed among the ids handed to the keyboard base class.
        int[] ids = {R.id.et_input_swip_acc};
        return ids;
    }

    /**
     * 是否可以关闭弹窗,返回false表示拦截后退键
     */
    public boolean isClosePopupWindow() {
        // Returns false when the coupon fragment handles the back press itself, which makes the
        // activity keep the back key.
        return mCouponFragment.handleBackPressed();
    }
}
