/*
 * Binds PlanCustomerFragment's plan name and customer name views and sends clicks on the
 * follow-customer row to its onClick. unbind clears them all and throws if called a second time.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class PlanCustomerFragment_ViewBinding implements Unbinder {
  private PlanCustomerFragment target;

  private View rlFollowCustomerView;

  @UiThread
  public PlanCustomerFragment_ViewBinding(final PlanCustomerFragment target, View source) {
    this.target = target;

    View view;
    target.mPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'mPlanName'", TextView.class);
    target.mPlanCustomerName = Utils.findRequiredViewAsType(source, R.id.plan_customer_name, "field 'mPlanCustomerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
    rlFollowCustomerView = view;
    // The debouncing listener filters out rapid repeated taps, so a quick double tap opens the
    // detail screen once.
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
    PlanCustomerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlanName = null;
    target.mPlanCustomerName = null;

    // Removing the listener stops the row from calling into the fragment after unbinding.
    rlFollowCustomerView.setOnClickListener(null);
    rlFollowCustomerView = null;
  }
}
