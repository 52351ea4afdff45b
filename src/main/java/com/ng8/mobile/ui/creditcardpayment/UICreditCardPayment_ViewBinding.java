/*
 * Wires UICreditCardPayment's views for Butter Knife. The constructor looks up each bound id in
 * the source view, casts it and assigns it to the activity's field. It also routes clicks on
 * tv_payment_finish to the activity's onClick through a debouncing listener. unbind nulls those
 * fields, detaches the listener and drops the target, and a second unbind throws.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditCardPayment_ViewBinding<T extends UICreditCardPayment> implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept separately so unbind can still remove the listener after target.mTvFinish has been
   * nulled.
   */
  private View viewPaymentFinish;

  @UiThread
  public UICreditCardPayment_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or has the wrong type. The quoted description
    // names the field in that error.
    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvPaymentBanlance = Utils.findRequiredViewAsType(source, R.id.tv_payment_balance, "field 'mTvPaymentBanlance'", TextView.class);
    target.mPaymentCharge = Utils.findRequiredViewAsType(source, R.id.tv_payment_charge, "field 'mPaymentCharge'", TextView.class);
    target.mTvContentOne = Utils.findRequiredViewAsType(source, R.id.tv_content_first_step, "field 'mTvContentOne'", TextView.class);
    target.mTvDateOne = Utils.findRequiredViewAsType(source, R.id.tv_date_first_step, "field 'mTvDateOne'", TextView.class);
    target.mIvSemengtingLine = Utils.findRequiredViewAsType(source, R.id.iv_segmenting_line, "field 'mIvSemengtingLine'", ImageView.class);
    target.mIvIconTwo = Utils.findRequiredViewAsType(source, R.id.iv_icon_second_step, "field 'mIvIconTwo'", ImageView.class);
    target.mTvContenttTwo = Utils.findRequiredViewAsType(source, R.id.tv_second_result, "field 'mTvContenttTwo'", TextView.class);
    target.mTvDateTwo = Utils.findRequiredViewAsType(source, R.id.tv_second_date, "field 'mTvDateTwo'", TextView.class);
    target.mTvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'mTvFailReason'", TextView.class);
    // The finish view is looked up once and serves both as a field and as the click source. Its
    // description names both uses, so a missing view reports both.
    View view = Utils.findRequiredView(source, R.id.tv_payment_finish, "field 'mTvFinish' and method 'onClick'");
    target.mTvFinish = Utils.castView(view, R.id.tv_payment_finish, "field 'mTvFinish'", TextView.class);
    viewPaymentFinish = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
    // onClick, and therefore finish or the rights activity, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvIconOne = Utils.findRequiredViewAsType(source, R.id.iv_icon_first_step, "field 'mIvIconOne'", ImageView.class);
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none_list, "field 'mLlNone'", LinearLayout.class);
    target.mRlNotNull = Utils.findRequiredViewAsType(source, R.id.rl_not_null, "field 'mRlNotNull'", RelativeLayout.class);
    target.mRlTradeFailed = Utils.findRequiredViewAsType(source, R.id.rl_trade_failed, "field 'mRlTradeFailed'", RelativeLayout.class);
    target.mTvTradeResult = Utils.findRequiredViewAsType(source, R.id.tv_trade_result, "field 'mTvTradeResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null only at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBankIcon = null;
    target.mTvBankName = null;
    target.mTvPaymentBanlance = null;
    target.mPaymentCharge = null;
    target.mTvContentOne = null;
    target.mTvDateOne = null;
    target.mIvSemengtingLine = null;
    target.mIvIconTwo = null;
    target.mTvContenttTwo = null;
    target.mTvDateTwo = null;
    target.mTvFailReason = null;
    target.mTvFinish = null;
    target.mIvIconOne = null;
    target.mLlNone = null;
    target.mRlNotNull = null;
    target.mRlTradeFailed = null;
    target.mTvTradeResult = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    viewPaymentFinish.setOnClickListener(null);
    viewPaymentFinish = null;

    this.target = null;
  }
}
