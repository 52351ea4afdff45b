/*
 * Connects the payment screen's fields to views in its layout and forwards clicks and amount text
 * changes to the screen's handlers. The constructor fills every field and attaches the listeners.
 * It keeps each listened-to view, plus the text watcher, so that unbind can detach them later.
 * unbind nulls the fields and listeners and may run only once.
 */
package com.ng8.mobile.ui.consumeduty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;

public class UIConsumeDuty_ViewBinding<T extends UIConsumeDuty> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; the null check in unbind relies on
     * this.
     */
    protected T target;
    private View etAmountView;
    /**
     * Held so unbind can remove exactly this watcher and leave any other watchers on the field
     * alone.
     */
    private TextWatcher amountTextWatcher;
    private View settleCardView;
    private View submitView;
    private View headerLeftView;
    private View quickPayView;

    @UiThread
    public UIConsumeDuty_ViewBinding(final T target, View view) {
        this.target = target;
        target.mAdSwitcher = Utils.findRequiredViewAsType(view, R.id.advert_switcher, "field 'mAdSwitcher'", AdvertSwitcher.class);
        target.mRlBottom = Utils.findRequiredView(view, R.id.rl_bottom_container, "field 'mRlBottom'");
        // The amount field is looked up once and reused for the field, the click listener and the
        // text watcher.
        View et_amount = Utils.findRequiredView(view, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onClick', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(et_amount, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        this.etAmountView = et_amount;
        // The debouncing listener drops taps that arrive in quick succession before passing the
        // view to onClick, so onClick can switch on the view's id.
        et_amount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.amountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards every edit, including the trimming delete that afterTextChanged makes,
                // so onTextChanged can run twice for one keystroke.
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) et_amount).addTextChangedListener(this.amountTextWatcher);

        target.mTvConsumeHint = Utils.findRequiredViewAsType(view, R.id.tv_consume_hint, "field 'mTvConsumeHint'", TextView.class);
        target.mTvActualAmount = Utils.findRequiredViewAsType(view, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
        target.mTvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'mLlRoot'", SoftKeyboardLinearLayout.class);
        target.mNsvView = Utils.findRequiredView(view, R.id.nsv_view, "field 'mNsvView'");
        target.mViewLine = Utils.findRequiredView(view, R.id.line1, "field 'mViewLine'");
        target.mTlActualAmountLabel = Utils.findRequiredViewAsType(view, R.id.tv_actual_amount_label, "field 'mTlActualAmountLabel'", TextView.class);
        View tv_settle_card = Utils.findRequiredView(view, R.id.tv_settle_card_name, "field 'mTvSettleCard' and method 'onClick'");
        target.mTvSettleCard = Utils.castView(tv_settle_card, R.id.tv_settle_card_name, "field 'mTvSettleCard'", TextView.class);
        this.settleCardView = tv_settle_card;
        tv_settle_card.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFlFee = Utils.findRequiredViewAsType(view, R.id.fl_fee_root, "field 'mFlFee'", FrameLayout.class);
        // The submit, back and more-info views have no field on the screen; only this binding
        // keeps them, so their listeners can be removed in unbind.
        View btn_submit = Utils.findRequiredView(view, R.id.btn_submit, "method 'onClick'");
        this.submitView = btn_submit;
        btn_submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tv_header_left_btn = Utils.findRequiredView(view, R.id.tv_header_left_btn, "method 'onClick'");
        this.headerLeftView = tv_header_left_btn;
        tv_header_left_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View tv_quick_pay_get_more = Utils.findRequiredView(view, R.id.tv_quick_pay_get_more, "method 'onClick'");
        this.quickPayView = tv_quick_pay_get_more;
        tv_quick_pay_get_more.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second call finds target already null and throws instead of touching views that were
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAdSwitcher = null;
        target.mRlBottom = null;
        target.mEtAmount = null;
        target.mTvConsumeHint = null;
        target.mTvActualAmount = null;
        target.mTvHeader = null;
        target.mLlRoot = null;
        target.mNsvView = null;
        target.mViewLine = null;
        target.mTlActualAmountLabel = null;
        target.mTvSettleCard = null;
        target.mFlFee = null;

        // The field must be detached both as a click source and as a text source, because it was
        // bound for both.
        this.etAmountView.setOnClickListener(null);
        ((TextView) this.etAmountView).removeTextChangedListener(this.amountTextWatcher);
        this.amountTextWatcher = null;
        this.etAmountView = null;
        this.settleCardView.setOnClickListener(null);
        this.settleCardView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.headerLeftView.setOnClickListener(null);
        this.headerLeftView = null;
        this.quickPayView.setOnClickListener(null);
        this.quickPayView = null;

        this.target = null;
    }
}
