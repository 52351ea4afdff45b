/*
 * Stores the name and fee text views in a FollowCustomerFragment and routes debounced taps on
 * rl_follow_customer to its onClick. unbind nulls these fields, detaches the listener and throws
 * if it is called a second time.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class FollowCustomerFragment_ViewBinding<T extends FollowCustomerFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set on this view.
   */
  private View viewFollowCustomer;

  @UiThread
  public FollowCustomerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.follow_customer_name, "field 'mTvName'", TextView.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_collect_service_fee, "field 'mTvFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
    viewFollowCustomer = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvFee = null;

    viewFollowCustomer.setOnClickListener(null);
    viewFollowCustomer = null;

    this.target = null;
  }
}
