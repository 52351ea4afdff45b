/*
 * Binds the failure screen's reason text and header button, and attaches a debounced click
 * listener to tv_go_back that calls onClick; that view has no field of its own.
 */
package com.ng8.mobile.ui.memberconsume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIMemberTradeFailed_ViewBinding<T extends UIMemberTradeFailed> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public UIMemberTradeFailed_ViewBinding(final T target, View source) {
        this.target = target;

        target.mFailedReason = Utils.findRequiredViewAsType(source, R.id.tv_failed_reason, "field 'mFailedReason'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        clickView = Utils.findRequiredView(source, R.id.tv_go_back, "method 'onClick'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mFailedReason = null;
        target.mLeftBtn = null;
        // The listener is unhooked first, so a late click cannot reach the cleared target.
        clickView.setOnClickListener(null);
        clickView = null;


        this.target = null;
    }
}
