/*
 * Connects the fragment's annotated fields to views found by id in the given source view. Taps on
 * the back-home view go to the fragment's onClick through a debouncing listener. unbind reverses
 * this by nulling the fields and the listener, and it may run only once per binding.
 */
package com.ng8.mobile.ui.tradeauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICardInterceptFragment_ViewBinding<T extends UICardInterceptFragment> implements Unbinder {
    protected T target;

    private View backHomeView;

    @UiThread
    public UICardInterceptFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view to exist with the given type; the text names the field for
        // the error raised otherwise.
        target.mLlSettleFreeze = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze, "field 'mLlSettleFreeze'", LinearLayout.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_settle_freeze_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_settle_freeze, "field 'mRecycleView'", RecyclerView.class);
        target.mWarnContent = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze, "field 'mWarnContent'", TextView.class);
        target.mWarnContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_settle_freeze_two, "field 'mWarnContentTwo'", TextView.class);
        target.mEmptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'mEmptyInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onClick'");
        backHomeView = view;
        // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick.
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
        // A second unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLlSettleFreeze = null;
        target.mLlEmpty = null;
        target.mRecycleView = null;
        target.mWarnContent = null;
        target.mWarnContentTwo = null;
        target.mEmptyInfo = null;

        // Removing the listener drops the anonymous handler, which holds the fragment through
        // target.
        backHomeView.setOnClickListener(null);
        backHomeView = null;
        this.target = null;
    }
}
