/*
 * Wires the two clickable views of UICreditCardRePaymentMain to its onClick through debouncing
 * listeners, and keeps both views so unbind can detach those listeners; none of the activity's
 * fields are assigned.
 */
package com.bramelin.mobile.ui.creditcardpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICreditCardRePaymentMain_ViewBinding implements Unbinder {
  private UICreditCardRePaymentMain target;

  private View view2131297614;

  private View view2131298172;

  @UiThread
  public UICreditCardRePaymentMain_ViewBinding(UICreditCardRePaymentMain target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditCardRePaymentMain_ViewBinding(final UICreditCardRePaymentMain target,
      View source) {
    this.target = target;

    View view;
    // Both lookups throw if their id is missing from the layout under source, so the binding needs
    // both views present.
    view = Utils.findRequiredView(source, R.id.rl_repayment_immediately, "method 'onClick'");
    view2131297614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repayment_question, "method 'onClick'");
    view2131298172 = view;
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
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases the references to the activity that they captured.
    view2131297614.setOnClickListener(null);
    view2131297614 = null;
    view2131298172.setOnClickListener(null);
    view2131298172 = null;
  }
}
