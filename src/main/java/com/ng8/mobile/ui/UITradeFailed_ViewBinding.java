/*
 * Connects UITradeFailed's fields to views in the inflated layout and sends clicks on the ad image
 * and both buttons to its onClick. Views that get a listener are kept in fields so unbind can
 * detach them. Each lookup is "required" and fails if the id is missing from the layout. unbind
 * clears the fields, listeners and target, and can run only once.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UITradeFailed_ViewBinding<T extends UITradeFailed> implements Unbinder {
    /**
     * Nulled by unbind; a null target means the binding has already been cleared.
     */
    protected T target;

    private View viewAdv;

    private View viewTradeAgain;

    private View viewBackMain;

    @UiThread
    public UITradeFailed_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mFailedReason = Utils.findRequiredViewAsType(source, R.id.tv_failed_reason, "field 'mFailedReason'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        // A single lookup of iv_adv serves both the mIvAdv field and its click listener.
        view = Utils.findRequiredView(source, R.id.iv_adv, "field 'mIvAdv' and method 'onClick'");
        target.mIvAdv = Utils.castView(view, R.id.iv_adv, "field 'mIvAdv'", ImageView.class);
        viewAdv = view;
        // The debouncing listener drops a second click that arrives right after the first, so a
        // fast double tap cannot start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The buttons have no field on the activity; they are looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_trade_again, "method 'onClick'");
        viewTradeAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_main, "method 'onClick'");
        viewBackMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFailedReason = null;
        target.mLeftBtn = null;
        target.mIvAdv = null;

        // Removing the listeners keeps the views from holding onto the activity after unbind.
        viewAdv.setOnClickListener(null);
        viewAdv = null;
        viewTradeAgain.setOnClickListener(null);
        viewTradeAgain = null;
        viewBackMain.setOnClickListener(null);
        viewBackMain = null;

        this.target = null;
    }
}
