/*
 * Binds the repayment screen's views to fields of a target activity and routes its toggle and
 * click events to the target's handlers. The constructor looks up each view by id inside source,
 * casts it, stores it in the target, and keeps its own references to the four views that get
 * listeners. unbind may run at most once after construction: it nulls the target's view fields,
 * detaches those four listeners and drops the target, so a second call throws.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * The type parameter lets one binding fill fields declared on the target type or on a subtype.
 */
public class UIReyPayWithRecord_ViewBinding<T extends UIReyPayWithRecord> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the check-change listener; the other three view fields do the
   * same job for the click listeners.
   */
  private View viewOverTimeNotice;

  private View viewGotoSwip;

  private View viewHeaderLeft;

  private View viewHeaderRight;

  @UiThread
  public UIReyPayWithRecord_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names this description when the id is absent from
    // source, so the layout ids and the target fields must stay in step.
    view = Utils.findRequiredView(source, R.id.sb_over_time_notice, "field 'mCbTip' and method 'onTextChanged'");
    target.mCbTip = Utils.castView(view, R.id.sb_over_time_notice, "field 'mCbTip'", CompoundButton.class);
    viewOverTimeNotice = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onTextChanged(buttonView, isChecked);
      }
    });
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'mRepayDate'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mRepayFee = Utils.findRequiredViewAsType(source, R.id.tv_repay_fee, "field 'mRepayFee'", TextView.class);
    target.mBnakIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBnakIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_goto_swip, "field 'mSwipButton' and method 'onClick'");
    target.mSwipButton = Utils.castView(view, R.id.bt_goto_swip, "field 'mSwipButton'", LinearLayout.class);
    viewGotoSwip = view;
    // The debouncing listener drops taps that arrive before the first one has been handled, so a
    // burst of taps on the swipe button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlCredit = Utils.findRequiredViewAsType(source, R.id.rl_credit, "field 'mRlCredit'", RelativeLayout.class);
    target.mRepayAmount = Utils.findRequiredViewAsType(source, R.id.et_repay_amount, "field 'mRepayAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvRight'", TextView.class);
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The left header button has no target field; it is looked up only to deliver clicks to
    // onClick, which tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeft = view;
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
    // A null target means unbind already ran, and this check makes a repeated call fail at once
    // instead of reaching the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbTip = null;
    target.mCardNo = null;
    target.mBankName = null;
    target.mRepayDate = null;
    target.mUserName = null;
    target.mTotalAmount = null;
    target.mRepayFee = null;
    target.mBnakIcon = null;
    target.mSwipButton = null;
    target.mRlCredit = null;
    target.mRepayAmount = null;
    target.mTvRight = null;

    ((CompoundButton) viewOverTimeNotice).setOnCheckedChangeListener(null);
    viewOverTimeNotice = null;
    viewGotoSwip.setOnClickListener(null);
    viewGotoSwip = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;

    this.target = null;
  }
}
