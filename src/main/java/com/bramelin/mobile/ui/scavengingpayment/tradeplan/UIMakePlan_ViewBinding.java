/*
 * Binds the plan-making screen's views, resource strings and event handlers onto a UIMakePlan
 * instance, then undoes it. The two-argument constructor finds each required view by id in
 * `source`, casts it and stores it on the target. It also routes amount-field text changes to the
 * target's `onTextChanged`/`afterTextChanged`, and taps on the bank-card row and make-plan button
 * to the target's `onClick`. The one-argument form uses the window's decor view as `source`, so it
 * only works once the content view is in place. `unbind` nulls the target's view fields and
 * detaches the listeners, using the view references this class keeps for that purpose.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.content.Context;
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

import com.bramelin.mobile.R;
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;

public class UIMakePlan_ViewBinding implements Unbinder {
  private UIMakePlan target;

  /**
   * The amount, bank-card and button views are kept here as well as on the target, so `unbind` can
   * still reach them to remove listeners after the target's fields are nulled.
   */
  private View etAmountView;
  private TextWatcher etAmountTextWatcher;
  private View rlChooseBankCardView;
  private View btMakePlanView;

  @UiThread
  public UIMakePlan_ViewBinding(UIMakePlan target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMakePlan_ViewBinding(final UIMakePlan target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent from `source`; the description string becomes
    // part of that error message.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
    etAmountView = view;
    // Only `onTextChanged` and `afterTextChanged` are forwarded; `beforeTextChanged` is left
    // empty, so the target never sees that callback.
    etAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etAmountTextWatcher);
    // The same local `view` is reused for each lookup, so the row's reference is saved to
    // `rlChooseBankCardView` before the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard' and method 'onClick'");
    target.mRlChooseBankCard = Utils.castView(view, R.id.rl_choose_bank_card, "field 'mRlChooseBankCard'", RelativeLayout.class);
    rlChooseBankCardView = view;
    // The debouncing listener ignores further clicks until its reset, posted to the main thread
    // after a click, has run, so a fast double tap calls `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
    btMakePlanView = view;
    // The button and the bank-card row both call the same `target.onClick`, which must tell them
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPlanHint = Utils.findRequiredViewAsType(source, R.id.tv_plan_hint, "field 'mTvPlanHint'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", SoftKeyboardLinearLayout.class);
    target.mRlBottomPart = Utils.findRequiredViewAsType(source, R.id.rl_bottom_part, "field 'mRlBottomPart'", RelativeLayout.class);

    // Strings are resolved through the context of `source`, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.negative = res.getString(R.string.money_negative_label);
    target.positive = res.getString(R.string.money_positive_label);
    target.money = res.getString(R.string.money_label);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMakePlan target = this.target;
    // A second `unbind` fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    ((TextView) etAmountView).removeTextChangedListener(etAmountTextWatcher);
    // The watcher is removed from the view before its reference is dropped; once the field is
    // nulled it can no longer be removed.
    etAmountTextWatcher = null;
    etAmountView = null;
    // Clearing the click listeners stops the views from holding the anonymous listeners, and
    // through them the target, after unbinding.
    rlChooseBankCardView.setOnClickListener(null);
    rlChooseBankCardView = null;
    btMakePlanView.setOnClickListener(null);
    btMakePlanView = null;
  }
}
