/*
 * Wires UICreditCardRePaymentMain's two click targets to its onClick through debouncing listeners.
 * No fields are assigned; the views are kept only so unbind can detach their listeners.
 */
package com.ng8.mobile.ui.creditcardpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditCardRePaymentMain_ViewBinding<T extends UICreditCardRePaymentMain> implements Unbinder {
  protected T target;

  private View viewRepaymentImmediately;

  private View viewRepaymentQuestion;

  @UiThread
  public UICreditCardRePaymentMain_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks this id, and the description names the onClick
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_repayment_immediately, "method 'onClick'");
    viewRepaymentImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repayment_question, "method 'onClick'");
    viewRepaymentQuestion = view;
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
    // A second unbind throws, because target is cleared only at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both listeners are removed before the references are dropped, so neither view calls back
    // into a finished activity.
    viewRepaymentImmediately.setOnClickListener(null);
    viewRepaymentImmediately = null;
    viewRepaymentQuestion.setOnClickListener(null);
    viewRepaymentQuestion = null;

    this.target = null;
  }
}
