/*
 * Connects UIOrderDetails to its layout. The constructor looks up each view by id and stores it in
 * the matching activity field. It also attaches a click listener to the header's left button that
 * forwards to the activity's onClick. unbind reverses this by clearing the fields and the
 * listener, and it may run only once per binding.
 */
package com.bramelin.mobile.ui.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIOrderDetails_ViewBinding implements Unbinder {
  private UIOrderDetails target;

  private View view2131298046;

  @UiThread
  public UIOrderDetails_ViewBinding(UIOrderDetails target) {
    // This constructor uses the window's decor view as the root, so the activity's content must
    // already be set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIOrderDetails_ViewBinding(final UIOrderDetails target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception if the id is missing from source or the view is not of the
    // given type. The quoted text names the field in that exception's message.
    target.mLlOrderAlready = Utils.findRequiredViewAsType(source, R.id.ll_order_already, "field 'mLlOrderAlready'", LinearLayout.class);
    target.mLlOrderNot = Utils.findRequiredViewAsType(source, R.id.ll_order_not, "field 'mLlOrderNot'", LinearLayout.class);
    target.mTvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvOrderState'", TextView.class);
    target.mTvExpressCompany = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'mTvExpressCompany'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    target.mTvGoodReceiver = Utils.findRequiredViewAsType(source, R.id.tv_good_receiver, "field 'mTvGoodReceiver'", TextView.class);
    target.mTvReveiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'mTvReveiverPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvOrderStateNot = Utils.findRequiredViewAsType(source, R.id.tv_order_state_not, "field 'mTvOrderStateNot'", TextView.class);
    target.mTvGoodReceiverNot = Utils.findRequiredViewAsType(source, R.id.tv_good_receiver_not, "field 'mTvGoodReceiverNot'", TextView.class);
    target.mTvReveiverPhoneNot = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone_not, "field 'mTvReveiverPhoneNot'", TextView.class);
    target.mTvAddressNot = Utils.findRequiredViewAsType(source, R.id.tv_address_not, "field 'mTvAddressNot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    // The view is kept in view2131298046 so that unbind can remove its listener later.
    view2131298046 = view;
    // The debouncing listener drops further clicks that arrive right after one is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIOrderDetails target = this.target;
    // A second call finds target already null and throws, so the clearing below never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlOrderAlready = null;
    target.mLlOrderNot = null;
    target.mTvOrderState = null;
    target.mTvExpressCompany = null;
    target.mTvExpressNo = null;
    target.mTvGoodReceiver = null;
    target.mTvReveiverPhone = null;
    target.mTvAddress = null;
    target.mTvOrderStateNot = null;
    target.mTvGoodReceiverNot = null;
    target.mTvReveiverPhoneNot = null;
    target.mTvAddressNot = null;

    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
