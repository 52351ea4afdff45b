/*
 * Connects UIConsume's header: it stores the title TextView and sends clicks on the left header
 * button to onClick through a debouncing listener. unbind clears the title, detaches the listener
 * and drops both references. The target is nulled last, so a second unbind throws.
 */
package com.ng8.mobile.ui.consume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIConsume_ViewBinding<T extends UIConsume> implements Unbinder {
  protected T target;

  private View headerLeftButton;

  @UiThread
  public UIConsume_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftButton = view;
    // A debouncing listener drops repeat taps that arrive before the first is handled, so a quick
    // double tap does not call onClick twice.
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
    target.mTvTitle = null;

    headerLeftButton.setOnClickListener(null);
    headerLeftButton = null;

    this.target = null;
  }
}
