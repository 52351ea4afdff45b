package com.member.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * Binds the member union-pay screen: its fields, and the eight views whose clicks go to onClick.
 */
public class MemberUIUnionPay_ViewBinding<T extends MemberUIUnionPay> implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the click listeners of the eight clickable views.
     */
    private View tvHeaderLeftBtnView;
    private View rlFollowCustomerView;
    private View btGoSwipView;
    private View rlChooseBankCardView;
    private View ivHeaderRightBtnView;
    private View rlNocardView;
    private View rlMoreHintView;
    private View tvSettleCardNameView;

    /**
     * Runs on the UI thread. Every id must exist in source, or findRequiredView throws and names
     * the field or method from the string.
     */
    @UiThread
    public MemberUIUnionPay_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mRefresh'", ImageView.class);
        // Click only: this view has no field on target.
        rlMoreHintView = Utils.findRequiredView(source, R.id.rl_more_hint, "method 'onClick'");
        // Debouncing ignores further clicks until the main thread has run again, so a double tap
        // reaches onClick once.
        rlMoreHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All eight views share target.onClick, which gets the clicked view.
                target.onClick(view);
            }
        });
        target.mRefreshFollowCustomer = Utils.findRequiredViewAsType(source, R.id.refresh_follow_customer, "field 'mRefreshFollowCustomer'", RelativeLayout.class);
        target.mRefreshName = Utils.findRequiredViewAsType(source, R.id.refresh_follow_customer_name, "field 'mRefreshName'", TextView.class);
        // Bound both as a field and as a click source, so it is looked up once and then cast.
        rlNocardView = Utils.findRequiredView(source, R.id.rl_nocard, "field 'nCard' and method 'onClick'");
        // castView throws if the view is not a RelativeLayout.
        target.nCard = Utils.castView(rlNocardView, R.id.rl_nocard, "field 'nCard'", RelativeLayout.class);
        rlNocardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mEtResult = Utils.findRequiredViewAsType(source, R.id.et_input_swip_acc, "field 'mEtResult'", EditText.class);
        target.mAmountConfirm = Utils.findRequiredViewAsType(source, R.id.amount_confirm, "field 'mAmountConfirm'", TextView.class);
        target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'mTvActualAmount'", TextView.class);
        rlChooseBankCardView = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
        target.mRlChooseBankCard = Utils.castView(rlChooseBankCardView, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
        rlChooseBankCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'mTvBankName'", TextView.class);
        target.mIvBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_arrow, "field 'mIvBankCardArrow'", ImageView.class);
        tvHeaderLeftBtnView = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = Utils.castView(tvHeaderLeftBtnView, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        tvHeaderLeftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        rlFollowCustomerView = Utils.findRequiredView(source, R.id.rl_follow_customer, "field 'mFollowCustomer' and method 'onClick'");
        target.mFollowCustomer = Utils.castView(rlFollowCustomerView, R.id.rl_follow_customer, "field 'mFollowCustomer'", RelativeLayout.class);
        rlFollowCustomerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ivHeaderRightBtnView = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
        target.mIvRight = Utils.castView(ivHeaderRightBtnView, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        ivHeaderRightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mSettleInfoTop = Utils.findRequiredViewAsType(source, R.id.settle_info_top, "field 'mSettleInfoTop'", RelativeLayout.class);
        target.mRemainSettle = Utils.findRequiredViewAsType(source, R.id.tv_remain_settle, "field 'mRemainSettle'", TextView.class);
        tvSettleCardNameView = Utils.findRequiredView(source, R.id.tv_settle_card_name, "field 'mTvSettleCard' and method 'onClick'");
        target.mTvSettleCard = Utils.castView(tvSettleCardNameView, R.id.tv_settle_card_name, "field 'mTvSettleCard'", TextView.class);
        tvSettleCardNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.preferentialContent = Utils.findRequiredViewAsType(source, R.id.preferential_content, "field 'preferentialContent'", TextView.class);
        target.preferentialContentTips = Utils.findRequiredViewAsType(source, R.id.preferential_content_tips, "field 'preferentialContentTips'", LinearLayout.class);
        target.mChooseProduct = Utils.findRequiredViewAsType(source, R.id.fl_choose_product, "field 'mChooseProduct'", FrameLayout.class);
        // Click only: the button has no field on target.
        btGoSwipView = Utils.findRequiredView(source, R.id.bt_go_swip, "method 'onClick'");
        btGoSwipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Subclasses that override this must call super so these bindings are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so the field can be checked here and cleared at the end.
        T target = this.target;
        // Unbinding twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields lets the views be collected while target lives on.
        target.mRefresh = null;
        target.mRefreshFollowCustomer = null;
        target.mRefreshName = null;
        target.nCard = null;
        target.mEtResult = null;
        target.mAmountConfirm = null;
        target.mTvActualAmount = null;
        target.mRlChooseBankCard = null;
        target.mTvBankName = null;
        target.mIvBankCardArrow = null;
        target.mLeftBtn = null;
        target.mFollowCustomer = null;
        target.mIvRight = null;
        target.mSettleInfoTop = null;
        target.mRemainSettle = null;
        target.mTvSettleCard = null;
        target.preferentialContent = null;
        target.preferentialContentTips = null;
        target.mChooseProduct = null;

        // Listeners are removed too, because each one holds target and would keep it alive through
        // its view.
        tvHeaderLeftBtnView.setOnClickListener(null);
        tvHeaderLeftBtnView = null;
        rlFollowCustomerView.setOnClickListener(null);
        rlFollowCustomerView = null;
        btGoSwipView.setOnClickListener(null);
        btGoSwipView = null;
        rlChooseBankCardView.setOnClickListener(null);
        rlChooseBankCardView = null;
        ivHeaderRightBtnView.setOnClickListener(null);
        ivHeaderRightBtnView = null;
        rlNocardView.setOnClickListener(null);
        rlNocardView = null;
        rlMoreHintView.setOnClickListener(null);
        rlMoreHintView = null;
        tvSettleCardNameView.setOnClickListener(null);
        tvSettleCardNameView = null;

        // Cleared last; this marks the binding as unbound for the check above.
        this.target = null;
    }
}
