/*
 * Connects the views of the union pay input layout to the fields of a UIUnionPayNew target and
 * sends their events back to it. The constructor looks up each required view in source and casts
 * it onto the matching target field. For the interactive views it also attaches a text watcher or
 * a debouncing click listener that forwards to target.onTextChanged, target.afterTextChanged or
 * target.onClick. Each view that got a listener is kept in a private field so unbind can detach
 * exactly those listeners later. unbind is meant to run once: afterwards the target's view fields
 * are null and a second call throws.
 */
package com.ng8.mobile.ui.scavengingpayment.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;

/**
 * T lets one binding serve UIUnionPayNew and its subclasses; target stays non-null from
 * construction until unbind and also serves as the already-unbound flag.
 */
public class UIUnionPayNew_ViewBinding<T extends UIUnionPayNew> implements Unbinder {
    protected T target;

    /**
     * These fields hold only the views that received a listener, not every bound view, because
     * unbind still needs them to remove listeners after it has nulled the target fields.
     */
    private View inputSwipAccView;
    /**
     * Kept so the same watcher instance can be removed later; removeTextChangedListener only
     * removes the object that was actually added.
     */
    private TextWatcher inputSwipAccTextWatcher;
    private View chooseBankCardView;
    private View settleCardNameView;
    private View settleDateView;
    private View followCustomerView;
    private View headerLeftBtnView;
    private View headerRightBtnView;
    private View changeSettleBtnView;
    private View goSwipView;
    private View closeView;

    @UiThread
    public UIUnionPayNew_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mAdSwitcher = Utils.findRequiredViewAsType(source, R.id.advert_switcher, "field 'mAdSwitcher'", AdvertSwitcher.class);
        // The description names the field and both callbacks, so a failed lookup reports every
        // binding that depends on this view.
        view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtResult', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtResult = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtResult'", EditText.class);
        inputSwipAccView = view;
        // Only onTextChanged and afterTextChanged are forwarded; beforeTextChanged is left empty,
        // so the target only sees each edit after it has been applied.
        inputSwipAccTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(inputSwipAccTextWatcher);
        view = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
        target.mRlChooseBankCard = Utils.castView(view, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
        chooseBankCardView = view;
        // The debouncing listener suppresses repeat taps that arrive before the first one has been
        // handled, so target.onClick is not run several times for one quick burst of touches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'mTvBankName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_settle_card_name, "field 'mTvSettleCard' and method 'onClick'");
        target.mTvSettleCard = Utils.castView(view, R.id.tv_settle_card_name, "field 'mTvSettleCard'", TextView.class);
        settleCardNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCouponRoot = Utils.findRequiredViewAsType(source, R.id.fl_coupon_root, "field 'mCouponRoot'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_settle_date, "field 'mSettleDate' and method 'onClick'");
        target.mSettleDate = Utils.castView(view, R.id.rl_settle_date, "field 'mSettleDate'", RelativeLayout.class);
        settleDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_follow_customer, "field 'mFollowCustomer' and method 'onClick'");
        target.mFollowCustomer = Utils.castView(view, R.id.rl_follow_customer, "field 'mFollowCustomer'", RelativeLayout.class);
        followCustomerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSettleDate = Utils.findRequiredViewAsType(source, R.id.tv_settle_date, "field 'mTvSettleDate'", TextView.class);
        target.mRvPlanList = Utils.findRequiredViewAsType(source, R.id.rv_plan_list, "field 'mRvPlanList'", RecyclerView.class);
        target.mLlPlanList = Utils.findRequiredViewAsType(source, R.id.ll_plan_part, "field 'mLlPlanList'", LinearLayout.class);
        target.mChooseCardLine = Utils.findRequiredViewAsType(source, R.id.tv_choose_card_line, "field 'mChooseCardLine'", TextView.class);
        target.mTextHint = Utils.findRequiredViewAsType(source, R.id.tv_text_hint, "field 'mTextHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mLeftBtn' and method 'onClick'");
        target.mLeftBtn = Utils.castView(view, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        headerLeftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
        target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        headerRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvBankCardArrow = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_arrow, "field 'mIvBankCardArrow'", ImageView.class);
        // Bound as a plain View with no cast, so any view type under this id satisfies
        // mRlTextHint.
        target.mRlTextHint = Utils.findRequiredView(source, R.id.rl_text_hint, "field 'mRlTextHint'");
        target.mFollowLine = Utils.findRequiredViewAsType(source, R.id.follow_line, "field 'mFollowLine'", TextView.class);
        target.mSettleDaysText = Utils.findRequiredViewAsType(source, R.id.mSettleDaysText, "field 'mSettleDaysText'", TextView.class);
        target.mExpectDateText = Utils.findRequiredViewAsType(source, R.id.mExpectDateText, "field 'mExpectDateText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mChangeSettleBtn, "field 'mChangeSettleBtn' and method 'onClick'");
        target.mChangeSettleBtn = Utils.castView(view, R.id.mChangeSettleBtn, "field 'mChangeSettleBtn'", TextView.class);
        changeSettleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bt_go_swip and iv_close have no target field and are reached only through
        // target.onClick. Their views are kept here solely so unbind can clear their listeners.
        view = Utils.findRequiredView(source, R.id.bt_go_swip, "method 'onClick'");
        goSwipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAdSwitcher = null;
        target.mEtResult = null;
        target.mRlChooseBankCard = null;
        target.mTvBankName = null;
        target.mTvSettleCard = null;
        target.mCouponRoot = null;
        target.mSettleDate = null;
        target.mFollowCustomer = null;
        target.mTvSettleDate = null;
        target.mRvPlanList = null;
        target.mLlPlanList = null;
        target.mChooseCardLine = null;
        target.mTextHint = null;
        target.mLeftBtn = null;
        target.mIvRight = null;
        target.mIvBankCardArrow = null;
        target.mRlTextHint = null;
        target.mFollowLine = null;
        target.mSettleDaysText = null;
        target.mExpectDateText = null;
        target.mChangeSettleBtn = null;

        ((TextView) inputSwipAccView).removeTextChangedListener(inputSwipAccTextWatcher);
        inputSwipAccTextWatcher = null;
        inputSwipAccView = null;
        // Clearing each click listener removes the views' reference to the target, so the views
        // can no longer call into a target that is being torn down.
        chooseBankCardView.setOnClickListener(null);
        chooseBankCardView = null;
        settleCardNameView.setOnClickListener(null);
        settleCardNameView = null;
        settleDateView.setOnClickListener(null);
        settleDateView = null;
        followCustomerView.setOnClickListener(null);
        followCustomerView = null;
        headerLeftBtnView.setOnClickListener(null);
        headerLeftBtnView = null;
        headerRightBtnView.setOnClickListener(null);
        headerRightBtnView = null;
        changeSettleBtnView.setOnClickListener(null);
        changeSettleBtnView = null;
        goSwipView.setOnClickListener(null);
        goSwipView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // Nulling target last marks the binding as spent for the guard at the top of this method.
        this.target = null;
    }
}
