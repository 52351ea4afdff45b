/*
 * Connects UICreditCardPayment's view fields to the views of its layout and wires the finish
 * button's clicks to the activity's onClick. The constructor looks up every field by id under a
 * root view and keeps the finish button so unbind can later detach its listener. unbind then
 * clears the fields, and a second unbind is rejected.
 */
package com.bramelin.mobile.ui.creditcardpayment;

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

import com.bramelin.mobile.R;

public class UICreditCardPayment_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private UICreditCardPayment target;

  /**
   * The finish button, kept so unbind can remove the click listener it was given.
   */
  private View view2131298117;

  @UiThread
  public UICreditCardPayment_ViewBinding(UICreditCardPayment target) {
    // Without an explicit root, lookups search the activity window's decor view, so the layout has
    // to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditCardPayment_ViewBinding(final UICreditCardPayment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // requested class; the quoted text names the field in that error.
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
    // The finish button is found once, then cast into the field and given a click listener, so one
    // view serves both bindings.
    view = Utils.findRequiredView(source, R.id.tv_payment_finish, "field 'mTvFinish' and method 'onClick'");
    target.mTvFinish = Utils.castView(view, R.id.tv_payment_finish, "field 'mTvFinish'", TextView.class);
    view2131298117 = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvIconOne = Utils.findRequiredViewAsType(source, R.id.iv_icon_first_step, "field 'mIvIconOne'", ImageView.class);
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_none_list, "field 'mLlNone'", LinearLayout.class);
    target.mRlNotNull = Utils.findRequiredViewAsType(source, R.id.rl_not_null, "field 'mRlNotNull'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UICreditCardPayment target = this.target;
    // target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131298117.setOnClickListener(null);
    view2131298117 = null;
  }
}
