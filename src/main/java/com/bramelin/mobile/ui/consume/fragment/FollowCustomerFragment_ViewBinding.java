/*
 * Binds FollowCustomerFragment's name and fee text views and routes clicks on the follow row to
 * its onClick. unbind nulls the fields, detaches the click listener, and can run only once.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class FollowCustomerFragment_ViewBinding implements Unbinder {
    private FollowCustomerFragment target;

    /**
     * Holds the clickable row so unbind can remove its listener.
     */
    private View view2131297556;

    @UiThread
    public FollowCustomerFragment_ViewBinding(final FollowCustomerFragment target, View source) {
        this.target = target;

        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.follow_customer_name, "field 'mTvName'", TextView.class);
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_collect_service_fee, "field 'mTvFee'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
        view2131297556 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap opens the
        // next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FollowCustomerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.mTvName = null;
        target.mTvFee = null;

        view2131297556.setOnClickListener(null);
        view2131297556 = null;
    }
}
