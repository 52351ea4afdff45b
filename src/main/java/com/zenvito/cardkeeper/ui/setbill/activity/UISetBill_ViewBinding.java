/*
 * Binds UISetBill's annotated fields to views found under the given source view and sends clicks
 * on both header buttons and the delete button to target.onClick through debouncing listeners. The
 * constructor has to run before the activity reads any bound field. unbind reverses it by nulling
 * every bound field and removing the three click listeners, and it throws IllegalStateException if
 * called again because target is then null.
 */
package com.zenvito.cardkeeper.ui.setbill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

public class UISetBill_ViewBinding<T extends UISetBill> implements Unbinder {
  /**
   * Activity whose fields are filled; cleared in unbind to mark the bindings as gone.
   */
  protected T target;

  /**
   * Clickable views are kept so unbind can detach their listeners; the left and delete buttons
   * have no field on the target.
   */
  private View viewRightBtn;

  private View viewLeftBtn;

  private View viewDeleteBill;

  @UiThread
  public UISetBill_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes ButterKnife throw, with the quoted
    // description in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ck_tv_header_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRightText field and its click handler; castView checks the type
    // for the field.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_right_btn, "field 'mRightText' and method 'onClick'");
    target.mRightText = Utils.castView(view, R.id.ck_tv_header_right_btn, "field 'mRightText'", TextView.class);
    viewRightBtn = view;
    // The debouncing listener drops repeated clicks that arrive before it resets, so a fast double
    // tap on save triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    // mViewLine and mIvLine are plain View fields, so no cast is needed.
    target.mViewLine = Utils.findRequiredView(source, R.id.ck_iv_credit_line, "field 'mViewLine'");
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.ck_tv_setbill_bank_name, "field 'mBankName'", TextView.class);
    target.mBillDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_bill_day, "field 'mBillDate'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_due_day, "field 'mRepayDate'", TextView.class);
    target.mHideNum = Utils.findRequiredViewAsType(source, R.id.ck_tv_card_no, "field 'mHideNum'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.ck_tv_setbill_user_name, "field 'mUserName'", TextView.class);
    target.mEnterCardNum = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_card_num, "field 'mEnterCardNum'", EditText.class);
    target.mEnterAnotherName = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_another_name, "field 'mEnterAnotherName'", EditText.class);
    target.mEnterCreditLine = Utils.findRequiredViewAsType(source, R.id.ck_et_enter_credit_line, "field 'mEnterCreditLine'", EditText.class);
    target.mCreditLineHint = Utils.findRequiredViewAsType(source, R.id.ck_tv_credit_line, "field 'mCreditLineHint'", TextView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.ck_tv_bank, "field 'mTvBankName'", TextView.class);
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.ck_iv_bill_bank, "field 'mBankIcon'", ImageView.class);
    target.mRlBackGround = Utils.findRequiredViewAsType(source, R.id.ck_rl_credit_card, "field 'mRlBackGround'", RelativeLayout.class);
    target.mIvLine = Utils.findRequiredView(source, R.id.ck_iv_line, "field 'mIvLine'");
    target.mLlCreditLine = Utils.findRequiredViewAsType(source, R.id.ck_ll_credit_line, "field 'mLlCreditLine'", LinearLayout.class);
    target.mLlCreditLineAmount = Utils.findRequiredViewAsType(source, R.id.ck_ll_credit_line_amount, "field 'mLlCreditLineAmount'", LinearLayout.class);
    target.mTvCreditLineAmount = Utils.findRequiredViewAsType(source, R.id.ck_tv_credit_line_amount, "field 'mTvCreditLineAmount'", TextView.class);
    // The left button is bound only for its click handler, not to a field.
    view = Utils.findRequiredView(source, R.id.ck_tv_header_left_btn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_delete_bill, "method 'onClick'");
    viewDeleteBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets a repeated unbind fail clearly before any field is
    // touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRightText = null;
    target.mViewLine = null;
    target.mBankName = null;
    target.mBillDate = null;
    target.mRepayDate = null;
    target.mHideNum = null;
    target.mUserName = null;
    target.mEnterCardNum = null;
    target.mEnterAnotherName = null;
    target.mEnterCreditLine = null;
    target.mCreditLineHint = null;
    target.mTvBankName = null;
    target.mBankIcon = null;
    target.mRlBackGround = null;
    target.mIvLine = null;
    target.mLlCreditLine = null;
    target.mLlCreditLineAmount = null;
    target.mTvCreditLineAmount = null;

    // Detaching the listeners ends their reference to the target through the anonymous classes.
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewDeleteBill.setOnClickListener(null);
    viewDeleteBill = null;

    // Clearing target makes any later unbind call throw.
    this.target = null;
  }
}
