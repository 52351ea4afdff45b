/*
 * Connects UIModifyCreditCard's annotated fields to the views of its layout. It also forwards
 * clicks on the bill and repayment rows, their labels and the next button to the activity's
 * onClick. The constructor looks up each id in the source view, assigns the field, and attaches a
 * DebouncingOnClickListener wherever a click is bound; it keeps those clicked views in its own
 * fields. unbind reverses this by nulling every bound field and removing the listeners, and it may
 * run only once per binding.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIModifyCreditCard_ViewBinding implements Unbinder {
  private UIModifyCreditCard target;

  private View billView;
  private View repaymentView;
  private View nextView;
  private View billLabelView;
  private View repaymentLabelView;

  @UiThread
  public UIModifyCreditCard_ViewBinding(UIModifyCreditCard target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIModifyCreditCard_ViewBinding(final UIModifyCreditCard target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type.
    // The quoted text names the field or method in that error.
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine1'");
    target.mEtPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'mEtPersonName'", EditText.class);
    target.mTvNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_person_name_label, "field 'mTvNameLabel'", TextView.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_card_idcard, "field 'mEtIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_card_bill, "field 'mTvBill' and method 'onClick'");
    target.mTvBill = Utils.castView(view, R.id.tv_card_bill, "field 'mTvBill'", TextView.class);
    // Kept so unbind can remove the listener, since the bill row is both a bound field and a click
    // source.
    billView = view;
    // Debouncing ignores rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.tv_card_bank, "field 'mTvBank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_repayment, "field 'mTvRepayment' and method 'onClick'");
    target.mTvRepayment = Utils.castView(view, R.id.tv_card_repayment, "field 'mTvRepayment'", TextView.class);
    repaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvIdCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_idcard, "field 'mTvIdCardLabel'", TextView.class);
    // The labels only forward clicks and are not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.tv_card_bill_label, "method 'onClick'");
    billLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_repayment_label, "method 'onClick'");
    repaymentLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIModifyCreditCard target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // writing to the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes, each of which holds the activity through
    // the captured target.
    billView.setOnClickListener(null);
    billView = null;
    repaymentView.setOnClickListener(null);
    repaymentView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    billLabelView.setOnClickListener(null);
    billLabelView = null;
    repaymentLabelView.setOnClickListener(null);
    repaymentLabelView = null;
  }
}
