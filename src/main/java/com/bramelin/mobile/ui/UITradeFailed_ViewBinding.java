/*
 * Fills UITradeFailed's three @BindView fields from the window. Clicks on the ad image and both
 * buttons go to UITradeFailed.onClick through debounced listeners. unbind clears the fields and
 * listeners and may run only once. A missing or mistyped view makes construction throw.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UITradeFailed_ViewBinding implements Unbinder {
    private UITradeFailed target;
    /**
     * Kept only so unbind can remove the listeners; btn_trade_again and btn_back_main have no
     * field in the activity.
     */
    private View view2131296343;
    private View view2131296377;
    private View view2131296961;

    @UiThread
    public UITradeFailed_ViewBinding(UITradeFailed target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UITradeFailed_ViewBinding(final UITradeFailed target, View source) {
        this.target = target;
        target.mFailedReason = Utils.findRequiredViewAsType(source, R.id.tv_failed_reason, "field 'mFailedReason'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        // iv_adv is both the mIvAdv field and a click source, so one lookup serves both.
        View view = Utils.findRequiredView(source, R.id.iv_adv, "field 'mIvAdv' and method 'onClick'");
        target.mIvAdv = Utils.castView(view, R.id.iv_adv, "field 'mIvAdv'", ImageView.class);
        this.view2131296961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_trade_again, "method 'onClick'");
        this.view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_main, "method 'onClick'");
        this.view2131296343 = view;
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
        UITradeFailed target = this.target;
        // A null target means unbind already ran. this.target is cleared before the fields, so
        // repeated calls throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFailedReason = null;
        target.mLeftBtn = null;
        target.mIvAdv = null;
        this.view2131296961.setOnClickListener(null);
        this.view2131296961 = null;
        this.view2131296377.setOnClickListener(null);
        this.view2131296377 = null;
        this.view2131296343.setOnClickListener(null);
        this.view2131296343 = null;
    }
}
