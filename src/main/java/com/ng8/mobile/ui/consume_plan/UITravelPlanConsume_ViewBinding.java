/*
 * Binds UITravelPlanConsume's title TextView and routes clicks on the header left button to its
 * onClick through ButterKnife's debouncing listener. unbind clears the field, the listener and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.ng8.mobile.ui.consume_plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UITravelPlanConsume_ViewBinding<T extends UITravelPlanConsume> implements Unbinder {
  protected T target;

  private View viewHeaderLeftBtn;

  @UiThread
  public UITravelPlanConsume_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished
    // dispatching, so a rapid double tap reaches onClick once.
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
    // target is null only after an earlier unbind, so this guard makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    this.target = null;
  }
}
