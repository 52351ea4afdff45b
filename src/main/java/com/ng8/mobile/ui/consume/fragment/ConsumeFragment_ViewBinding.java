/*
 * Wires the views of a ConsumeFragment layout into the fragment's fields and routes their events
 * to the fragment. The constructor looks up each required view in the source hierarchy, casts it
 * where the field has a widget type, and attaches debounced click listeners that all call
 * target.onClick. The amount field also gets a TextWatcher that forwards onTextChanged and
 * afterTextChanged. Each view that got a listener is kept in a private field so unbind can detach
 * it, clear the fragment's fields and drop the target. A second unbind call throws.
 */
package com.ng8.mobile.ui.consume.fragment;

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
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;

public class ConsumeFragment_ViewBinding<T extends ConsumeFragment> implements Unbinder {
    protected T target;
    /**
     * Views that got listeners are held here only so unbind can detach those listeners; fields
     * that only hold a view need no entry.
     */
    private View etAmountView;
    /**
     * Kept so the exact same watcher instance can be removed in unbind; removeTextChangedListener
     * matches by instance.
     */
    private TextWatcher amountWatcher;
    private View quickPayView;
    private View freeFeeView;
    private View settleCardView;
    private View vipView;
    private View submitView;

    /**
     * Must run on the UI thread, and every looked-up id must exist in source. findRequiredView
     * throws IllegalStateException naming the quoted description when an id is missing, so a
     * layout without one of these views fails here rather than later with a null field.
     */
    @UiThread
    public ConsumeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mAdSwitcher = Utils.findRequiredViewAsType(source, R.id.advert_switcher, "field 'mAdSwitcher'", AdvertSwitcher.class);
        view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onClick', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        etAmountView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
        // reset, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // One watcher carries both text callbacks for the amount field; beforeTextChanged stays
        // empty because the fragment handles only the other two.
        amountWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView)view).addTextChangedListener(amountWatcher);
        target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quick_pay_get_more, "field 'mTvQuickPayGetMore' and method 'onClick'");
        target.mTvQuickPayGetMore = Utils.castView(view, R.id.tv_quick_pay_get_more, "field 'mTvQuickPayGetMore'", TextView.class);
        quickPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_free_fee, "field 'mRlFreeFee' and method 'onClick'");
        // Stored without a cast because the fragment field takes a plain View.
        target.mRlFreeFee = view;
        freeFeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three are plain View fields, so findRequiredView is used without a type check.
        target.mIvFinger = Utils.findRequiredView(source, R.id.iv_finger, "field 'mIvFinger'");
        target.mRlBottom = Utils.findRequiredView(source, R.id.rl_bottom_container, "field 'mRlBottom'");
        target.mNsvBottom = Utils.findRequiredView(source, R.id.nsv_view, "field 'mNsvBottom'");
        target.mTlActualAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount_label, "field 'mTlActualAmountLabel'", TextView.class);
        target.mRlSettleBankCard = Utils.findRequiredViewAsType(source, R.id.rl_settle_bank_card, "field 'mRlSettleBankCard'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_settle_card_name, "field 'mTvSettleCard' and method 'onClick'");
        target.mTvSettleCard = Utils.castView(view, R.id.tv_settle_card_name, "field 'mTvSettleCard'", TextView.class);
        settleCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFlFee = Utils.findRequiredViewAsType(source, R.id.fl_fee_root, "field 'mFlFee'", FrameLayout.class);
        target.mFlCoupon = Utils.findRequiredViewAsType(source, R.id.fl_coupon_root, "field 'mFlCoupon'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlvip' and method 'onClick'");
        target.rlvip = Utils.castView(view, R.id.rl_vip, "field 'rlvip'", RelativeLayout.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivvipConsume = Utils.findRequiredViewAsType(source, R.id.iv_vip_consume, "field 'ivvipConsume'", ImageView.class);
        // The submit button has no field on the fragment; only its click is bound, and the view is
        // kept just for unbind.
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
        // Reads the target into a local so the null check and the clearing below work on one
        // reference; a null target means unbind already ran.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAdSwitcher = null;
        target.mEtAmount = null;
        target.mTvActualAmount = null;
        target.mTvQuickPayGetMore = null;
        target.mRlFreeFee = null;
        target.mIvFinger = null;
        target.mRlBottom = null;
        target.mNsvBottom = null;
        target.mTlActualAmountLabel = null;
        target.mRlSettleBankCard = null;
        target.mTvSettleCard = null;
        target.mFlFee = null;
        target.mFlCoupon = null;
        target.rlvip = null;
        target.ivvipConsume = null;

        // The watcher is removed before the references are nulled, because afterwards there is no
        // way left to reach it.
        etAmountView.setOnClickListener(null);
        ((TextView)etAmountView).removeTextChangedListener(amountWatcher);
        amountWatcher = null;
        etAmountView = null;
        quickPayView.setOnClickListener(null);
        quickPayView = null;
        freeFeeView.setOnClickListener(null);
        freeFeeView = null;
        settleCardView.setOnClickListener(null);
        settleCardView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Clearing target last makes any later unbind hit the IllegalStateException above.
        this.target = null;
    }
}
