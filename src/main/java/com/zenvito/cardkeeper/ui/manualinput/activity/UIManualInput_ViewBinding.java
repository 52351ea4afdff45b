/*
 * Binds the views of the manual card-entry screen to fields of a UIManualInput target and sends
 * taps on six views to its onClick method. unbind undoes all of it. The constructor looks up each
 * view by resource ID in the source view and casts it to the declared widget type. It keeps the
 * clickable ones in private fields so unbind can detach their listeners. unbind may run only once:
 * afterwards the target's view fields are null, and a second call throws IllegalStateException.
 */
package com.zenvito.cardkeeper.ui.manualinput.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

/**
 * Generic over the target so subclasses of UIManualInput can reuse this binding; the target's
 * bound fields and onClick must be visible from this package for the direct assignments and calls
 * below.
 */
public class UIManualInput_ViewBinding<T extends UIManualInput> implements Unbinder {
  /**
   * Set to null at the end of unbind; the null check there relies on this to detect a repeated
   * call.
   */
  protected T target;

  /**
   * Each of these view fields is kept only so unbind can remove the click listener set on that
   * view.
   */
  private View rightTextView;

  private View saveBtnView;

  private View billDateView;

  private View repayDateView;

  private View bankNameView;

  /**
   * The header left button has no field on the target, so this is the only reference to it held
   * here.
   */
  private View leftBtnView;

  @UiThread
  public UIManualInput_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
    View view;
    // The description string is used only in the error message when the view is missing; it names
    // both the field and the click method bound to this view.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_right_btn, "field 'mRightText' and method 'onClick'");
    target.mRightText = Utils.castView(view, R.id.ck_tv_header_right_btn, "field 'mRightText'", TextView.class);
    rightTextView = view;
    // DebouncingOnClickListener drops taps that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share target.onClick, which must tell them apart by the clicked
        // view's ID.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_btn_save, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.ck_btn_save, "field 'mSaveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any widget type satisfies this ID.
    target.mViewLine = Utils.findRequiredView(source, R.id.ck_iv_credit_line, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.ck_rl_bill_date, "field 'mElBillDate' and method 'onClick'");
    target.mElBillDate = Utils.castView(view, R.id.ck_rl_bill_date, "field 'mElBillDate'", RelativeLayout.class);
    billDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_rl_repay_date, "field 'mElRepayDate' and method 'onClick'");
    target.mElRepayDate = Utils.castView(view, R.id.ck_rl_repay_date, "field 'mElRepayDate'", RelativeLayout.class);
    repayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast here requires this ID to be a LinearLayout in the layout.
    target.mRlBillAmount = Utils.findRequiredViewAsType(source, R.id.ck_ll_bill_amount, "field 'mRlBillAmount'", LinearLayout.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.ck_tv_bank, "field 'mTvBankName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ck_et_enter_bank_name, "field 'mBankName' and method 'onClick'");
    target.mBankName = Utils.castView(view, R.id.ck_et_enter_bank_name, "field 'mBankName'", TextView.class);
    bankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBillDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_bill_date, "field 'mBillDate'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_date, "field 'mRepayDate'", TextView.class);
    target.mEnterCardNum = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_card_num, "field 'mEnterCardNum'", EditText.class);
    target.mEnterUserName = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_user_name, "field 'mEnterUserName'", EditText.class);
    target.mEnterAnotherName = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_another_name, "field 'mEnterAnotherName'", EditText.class);
    target.mEnterCreditLine = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_credit_line, "field 'mEnterCreditLine'", EditText.class);
    target.mEnterBillAmount = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_bill_amount, "field 'mEnterBillAmount'", EditText.class);
    target.mTvUserNameHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_user_name_hint, "field 'mTvUserNameHint'", TextView.class);
    target.mBillDateHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_bill_date_hint, "field 'mBillDateHint'", TextView.class);
    target.mRepayDateHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_repay_date_hint, "field 'mRepayDateHint'", TextView.class);
    target.mCreditLineHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_credit_line, "field 'mCreditLineHint'", TextView.class);
    target.mBillAmountHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_bill_amount, "field 'mBillAmountHint'", TextView.class);
    // Only a click listener is bound for the header left button; no target field receives the
    // view.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's view fields first, then detaches every listener so the views stop holding
   * the anonymous listeners that reference the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, where the listener view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRightText = null;
    target.mSaveBtn = null;
    target.mViewLine = null;
    target.mElBillDate = null;
    target.mElRepayDate = null;
    target.mRlBillAmount = null;
    target.mTvBankName = null;
    target.mBankName = null;
    target.mBillDate = null;
    target.mRepayDate = null;
    target.mEnterCardNum = null;
    target.mEnterUserName = null;
    target.mEnterAnotherName = null;
    target.mEnterCreditLine = null;
    target.mEnterBillAmount = null;
    target.mTvUserNameHint = null;
    target.mBillDateHint = null;
    target.mRepayDateHint = null;
    target.mCreditLineHint = null;
    target.mBillAmountHint = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    billDateView.setOnClickListener(null);
    billDateView = null;
    repayDateView.setOnClickListener(null);
    repayDateView = null;
    bankNameView.setOnClickListener(null);
    bankNameView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;

    // Clearing target last marks this binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
