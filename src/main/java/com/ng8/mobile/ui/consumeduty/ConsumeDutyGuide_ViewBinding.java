/*
 * Binds ConsumeDutyGuide's WebView and header title into its fields and sends debounced clicks on
 * the header's left button to target.onClick. unbind clears the fields and the listener and may be
 * called only once.
 */
package com.ng8.mobile.ui.consumeduty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class ConsumeDutyGuide_ViewBinding<T extends ConsumeDutyGuide> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the left button itself is not stored on the
   * target.
   */
  private View viewHeaderLeftBtn;

  @UiThread
  public ConsumeDutyGuide_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_guide, "field 'mWebView'", WebView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    View view;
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
    // Calling unbind again after it has cleared target throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mTvHeader = null;

    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;

    this.target = null;
  }
}
