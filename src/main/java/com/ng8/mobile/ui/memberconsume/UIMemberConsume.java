/*
 * Hosts the member consume flow. It places MemberConsumeFragment in the layout, creates a
 * MemberConsumePresenter with itself as the view, and hands that presenter to the fragment. Almost
 * every view callback forwards its data straight to the fragment, which owns the consume UI. The
 * activity itself keeps the header, the navigation back to the rights screen, an auth hint dialog
 * and an EventBus subscription that can stop a timer. The "from" extra, read again on each resume,
 * decides whether the fragment's amount input is cleared after a trade result.
 */
package com.ng8.mobile.ui.memberconsume;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.zenvito.utils.AppUtils;
import com.zenvito.utils.Tools;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.okhttp.responseBean.CurrentIntegralCustomer;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class UIMemberConsume extends BaseKeyboardActivity<MemberConsumePresenter> implements MemberConsumeView {
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    @BindView(R.id.tv_header_left)
    TextView mLeftText;
    private MemberConsumeFragment mMemberConsumeFragment;
    private Subscription locateTimer;
    private String from;
    /**
     * Read from the intent extra of the same name, with a default of 0, and passed to the fragment
     * as its preset amount.
     */
    private double vipTransFeeRate;

    @Override
    public void initViews() {
        Tools.figureCount((Context) this, "load_trade");
        mLeftText.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        AppPreferences.isPinEntered = false;

        mMemberConsumeFragment = MemberConsumeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so the setter calls that follow act on a
        // fragment that has already been added.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_consume, mMemberConsumeFragment)
                .commitNow();

        vipTransFeeRate = getIntent().getDoubleExtra("vipTransFeeRate",0);

        // The start type and member rights type are set here and again in onResume, so they are
        // current both on first creation and on every return.
        AppPrefs.getInstance().setStartType("TRADEAUTH");
        mMemberConsumeFragment.setConsumeType(AppPrefs.getInstance().getMemberRightsType());
        mMemberConsumeFragment.setPresetAmount(vipTransFeeRate);

        // The presenter is created after the fragment's setters run and is handed to the fragment
        // last, so the fragment has no presenter during those earlier calls.
        mPresenter = new MemberConsumePresenter();
        mPresenter.attachView(this);
        mMemberConsumeFragment.setPresenter(mPresenter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the "from" extra of the newest launch
        // rather than the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        from = getIntent().getStringExtra("from");
        AppPrefs.getInstance().setStartType("TRADEAUTH");
        mMemberConsumeFragment.setConsumeType(AppPrefs.getInstance().getMemberRightsType());
        // Only TRADE_SUCCESS or TRADE_FAIL clears the amount input; any other value, or a missing
        // one, leaves it as it is.
        if ("TRADE_SUCCESS".equals(from) ||
                "TRADE_FAIL".equals(from)) {
            mMemberConsumeFragment.clearAmountInput();
            from = "";
        }
    }

    @OnClick({R.id.tv_header_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left:
                goBackVip();
                break;
            default:
        }
    }

    /**
     * Delivered on the main thread while the activity is started. A message with what 3400
     * unsubscribes locateTimer if it is set and still active; every other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3400:
                if (locateTimer != null && !locateTimer.isUnsubscribed()) {
                    locateTimer.unsubscribe();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here pairs with unregistration in onStop, so the bus holds this subscriber
        // only between start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_consume;
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // The id list given to the keyboard base activity contains only et_input_swip_acc.
        int id[] = {R.id.et_input_swip_acc};
        return id;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fragmentDestroy also ends in the base activity's onKeyDown, so back gets the default
            // handling.
            return fragmentDestroy(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean fragmentDestroy(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The view callbacks from here on mostly pass their data unchanged to the fragment. consumePay
     * also retitles the header, and showAuthHintDialog is handled by this activity.
     */
    @Override
    public void loadDataSuccess(SwipInfoShowBean data) {
        mMemberConsumeFragment.onSwipInfoLoaded(data);
    }

    @Override
    public void loadDataFailed(String error) {
        mMemberConsumeFragment.showWarningDialog(error);
    }

    @Override
    public void consumePay() {
        mTvTitle.setText(R.string.choose_way_pos);
        mMemberConsumeFragment.showProductChoose();
    }

    @Override
    public void followCustomer(FollowBean data) {
        mMemberConsumeFragment.onFollowCustomerSelected(data);
    }

    @Override
    public void noneFollow() {
        mMemberConsumeFragment.resetFollowCustomer();
    }

    @Override
    public void singleLimit(double min, double max) {
        mMemberConsumeFragment.setAmountLimit(min, max);
    }

    @Override
    public void getSwipCardData() {
        mMemberConsumeFragment.checkAndSubmit();
    }

    @Override
    public void showInterceptDialog() {
        mMemberConsumeFragment.showCreditAuthDialog();
    }

    @Override
    public void notifyDeviceFragment() {
        mMemberConsumeFragment.notifyConsumeState();
    }

    @Override
    public void setProductType(String productType) {
        mMemberConsumeFragment.saveParamAndSubmit(productType);
    }

    @Override
    public void showAuthHintDialog() {
        Tools.figureCount((Context) this, "show_auth_hint_dialog");
        // Both buttons dismiss the dialog and record their own tag. Only the positive button opens
        // UIPromoteLimit, and this activity stays beneath it.
        new HintDialog.Builder(this)
                .setTitle(getString(R.string.payment_warn_hint))
                .setContent(Html.fromHtml(getString(R.string.consume_auth_hint)))
                .setNegativeButton(getString(R.string.raise_limit_no), (dialog, which) -> {
                    dialog.dismiss();
                    Tools.figureCount((Context) this, "auth_hint_no_need");
                })
                .setPositiveButton(getString(R.string.raise_limit_title), (dialog, which) -> {
                    dialog.dismiss();
                    Tools.figureCount((Context) this, "auth_hint_go_promote");
                    startActivity(new Intent(this, UIPromoteLimit.class));
                }).create().show();
    }

    @Override
    public void getCurrentCustomerSuccess(CurrentIntegralCustomer data) {
        mMemberConsumeFragment.onCustomerLoaded(data);
    }

    @Override
    public void getCurrentCustomerFailed() {
        mMemberConsumeFragment.clearCustomer();
    }

    @Override
    public void getIntegralSwitchSuccess() {
        mMemberConsumeFragment.showRefreshCustomer();
    }

    @Override
    public void getIntegralSwitchFailed(String error) {
        mMemberConsumeFragment.showRefreshError(error);
    }

    @Override
    public void getProductTypeFailed(String error) {
        mMemberConsumeFragment.showWarning(error);
    }

    /**
     * Opens an activity in another package by explicit component name, in a new task, with the
     * saved url as its url extra. It then finishes this screen.
     */
    @Override
    public void goBackVip() {
        //启动我的权益界面
        Intent goMyRights = new Intent();
        goMyRights.setComponent(new ComponentName("com.xinxiaoyao.blackrhino", "com.xinxiaoyao.blackrhino.ui.activity.MyRightsActivity"));
        goMyRights.setAction("android.intent.action.MAIN");
        goMyRights.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goMyRights.putExtra("url", AppPrefs.getInstance().getToDataUrl());
        startActivity(goMyRights);
        finish();
    }
}
