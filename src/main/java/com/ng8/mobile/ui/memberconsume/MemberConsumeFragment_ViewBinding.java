/*
 * Binds MemberConsumeFragment's annotated fields and listeners to views in an inflated layout, and
 * undoes those bindings on demand. The constructor looks up each required view by id, assigns the
 * fragment's fields, and attaches one text watcher and three click listeners, all of which forward
 * to the fragment's methods. unbind clears those fields, detaches the listeners and drops the
 * target. It can run only once: a second call throws.
 */
package com.ng8.mobile.ui.memberconsume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * The views that got listeners are kept in fields so unbind can detach exactly those listeners
 * later.
 */
public class MemberConsumeFragment_ViewBinding<T extends MemberConsumeFragment> implements Unbinder {
    protected T target;

    private View amountInputView;
    private TextWatcher amountInputTextWatcher;
    private View confirmAmountView;
    private View refreshView;
    private View submitView;

    @UiThread
    public MemberConsumeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and methods in that error message.
        view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        amountInputView = view;
        // The watcher forwards onTextChanged and afterTextChanged to the fragment;
        // beforeTextChanged has no target, so it is empty.
        amountInputTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(amountInputTextWatcher);
        // Each of these lookups finds a required view and casts it to the field's type in one
        // call.
        target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
        target.mTlActualAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount_label, "field 'mTlActualAmountLabel'", TextView.class);
        target.mTvVipRight = Utils.findRequiredViewAsType(source, R.id.tv_vip_right, "field 'mTvVipRight'", TextView.class);
        target.mFlFee = Utils.findRequiredViewAsType(source, R.id.fl_fee_root, "field 'mFlFee'", FrameLayout.class);
        target.mSettleInfo = Utils.findRequiredViewAsType(source, R.id.rl_settle_info, "field 'mSettleInfo'", RelativeLayout.class);
        target.mVipRight = Utils.findRequiredViewAsType(source, R.id.rl_vip_rights, "field 'mVipRight'", RelativeLayout.class);
        target.mFollowCustomer = Utils.findRequiredViewAsType(source, R.id.rl_follow_customer, "field 'mFollowCustomer'", RelativeLayout.class);
        target.mRefreshFollowCustomer = Utils.findRequiredViewAsType(source, R.id.refresh_follow_customer, "field 'mRefreshFollowCustomer'", RelativeLayout.class);
        target.mTvRemainSettle = Utils.findRequiredViewAsType(source, R.id.tv_remain_settle, "field 'mTvRemainSettle'", TextView.class);
        target.mRefreshCustomerName = Utils.findRequiredViewAsType(source, R.id.refresh_follow_customer_name, "field 'mRefreshCustomerName'", TextView.class);
        // The confirm and refresh views are bound both as fields and as click sources, and both
        // clicks go to the same onClick.
        view = Utils.findRequiredView(source, R.id.tv_confirm_amount, "field 'mTvConfirmAmount' and method 'onClick'");
        target.mTvConfirmAmount = Utils.castView(view, R.id.tv_confirm_amount, "field 'mTvConfirmAmount'", TextView.class);
        confirmAmountView = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'mRefreshBtn' and method 'onClick'");
        target.mRefreshBtn = Utils.castView(view, R.id.iv_refresh, "field 'mRefreshBtn'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_submit has no field in the fragment; only its click is bound, and the view is kept
        // so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        submitView = view;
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
        // A null target means unbind has already run, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields means the fragment holds no references to the views after unbinding.
        target.mEtAmount = null;
        target.mTvActualAmount = null;
        target.mTlActualAmountLabel = null;
        target.mTvVipRight = null;
        target.mFlFee = null;
        target.mSettleInfo = null;
        target.mVipRight = null;
        target.mFollowCustomer = null;
        target.mRefreshFollowCustomer = null;
        target.mTvRemainSettle = null;
        target.mRefreshCustomerName = null;
        target.mTvConfirmAmount = null;
        target.mRefreshBtn = null;

        ((TextView) amountInputView).removeTextChangedListener(amountInputTextWatcher);
        amountInputTextWatcher = null;
        amountInputView = null;
        confirmAmountView.setOnClickListener(null);
        confirmAmountView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Clearing the target marks this binding as used up, which is what the check at the start
        // of unbind relies on.
        this.target = null;
    }
}
