/*
 * Hosts the payment screen. It places ConsumeFragment in the fl_consume container, creates a
 * ConsumePresenter and hands it to the fragment, then acts as the presenter's ConsumeView. Every
 * view callback shown here except showAuthHintDialog is forwarded to that fragment, and only
 * quickPay and consumePay also change the header title. The back key is filtered through the
 * fragment and AppContext.isQuickPay before default handling runs. The forwarding methods all
 * dereference mConsumeFragment, so none of them may be reached before initViews has run.
 */
package com.bramelin.mobile.ui.consume;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.bramelin.mobile.ui.consume.fragment.ConsumeFragment;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.List;

public class UIConsume extends BaseKeyboardActivity<ConsumePresenter> implements ConsumeView {

    /**
     * Fragment instance created in initViews; it receives the forwarded view callbacks and takes
     * part in the back-key check.
     */
    private ConsumeFragment mConsumeFragment;

    @BindView(R.id.tv_header_title)
    TextView mTvTitle;

    @Override
    public int layoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_trade");

        // Resets the shared static flag to false each time the screen is built, so a value left
        // from an earlier visit does not carry over.
        AppContext.isOpenConsumePlan = false;//默认隐藏消费计划

        mConsumeFragment = ConsumeFragment.newInstance();
        // commitNow runs the transaction synchronously, so the fragment is already added when the
        // presenter is handed to it a few lines below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_consume, mConsumeFragment)
                .commitNow();

        // The presenter is attached to this activity as its view and then shared with the
        // fragment, so presenter callbacks arrive here and are passed on.
        mPresenter = new ConsumePresenter();
        mPresenter.attachView(this);
        mConsumeFragment.setPresenter(mPresenter);
    }

    /**
     * Only the header's left button is bound to this handler in the binding class, and a click on
     * it closes the screen.
     */
    @OnClick(R.id.tv_header_left_btn) @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_input_swip_acc};
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through fragmentDestroy, and every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 快捷支付与输卡号页面更改了返回键的点击事件
     */
    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        // Default back handling runs only in quick-pay mode or when the fragment's
        // isClosePopupWindow() returns true. Otherwise false is returned without calling super, so
        // the back press does not close the screen.
        if (AppContext.isQuickPay || mConsumeFragment.isClosePopupWindow()) {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public void loadDataSuccess(SwipInfoShowBean swipInfoShowBean) {
        mConsumeFragment.loadDataSuccess(swipInfoShowBean);
    }

    @Override
    public void quickPay() {
        // Both payment-mode callbacks set the header title before letting the fragment switch its
        // content.
        mTvTitle.setText(R.string.choose_way_quick_pass);

        mConsumeFragment.quickPay();
    }

    @Override
    public void consumePay() {
        mTvTitle.setText(R.string.choose_way_pos);

        mConsumeFragment.consumePay();
    }

    @Override
    public void followCustomer(FollowBean followBean) {
        mConsumeFragment.followCustomer(followBean);
    }

    @Override
    public void noneFollow() {
        mConsumeFragment.noneFollow();
    }

    @Override
    public void singleLimit(double singleLimit, double singleLimitStr) {
        mConsumeFragment.singleLimit(singleLimit, singleLimitStr);
    }

    @Override
    public void loadCouponSuccess(List<CouponsBean> couponsBeanList) {
        mConsumeFragment.loadCouponSuccess(couponsBeanList);
    }

    @Override
    public void gotoTrans() {
        mConsumeFragment.gotoTrans();
    }

    @Override
    public void setMdTips(String mdTips) {
        mConsumeFragment.setMdTips(mdTips);
    }

    @Override
    public void getSwipCardData() {
        mConsumeFragment.getSwipCardData();
    }

    @Override
    public void showInterceptDialog() {
        mConsumeFragment.showInterceptDialog();
    }

    @Override
    public void notifyDeviceFragment() {
        mConsumeFragment.notifyDeviceFragment();
    }

    @Override
    public void setProductType(String productType) {
        mConsumeFragment.setProductType(productType);
    }

    /**
     * 提示用户进行认证
     */
    @Override
    public void showAuthHintDialog() {
        // Builds a two-button CommonDialog. The negative button only dismisses it, while the
        // positive one dismisses it and opens UIPromoteLimit, and each path calls
        // Tools.figureCount with its own key.
        Tools.figureCount(this, "show_auth_hint_dialog");

        CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle(getString(R.string.payment_warn_hint))
                .setMessage(Html.fromHtml(getString(R.string.consume_auth_hint)))
                .setNegativeButton(getString(R.string.raise_limit_no), (di, which) -> {
                    di.dismiss();
                    Tools.figureCount(this, "auth_hint_no_need");
                })
                .setPositiveButton(getString(R.string.raise_limit_title), (di, which) -> {
                    di.dismiss();
                    Tools.figureCount(this, "auth_hint_go_promote");
                    Intent intent = new Intent(this, UIPromoteLimit.class);
                    VdsAgent.startActivity(this, intent);
                }).create();
        // A Dialog instance is shown through VdsAgent.showDialog, and any other type is shown with
        // its own show().
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }
}
