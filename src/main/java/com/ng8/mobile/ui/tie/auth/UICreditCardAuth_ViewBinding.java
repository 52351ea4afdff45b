/*
 * Binds the views of UICreditCardAuth: the constructor looks up the title and hint TextViews and
 * attaches debounced click listeners on submit and back that forward to the activity's onClick.
 * unbind reverses each step and may run only once.
 */
package com.ng8.mobile.ui.tie.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditCardAuth_ViewBinding<T extends UICreditCardAuth> implements Unbinder {
  protected T target;

  private View viewSubmit;

  private View viewHeaderLeftBtn;

  @UiThread
  public UICreditCardAuth_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails for a missing view, naming the field or method in its message.
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit_hint, "field 'mCredit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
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
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeader = null;
    target.mCredit = null;

    // Removing the listeners stops the views from forwarding clicks to the released activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    this.target = null;
  }
}
