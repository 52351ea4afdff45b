/*
 * Binds CouponFragment's arrow, tips text and count text fields from its layout, and routes clicks
 * on the rl_root container to the fragment's onClick through a debounced listener. Each id must
 * exist or the lookup throws. unbind clears the three fields, detaches the listener from the kept
 * container view and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class CouponFragment_ViewBinding<T extends CouponFragment> implements Unbinder {
    protected T target;
    private View rlRootView;

    @UiThread
    public CouponFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tips, "field 'mTvTips'", TextView.class);
        target.mTvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_can_use_count, "field 'mTvCouponCount'", TextView.class);
        // rl_root has no field on the fragment; its view is kept only so unbind can remove the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.rl_root, "method 'onClick'");
        rlRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mIvArrow = null;
        target.mTvTips = null;
        target.mTvCouponCount = null;
        rlRootView.setOnClickListener(null);
        rlRootView = null;

        this.target = null;
    }
}
