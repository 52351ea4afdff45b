/*
 * Connects RebateFragment's three fields to their views and sends taps on the detail text to the
 * fragment's onClick. unbind clears the fields, detaches that listener and throws
 * IllegalStateException if it is called twice.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class RebateFragment_ViewBinding<T extends RebateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View view2131298877;

  @UiThread
  public RebateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found as a plain View so it can take the click listener, then cast to TextView for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_rebate_detail, "field 'mRebateDetail' and method 'onClick'");
    target.mRebateDetail = Utils.castView(view, R.id.tv_rebate_detail, "field 'mRebateDetail'", TextView.class);
    view2131298877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRebateChoose = Utils.findRequiredViewAsType(source, R.id.btn_rebate_choose, "field 'mRebateChoose'", SwitchCompat.class);
    target.mSettleAccount = Utils.findRequiredViewAsType(source, R.id.tv_settle_account, "field 'mSettleAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRebateDetail = null;
    target.mRebateChoose = null;
    target.mSettleAccount = null;

    // The listener is removed before the reference is dropped, so taps no longer reach the
    // fragment.
    view2131298877.setOnClickListener(null);
    view2131298877 = null;

    this.target = null;
  }
}
