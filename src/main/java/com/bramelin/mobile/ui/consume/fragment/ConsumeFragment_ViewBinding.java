/*
 * Connects ConsumeFragment's fields to views in its inflated layout and routes text and click
 * events into its methods; ButterKnife.bind does this by constructing this class with the fragment
 * and its root view. The constructor looks up each view and installs listeners, keeping the views
 * that received listeners. unbind later detaches those listeners and nulls every bound field, and
 * it may run only once.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class ConsumeFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this, and a null value here is how a second unbind is detected.
     */
    private ConsumeFragment target;

    /**
     * Both the amount field and its watcher are kept so that unbind removes exactly this watcher.
     */
    private View view2131296815;
    private TextWatcher view2131296815TextWatcher;
    private View view2131298146;
    private View view2131297559;
    private View view2131296375;

    @UiThread
    public ConsumeFragment_ViewBinding(final ConsumeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, naming the field or
        // method in the message, so a layout mismatch surfaces at bind time.
        target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
        target.mRlMoreHint = Utils.findRequiredView(source, R.id.rl_more_hint, "field 'mRlMoreHint'");
        view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        view2131296815 = view;
        // One watcher feeds both of the fragment's text handlers; beforeTextChanged stays empty
        // because the fragment has no handler for it.
        view2131296815TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131296815TextWatcher);
        target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quick_pay_get_more, "field 'mTvQuickPayGetMore' and method 'onClick'");
        target.mTvQuickPayGetMore = Utils.castView(view, R.id.tv_quick_pay_get_more, "field 'mTvQuickPayGetMore'", TextView.class);
        view2131298146 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables after the
        // previous one, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_free_fee, "field 'mRlFreeFee' and method 'onClick'");
        target.mRlFreeFee = view;
        view2131297559 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvFinger = Utils.findRequiredView(source, R.id.iv_finger, "field 'mIvFinger'");
        target.mRlBottom = Utils.findRequiredView(source, R.id.rl_bottom_container, "field 'mRlBottom'");
        target.mNsvBottom = Utils.findRequiredView(source, R.id.nsv_view, "field 'mNsvBottom'");
        // The submit button has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view2131296375 = view;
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
        ConsumeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMoreHint = null;
        target.mRlMoreHint = null;
        target.mEtAmount = null;
        target.mTvActualAmount = null;
        target.mTvQuickPayGetMore = null;
        target.mRlFreeFee = null;
        target.mIvFinger = null;
        target.mRlBottom = null;
        target.mNsvBottom = null;

        ((TextView) view2131296815).removeTextChangedListener(view2131296815TextWatcher);
        view2131296815TextWatcher = null;
        view2131296815 = null;
        view2131298146.setOnClickListener(null);
        view2131298146 = null;
        view2131297559.setOnClickListener(null);
        view2131297559 = null;
        view2131296375.setOnClickListener(null);
        view2131296375 = null;
    }
}
