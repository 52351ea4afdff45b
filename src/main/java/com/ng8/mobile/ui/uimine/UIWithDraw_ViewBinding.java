/*
 * Connects UIWithDraw's two text fields to their views and sends clicks on the withdraw button to
 * target.onClick through a debouncing listener. unbind clears the fields and that listener, and
 * may run only once.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIWithDraw_ViewBinding<T extends UIWithDraw> implements Unbinder {
  protected T target;

  private View viewGoWithdraw;

  @UiThread
  public UIWithDraw_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view is both stored in the target's field and the only one given a click listener here.
    view = Utils.findRequiredView(source, R.id.tv_go_withdraw, "field 'mTvWithDraw' and method 'onClick'");
    target.mTvWithDraw = Utils.castView(view, R.id.tv_go_withdraw, "field 'mTvWithDraw'", TextView.class);
    viewGoWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWithDrawBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_banlance, "field 'mTvWithDrawBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference is dropped below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWithDraw = null;
    target.mTvWithDrawBalance = null;

    viewGoWithdraw.setOnClickListener(null);
    viewGoWithdraw = null;
  }
}
