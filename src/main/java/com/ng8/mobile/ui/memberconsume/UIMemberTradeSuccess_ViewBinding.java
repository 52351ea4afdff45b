/*
 * Connects a UIMemberTradeSuccess instance to its layout. The constructor looks up the header
 * title, trade time and left header views by id into the target's fields and routes clicks on the
 * go-back view to target.onClick, and unbind undoes all of it.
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

public class UIMemberTradeSuccess_ViewBinding<T extends UIMemberTradeSuccess> implements Unbinder {
    protected T target;
    private View goBackView;

    @UiThread
    public UIMemberTradeSuccess_ViewBinding(final T target, View view) {
        this.target = target;
        target.mTvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
        target.mTvTradeTime = Utils.findRequiredViewAsType(view, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
        target.mTvLeft = Utils.findRequiredView(view, R.id.tv_header_left_btn, "field 'mTvLeft'");
        // The go-back view is kept only for its click listener, which DebouncingOnClickListener
        // wraps so that rapid repeated taps are collapsed.
        goBackView= Utils.findRequiredView(view, R.id.tv_go_back, "method 'onClick'");
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvHeader = null;
        target.mTvTradeTime = null;
        target.mTvLeft = null;

        goBackView.setOnClickListener(null);
        goBackView = null;

        this.target = null;
    }
}
