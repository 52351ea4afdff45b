/*
 * Looks up UISubMain's views by resource id, stores them in the activity's fields, and routes
 * clicks on nine of them to UISubMain.onClick; unbind undoes all of it. The constructor does every
 * lookup at once, so the layout must already be in the window. unbind may run only once, because a
 * second call finds target cleared and throws. Each clickable view is also kept in a view… field
 * here so that unbind can detach its listener.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;
import com.ng8.mobile.widget.Wave;

public class UISubMain_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private UISubMain target;
    /**
     * One clickable view per listener set below. These are kept only so unbind can remove the
     * listeners, including for ll_pos_pay, ll_scan_code_pay and tv_trade_manage, which have no
     * field in the activity.
     */
    private View view2131297914;
    private View view2131298286;
    private View view2131296862;
    private View view2131297190;
    private View view2131297209;
    private View view2131296959;
    private View view2131297576;
    private View view2131297229;
    private View view2131297233;

    @UiThread
    public UISubMain_ViewBinding(UISubMain target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window content. The content view must be set before this runs, or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UISubMain_ViewBinding(final UISubMain target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another class, so a layout mismatch fails here at binding rather than later as a null.
        target.mWave1 = Utils.findRequiredViewAsType(source, R.id.wave1, "field 'mWave1'", Wave.class);
        target.mWave2 = Utils.findRequiredViewAsType(source, R.id.wave2, "field 'mWave2'", Wave.class);
        target.mLlPartOne = Utils.findRequiredViewAsType(source, R.id.ll_icon_part_one, "field 'mLlPartOne'", LinearLayout.class);
        // When a view is both a field and a click source, it is found once and then cast. The
        // description string names both uses, so a failure message points at each.
        View view = Utils.findRequiredView(source, R.id.iv_activity_part, "field 'mIvActivityPart' and method 'onClick'");
        target.mIvActivityPart = Utils.castView(view, R.id.iv_activity_part, "field 'mIvActivityPart'", ImageView.class);
        this.view2131296959 = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it on the next main-thread post. A second tap on any of these views before
        // then is dropped, so onClick runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same target.onClick, which has to tell the views apart
                // by their id.
                target.onClick(p0);
            }
        });
        target.mTvScanPay = Utils.findRequiredViewAsType(source, R.id.tv_scan_code_pay, "field 'mTvScanPay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_duty_pay, "field 'mLlDutyPay' and method 'onClick'");
        target.mLlDutyPay = Utils.castView(view, R.id.ll_duty_pay, "field 'mLlDutyPay'", LinearLayout.class);
        this.view2131297190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_advertisement, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.rl_lefubao_activity, "field 'mRlPartner' and method 'onClick'");
        target.mRlPartner = Utils.castView(view, R.id.rl_lefubao_activity, "field 'mRlPartner'", RelativeLayout.class);
        this.view2131297576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_sub_calendar, "field 'mTvDate'", TextView.class);
        target.mTvSwipBalance = Utils.findRequiredViewAsType(source, R.id.tv_today_swip_card_balance, "field 'mTvSwipBalance'", TextView.class);
        target.mRlSettleInfo = Utils.findRequiredViewAsType(source, R.id.rl_settle_info, "field 'mRlSettleInfo'", RelativeLayout.class);
        target.mTvTodaySettleBalance = Utils.findRequiredViewAsType(source, R.id.tv_today_settle_balance, "field 'mTvTodaySettleBalance'", TextView.class);
        target.mTvWaitSettleBalance = Utils.findRequiredViewAsType(source, R.id.tv_wait_settle_balance, "field 'mTvWaitSettleBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_settlecard, "field 'mChangeCard' and method 'onClick'");
        target.mChangeCard = Utils.castView(view, R.id.tv_change_settlecard, "field 'mChangeCard'", TextView.class);
        this.view2131297914 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mGvFunction = Utils.findRequiredViewAsType(source, R.id.gv_function, "field 'mGvFunction'", GridView.class);
        target.mSlPart3 = Utils.findRequiredViewAsType(source, R.id.sl_part2, "field 'mSlPart3'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.fl_fission_enter, "field 'mFlFissionEnter' and method 'onClick'");
        // Stored as a plain View with no cast, so any view class at fl_fission_enter is accepted.
        // mFlParent below is taken the same way.
        target.mFlFissionEnter = view;
        this.view2131296862 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lightning_pay, "field 'mLightingPay' and method 'onClick'");
        target.mLightingPay = Utils.castView(view, R.id.ll_lightning_pay, "field 'mLightingPay'", LinearLayout.class);
        this.view2131297209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFlParent = Utils.findRequiredView(source, R.id.sub_main_guide, "field 'mFlParent'");
        target.mCoupone1 = Utils.findRequiredViewAsType(source, R.id.iv_coupon1, "field 'mCoupone1'", ImageView.class);
        target.mCoupone2 = Utils.findRequiredViewAsType(source, R.id.iv_coupon2, "field 'mCoupone2'", ImageView.class);
        target.mCoupone3 = Utils.findRequiredViewAsType(source, R.id.iv_coupon3, "field 'mCoupone3'", ImageView.class);
        // These three views get a click listener but no field in UISubMain. The view… fields here
        // are the only references kept to them.
        view = Utils.findRequiredView(source, R.id.ll_pos_pay, "method 'onClick'");
        this.view2131297229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_scan_code_pay, "method 'onClick'");
        this.view2131297233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trade_manage, "method 'onClick'");
        this.view2131298286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UISubMain target = this.target;
        // this.target is cleared before the activity's fields, so a repeated call throws instead
        // of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the activity's references to its views. Code in UISubMain that
        // touches them after unbind sees null.
        target.mWave1 = null;
        target.mWave2 = null;
        target.mLlPartOne = null;
        target.mIvActivityPart = null;
        target.mTvScanPay = null;
        target.mLlDutyPay = null;
        target.mWebView = null;
        target.mRlPartner = null;
        target.mTvDate = null;
        target.mTvSwipBalance = null;
        target.mRlSettleInfo = null;
        target.mTvTodaySettleBalance = null;
        target.mTvWaitSettleBalance = null;
        target.mChangeCard = null;
        target.mGvFunction = null;
        target.mSlPart3 = null;
        target.mFlFissionEnter = null;
        target.mLightingPay = null;
        target.mFlParent = null;
        target.mCoupone1 = null;
        target.mCoupone2 = null;
        target.mCoupone3 = null;
        // Each listener is removed before its field is nulled, because the field is the only
        // handle to that view here. The anonymous listeners hold target, so leaving them would
        // keep the activity reachable from the views.
        this.view2131296959.setOnClickListener(null);
        this.view2131296959 = null;
        this.view2131297190.setOnClickListener(null);
        this.view2131297190 = null;
        this.view2131297576.setOnClickListener(null);
        this.view2131297576 = null;
        this.view2131297914.setOnClickListener(null);
        this.view2131297914 = null;
        this.view2131296862.setOnClickListener(null);
        this.view2131296862 = null;
        this.view2131297209.setOnClickListener(null);
        this.view2131297209 = null;
        this.view2131297229.setOnClickListener(null);
        this.view2131297229 = null;
        this.view2131297233.setOnClickListener(null);
        this.view2131297233 = null;
        this.view2131298286.setOnClickListener(null);
        this.view2131298286 = null;
    }
}
