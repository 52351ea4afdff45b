/*
 * Hosts a ConsumePlanFragment and relays ConsumePresenter's ConsumeView callbacks to it. initViews
 * marks a plan consume as open in AppContext and copies the plan name and card number from the
 * launching intent's detailBean extra. It then creates and attaches the presenter, hands it to the
 * fragment, and adds the fragment. The forwarding callbacks check the fragment for null first,
 * while the authorisation dialog is built by the activity itself.
 */
package com.bramelin.mobile.ui.consume_plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.bramelin.mobile.ui.consume.ConsumePresenter;
import com.bramelin.mobile.ui.consume.ConsumeView;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.bramelin.mobile.ui.consume_plan.planfragment.ConsumePlanFragment;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.utils.vo.ActivityUtils;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.List;

public class UITravelPlanConsume extends BaseKeyboardActivity<ConsumePresenter> implements ConsumeView {
    @BindView(R.id.tv_header_title) TextView mTvTitle;
    /**
     * Created in initViews and null until then, which every forwarding method checks.
     */
    private ConsumePlanFragment mConsumePlanFragment;

    @Override
    public int layoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    public void initViews() {
        // Static AppContext state is written before anything else. When detailBean is absent, the
        // title and planCardNo keep whatever they already held.
        AppContext.isOpenConsumePlan = true;
        PlanDetailBean detailBean = getIntent().getParcelableExtra("detailBean");
        if (detailBean != null) {
            // 设置 标题 设置 计划卡号
            mTvTitle.setText(detailBean.planName);
            AppContext.planCardNo = detailBean.cardNo;
        }
        findViewById(R.id.v_header_line).setVisibility(View.GONE);
        ActivityUtils.addActivity(this);
        // The presenter is attached and passed to the fragment before the transaction, so the
        // fragment already holds it when it is added.
        mPresenter = new ConsumePresenter();
        mPresenter.attachView(this);
        mConsumePlanFragment = ConsumePlanFragment.newInstance();
        mConsumePlanFragment.setPresenter(mPresenter);
        // commitNow runs the replace synchronously, so the fragment is in place in fl_consume as
        // soon as initViews returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_consume, mConsumePlanFragment).commitNow();
    }

    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn) {
            finish();
        }
    }

    // 隐藏软键盘的编辑文框Id
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_input_swip_acc};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is routed through fragmentDestroy, which calls the superclass handler directly, so
        // both branches end in the base onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean swipInfo) {
        // The null check drops the callback if it arrives before initViews has created the
        // fragment. The other forwarding methods below follow the same rule.
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.loadDataSuccess(swipInfo);
        }
    }

    @Override
    public void consumePay() {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.consumePay();
        }
    }

    @Override
    public void singleLimit(double maxAmount, double minAmount) {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.singleLimit(maxAmount, minAmount);
        }
    }

    @Override
    public void gotoTrans() {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.gotoTrans();
        }
    }

    @Override
    public void setProductType(String mMd) {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.setProductType(mMd);
        }
    }

    /**
     * 去完善资料
     */
    @Override
    public void showAuthHintDialog() {
        // The message string resource is run through Html.fromHtml, so markup in it shows as
        // formatting. The negative button only dismisses, while the positive one dismisses and
        // then opens UIPromoteLimit.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(getString(R.string.payment_warn_hint))
                .setMessage(Html.fromHtml(getString(R.string.consume_auth_hint)))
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
                }).create().show();
    }

    @Override
    public void setMdTips(String mMd) {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.setMdTips(mMd);
        }
    }

    @Override
    public void getSwipCardData() {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.getSwipCardData();
        }
    }

    @Override
    public void showInterceptDialog() {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.showInterceptDialog();
        }
    }

    @Override
    public void notifyDeviceFragment() {
        if (mConsumePlanFragment != null) {
            mConsumePlanFragment.notifyDeviceFragment();
        }
    }

    /**
     * 关联粉丝 且授权VIP完成  提示跳转划卡交易
     */
    @Override
    public void followCustomer(FollowBean followBean) {
    }

    @Override
    public void loadCouponSuccess(List<CouponsBean> couponInfo) {

    }

    @Override
    public void noneFollow() {

    }

    @Override
    public void quickPay() {

    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls return it rather than the one that
        // first started the activity.
        setIntent(intent);
    }
}
