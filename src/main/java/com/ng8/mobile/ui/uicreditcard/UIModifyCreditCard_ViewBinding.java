/*
 * Binds UIModifyCreditCard's annotated fields to views from the given root, and routes five
 * clickable views to the activity's onClick. Each lookup uses a "required" helper, so a missing
 * view or a wrong type fails while binding. The constructor keeps each clicked view in its own
 * field so unbind can remove the listeners later. unbind clears the activity's fields and the
 * listeners, and a second call is rejected.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIModifyCreditCard_ViewBinding<T extends UIModifyCreditCard> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View viewCardRepayment;

  private View viewCardBill;

  private View viewBtnNext;

  private View viewCardBillLabel;

  private View viewCardRepaymentLabel;

  @UiThread
  public UIModifyCreditCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when this view is absent or of
    // another type.
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine1'");
    target.mEtPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'mEtPersonName'", EditText.class);
    target.mTvNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_person_name_label, "field 'mTvNameLabel'", TextView.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_card_idcard, "field 'mEtIdCard'", EditText.class);
    // The bill view is both a bound field and a click source, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_card_bill, "field 'mTvBill' and method 'onClick'");
    target.mTvBill = Utils.castView(view, R.id.tv_card_bill, "field 'mTvBill'", TextView.class);
    viewCardBill = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then calls the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.tv_card_bank, "field 'mTvBank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_repayment, "field 'mTvRepayment' and method 'onClick'");
    target.mTvRepayment = Utils.castView(view, R.id.tv_card_repayment, "field 'mTvRepayment'", TextView.class);
    viewCardRepayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvIdCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_idcard, "field 'mTvIdCardLabel'", TextView.class);
    // The label views have no field; they are bound only so that tapping a label opens the same
    // picker as its value.
    view = Utils.findRequiredView(source, R.id.tv_card_bill_label, "method 'onClick'");
    viewCardBillLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_repayment_label, "method 'onClick'");
    viewCardRepaymentLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must run once, on the thread that bound the views. It nulls every bound field, detaches all
   * five click listeners and then drops the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind is refused with this exception, not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCardNo = null;
    target.mVLine1 = null;
    target.mEtPersonName = null;
    target.mTvNameLabel = null;
    target.mEtIdCard = null;
    target.mTvBill = null;
    target.mTvBank = null;
    target.mTvRepayment = null;
    target.mBtnNext = null;
    target.mTvIdCardLabel = null;

    viewCardBill.setOnClickListener(null);
    viewCardBill = null;
    viewCardRepayment.setOnClickListener(null);
    viewCardRepayment = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewCardBillLabel.setOnClickListener(null);
    viewCardBillLabel = null;
    viewCardRepaymentLabel.setOnClickListener(null);
    viewCardRepaymentLabel = null;

    this.target = null;
  }
}
