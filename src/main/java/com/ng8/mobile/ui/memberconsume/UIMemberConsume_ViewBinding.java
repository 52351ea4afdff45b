/*
 * Wires UIMemberConsume's three header TextViews and routes clicks on the left header text to its
 * onClick; unbind clears the fields and the listener again.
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

public class UIMemberConsume_ViewBinding<T extends UIMemberConsume> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public UIMemberConsume_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        clickView = Utils.findRequiredView(source, R.id.tv_header_left, "field 'mLeftText' and method 'onClick'");
        target.mLeftText = Utils.castView(clickView, R.id.tv_header_left, "field 'mLeftText'", TextView.class);
        // The debouncing wrapper drops repeat clicks that arrive in quick succession before it
        // calls onClick, which can start goBackVip.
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

        target.mTvTitle = null;
        target.mLeftBtn = null;
        target.mLeftText = null;
        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the cleared target.
        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
