/*
 * Connects ConsumePlanFragment's four view fields, its amount text callbacks and its submit click
 * to an inflated view, and undoes that in unbind. The constructor looks up each view by id as a
 * required view, so a missing id fails there. unbind clears the same set of fields and listeners,
 * and it can be called only once.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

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

import com.ng8.mobile.R;

public class ConsumePlanFragment_ViewBinding<T extends ConsumePlanFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove exactly this watcher from exactly this view.
     */
    private View amountInputView;
    private TextWatcher amountInputWatcher;
    private View submitPlanView;

    @UiThread
    public ConsumePlanFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
        target.mRlMoreHint = Utils.findRequiredView(source, R.id.rl_more_hint, "field 'mRlMoreHint'");
        view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        amountInputView = view;
        // Sends text changes and after-text changes to the fragment; the before-change callback
        // does nothing, because the fragment has no handler for it.
        amountInputWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(amountInputWatcher);
        target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit_plan, "method 'onClick'");
        submitPlanView = view;
        // ButterKnife's debouncing listener ignores a repeat click that comes right after the
        // first, so one tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws, because target is set to null at the end. Fields are cleared before
     * the listeners are removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvMoreHint = null;
        target.mRlMoreHint = null;
        target.mEtAmount = null;
        target.mTvActualAmount = null;

        ((TextView) amountInputView).removeTextChangedListener(amountInputWatcher);
        amountInputWatcher = null;
        amountInputView = null;

        submitPlanView.setOnClickListener(null);
        submitPlanView = null;

        this.target = null;
    }
}
