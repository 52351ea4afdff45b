/*
 * Binds UICardChoose's card display views, amount field and next-step button, and removes them on
 * unbind. The next-step button and the card info area both forward clicks to the activity's
 * onClick through debouncing listeners. The button is also stored as a field so the activity can
 * enable or disable it.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICardChoose_ViewBinding<T extends UICardChoose> implements Unbinder {
  protected T target;

  private View cardInfoView;

  private View nextStepView;

  @UiThread
  public UICardChoose_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mBankIcon'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_input_amount, "field 'mEtAmount'", EditText.class);
    // One lookup serves both the field and the click listener, and nextStepView is kept so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mNextStep' and method 'onClick'");
    target.mNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mNextStep'", Button.class);
    nextStepView = view;
    // Debouncing drops rapid repeat taps, so one double tap cannot send two confirmation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The card info area has no field; it only routes taps to onClick, which opens the card list
    // or the add-card screen.
    view = Utils.findRequiredView(source, R.id.rl_card_info, "method 'onClick'");
    cardInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls the fields and detaches both listeners; a second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBankIcon = null;
    target.mBankName = null;
    target.mCardNo = null;
    target.mEtAmount = null;
    target.mNextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    cardInfoView.setOnClickListener(null);
    cardInfoView = null;

    this.target = null;
  }
}
