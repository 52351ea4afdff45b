/*
 * Binds the make-plan screen's views, listeners and label strings into a UIMakePlan instance, and
 * removes the view references and listeners again on unbind. The constructor looks up each
 * required view in source by id, casts it and stores it in the target's field. For the amount
 * field, the bank-card row and the make-plan button it also keeps the view here, so that unbind
 * can detach the text watcher and click listeners it added. Text changes on the amount field and
 * clicks on the two clickable views go to the target's own handlers. unbind can run only once per
 * binding.
 */
package com.ng8.mobile.ui.scavengingpayment.tradeplan;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;

public class UIMakePlan_ViewBinding<T extends UIMakePlan> implements Unbinder {
    protected T target;
    /**
     * These three views are kept only so unbind can detach the listeners attached to them; the
     * target's fields are nulled separately.
     */
    private View amountView;
    private TextWatcher amountWatcher;
    private View bankCardView;
    private View makePlanView;

    @UiThread
    public UIMakePlan_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView fails with an error that names this description when the id is absent,
        // so the layout must contain every id bound here.
        View view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
        target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
        this.amountView = view;
        // Only onTextChanged and afterTextChanged are forwarded, and beforeTextChanged stays
        // empty. The watcher is held in a field because removeTextChangedListener needs the same
        // instance.
        this.amountWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(this.amountWatcher);
        view = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
        target.mRlChooseBankCard = Utils.castView(view, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
        this.bankCardView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Both
        // clickable views share target.onClick, which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
        target.mTvBankCardName = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_name, "field 'mTvBankCardName'", TextView.class);
        target.mLlPlanPart = Utils.findRequiredViewAsType(source, R.id.ll_plan_part, "field 'mLlPlanPart'", LinearLayout.class);
        target.mRvPlanList = Utils.findRequiredViewAsType(source, R.id.rv_plan_list, "field 'mRvPlanList'", RecyclerView.class);
        target.mTvTradeFee = Utils.findRequiredViewAsType(source, R.id.tv_tradefee, "field 'mTvTradeFee'", TextView.class);
        target.mTvSettleFee = Utils.findRequiredViewAsType(source, R.id.tv_settle_fee, "field 'mTvSettleFee'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_make_plan, "field 'mBtMakePlan' and method 'onClick'");
        target.mBtMakePlan = Utils.castView(view, R.id.bt_make_plan, "field 'mBtMakePlan'", TextView.class);
        this.makePlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvPlanHint = Utils.findRequiredViewAsType(source, R.id.tv_plan_hint, "field 'mTvPlanHint'", TextView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", SoftKeyboardLinearLayout.class);
        target.mRlBottomPart = Utils.findRequiredViewAsType(source, R.id.rl_bottom_part, "field 'mRlBottomPart'", RelativeLayout.class);

        // The label strings come from the source view's resources, and unbind does not clear them.
        Resources resources = source.getResources();
        target.negative = resources.getString(R.string.money_negative_label);
        target.positive = resources.getString(R.string.money_positive_label);
        target.money = resources.getString(R.string.money_label);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these fields drops the target's view references; after that the listeners are
        // detached through the views kept in this binding.
        target.mEtAmount = null;
        target.mRlChooseBankCard = null;
        target.mIvBankIcon = null;
        target.mTvBankCardName = null;
        target.mLlPlanPart = null;
        target.mRvPlanList = null;
        target.mTvTradeFee = null;
        target.mTvSettleFee = null;
        target.mBtMakePlan = null;
        target.mTvPlanHint = null;
        target.mLlRoot = null;
        target.mRlBottomPart = null;

        ((TextView) this.amountView).removeTextChangedListener(this.amountWatcher);
        this.amountWatcher = null;
        this.amountView = null;
        this.bankCardView.setOnClickListener(null);
        this.bankCardView = null;
        this.makePlanView.setOnClickListener(null);
        this.makePlanView = null;

        // Cleared last so that a repeated call hits the check above.
        this.target = null;
    }
}
