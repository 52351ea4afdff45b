/*
 * Connects UISecurityManagerActivity's annotated fields to views found under a root view: the
 * radio group, the pager, the three count badges and the header texts. It routes taps on both
 * header buttons to the activity's onClick, and unbind undoes all of this. Each required lookup
 * throws when its view id is missing, with the quoted text naming the field or method. Clicks pass
 * through DebouncingOnClickListener, which drops rapid repeat taps. The two stored view fields
 * exist only so unbind can remove their listeners.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.bramelin.mobile.R;
import com.ng8.mobile.widget.CustomerViewPager;

public class UISecurityManagerActivity_ViewBinding implements Unbinder {
    private UISecurityManagerActivity target;

    private View view2131298047;
    private View view2131298046;

    @UiThread
    public UISecurityManagerActivity_ViewBinding(UISecurityManagerActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UISecurityManagerActivity_ViewBinding(final UISecurityManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mRgRisk = Utils.findRequiredViewAsType(source, R.id.rg_risk_group, "field 'mRgRisk'", XRadioGroup.class);
        target.mVpTradeAuth = Utils.findRequiredViewAsType(source, R.id.vp_trade_auth, "field 'mVpTradeAuth'", CustomerViewPager.class);
        target.mTvSettleCount = Utils.findRequiredViewAsType(source, R.id.tv_settle_count, "field 'mTvSettleCount'", TextView.class);
        target.mTvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'mTvTradeCount'", TextView.class);
        target.mTvFreezeCount = Utils.findRequiredViewAsType(source, R.id.tv_freeze_count, "field 'mTvFreezeCount'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
        // castView checks that the right header view is a TextView and throws with the quoted text
        // if it is not; the same view then receives the click listener.
        target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
        view2131298047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        view2131298046 = view;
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
        UISecurityManagerActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRgRisk = null;
        target.mVpTradeAuth = null;
        target.mTvSettleCount = null;
        target.mTvTradeCount = null;
        target.mTvFreezeCount = null;
        target.mTvTitle = null;
        target.mTvRight = null;

        // Removing the listeners drops the references they hold to the activity.
        view2131298047.setOnClickListener(null);
        view2131298047 = null;
        view2131298046.setOnClickListener(null);
        view2131298046 = null;
    }
}
