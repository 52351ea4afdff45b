/*
 * Wires UIPayBackRemind to its layout. The constructor looks up three text views into the
 * activity's fields and attaches a click listener to the VIP button that forwards to onClick;
 * unbind reverses all of this.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPayBackRemind_ViewBinding<T extends UIPayBackRemind> implements Unbinder {
    protected T target;

    private View vipBackView;

    @UiThread
    public UIPayBackRemind_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvRemindContent = Utils.findRequiredViewAsType(source, R.id.tv_remind_content, "field 'mTvRemindContent'", TextView.class);
        target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mHeaderTitle'", TextView.class);
        target.mHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back_vip, "method 'onClick'");
        vipBackView = view;
        // The debouncing listener drops a click that follows too closely on the previous one, so a
        // quick double tap calls onClick once.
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
        // Target is set to null at the end of unbind, so a second call fails here instead of
        // touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvRemindContent = null;
        target.mHeaderTitle = null;
        target.mHeaderLeftBtn = null;

        vipBackView.setOnClickListener(null);
        vipBackView = null;

        this.target = null;
    }
}
