/*
 * ButterKnife binding for the payment activity: it binds the header title field and routes header
 * left-button clicks, debounced, to the activity's onClick. unbind clears the field and the
 * listener, and it throws if called a second time.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditLifeConsume_ViewBinding<T extends UICreditLifeConsume> implements Unbinder {

  protected T target;
  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewTvHeaderLeftBtn;

  @UiThread
  public UICreditLifeConsume_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewTvHeaderLeftBtn = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvTitle = null;

    // Removing the listener keeps the view from calling the activity after unbind.
    viewTvHeaderLeftBtn.setOnClickListener(null);
    viewTvHeaderLeftBtn = null;

    this.target = null;
  }
}
