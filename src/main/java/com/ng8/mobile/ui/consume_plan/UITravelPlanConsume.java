/*
 * Hosts the plan consumption screen: it reads the plan detail from the launching Intent, creates a
 * ConsumePresenter and places a ConsumePlanFragment in R.id.fl_consume. As the presenter's
 * ConsumeView, it forwards swipe info, limits, payment, password, auth and device events to that
 * fragment. The coupon, follow, industry, remain-tip, cash, insurance, rebate and points callbacks
 * are left empty. Every forwarding call checks that the fragment exists, because the fragment is
 * only created in initViews.
 */
package com.ng8.mobile.ui.consume_plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.ui.consume.ConsumePresenter;
import com.ng8.mobile.ui.consume.ConsumeView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planfragment.ConsumePlanFragment;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.activity.ActivityStack;
import com.ng8.mobile.widget.advertswitcher.AdvertBean;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.IndustryBean;
import com.ng8.okhttp.responseBean.InsuranceTextInfo;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.RebateRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游计划消费界面
 */
public class UITravelPlanConsume extends BaseKeyboardActivity<ConsumePresenter> implements ConsumeView {
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    private ConsumePlanFragment mConsumePlanFragment;

    @Override
    public int layoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    public void initViews() {
        // Sets the shared static flag isPinEntered before the screen is built; it stays set for
        // any code that reads AppPreferences.
        AppPreferences.isPinEntered = true;
        PlanDetailBean mPlanDetailBean = getIntent().getParcelableExtra("detailBean");
        // The detailBean extra may be absent. In that case the title and currentBankName are left
        // unchanged; when it is present, the plan's cardNo is what gets stored in currentBankName.
        if (mPlanDetailBean != null) {
            mTvTitle.setText(mPlanDetailBean.planName);
            AppPreferences.currentBankName = mPlanDetailBean.cardNo;
        }
        View v_header_line = findViewById(R.id.v_header_line);
        v_header_line.setVisibility(View.GONE);
        ActivityStack.addActivity(this);
        // The presenter is attached and handed to the fragment before the transaction, so the
        // fragment already holds it when commitNow starts the fragment's lifecycle.
        mPresenter = new ConsumePresenter();
        mPresenter.attachView(this);
        mConsumePlanFragment = ConsumePlanFragment.newInstance();
        mConsumePlanFragment.setPresenter(mPresenter);
        // commitNow applies the replace synchronously, so the fragment is attached before
        // initViews returns rather than on a later frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_consume, mConsumePlanFragment).commitNow();
    }

    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Gives the base keyboard activity the single edit view id, et_input_swip_acc, through the
        // hideSoftByEditViewIds hook.
        return new int[]{R.id.et_input_swip_acc};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through fragmentDestroy, which currently ends in the same
        // super.onKeyDown call as any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean bean) {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.setSwipInfo(bean);
        }
    }

    @Override
    public void setAdvertData(ArrayList<AdvertBean> advertBeans) {

    }

    @Override
    public void hideAdvertView() {

    }

    /**
     * Fake data takes the same path as real data: both go to the fragment's setSwipInfo.
     */
    @Override
    public void loadFakeData(SwipInfoShowBean data) {
        if (mConsumePlanFragment != null) mConsumePlanFragment.setSwipInfo(data);
    }

    /**
     * This screen ignores coupon results; the method exists to satisfy ConsumeView.
     */
    @Override
    public void loadCouponSuccess(List<CouponsBean> couponsBeens) {
    }

    @Override
    public void noneFollow() {
    }

    @Override
    public void followCustomer(FollowBean bean) {
    }

    @Override
    public void consumePay() {
        if (mConsumePlanFragment != null) mConsumePlanFragment.showProductFragment();
    }

    @Override
    public void singleLimit(double singleUpperLimit, double ysLowerLimit) {
        if (mConsumePlanFragment != null) mConsumePlanFragment.setLimit(singleUpperLimit, ysLowerLimit);
    }

    @Override
    public void gotoTrans() {
        if (mConsumePlanFragment != null) mConsumePlanFragment.submitAmount();
    }

    @Override
    public void optionIndustry(IndustryBean bean) {
    }

    @Override
    public void noneIndustry() {
    }

    @Override
    public void saveAccountResult(boolean useCommIndustry, String msg) {
    }

    @Override
    public void getRemainTipSuccess(RemainTipBean bean) {
    }

    @Override
    public void noRemainTip() {
    }

    @Override
    public void quickPay() {
    }

    /**
     * The presenter's product type string is not stored here; it is passed on to the fragment's
     * handlePassword.
     */
    @Override
    public void setProductType(String type) {
        if (mConsumePlanFragment != null) mConsumePlanFragment.handlePassword(type);
    }

    @Override
    public void showAuthHintDialog() {
        // Two-button hint: the negative button only dismisses the dialog, while the positive one
        // dismisses it and then opens UIPromoteLimit from this activity.
        new HintDialog.Builder(this)
                .setTitle(getString(R.string.payment_warn_hint))
                .setContent(Html.fromHtml(getString(R.string.consume_auth_hint)))
                .setNegativeButton(getString(R.string.raise_limit_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.raise_limit_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(UITravelPlanConsume.this, UIPromoteLimit.class));
                    }
                })
                .create()
                .show();
    }

    @Override
    public void getSwipCardData() {
        if (mConsumePlanFragment != null) mConsumePlanFragment.checkConditions();
    }

    @Override
    public void getCashAvailableSuccess(CashAvailableBean cashAvailableBean) {
    }

    @Override
    public void getInsuranceText(InsuranceTextInfo insuranceTextInfo) {
    }

    @Override
    public void getRebateRuleSuccess(RebateRuleBean couponsBeens) {

    }

    @Override
    public void getPointsRuleSuccess(PointsRuleBean pointsRuleBean) {

    }

    @Override
    public void showInterceptDialog() {
        if (mConsumePlanFragment != null) mConsumePlanFragment.showAuthDialog();
    }

    @Override
    public void notifyDeviceFragment() {
        if (mConsumePlanFragment != null) mConsumePlanFragment.notifyDeviceObservers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored Intent, so later getIntent calls return this new one
        // instead of the launching Intent.
        setIntent(intent);
    }
}
