/*
 * Binds UIIntroduction's header button and WebView fields to their views, routes the button's
 * clicks to the activity's onClick, and releases everything in unbind.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIIntroduction_ViewBinding implements Unbinder {
  private UIIntroduction target;

  private View headerLeftBtnView;

  @UiThread
  public UIIntroduction_ViewBinding(UIIntroduction target) {
    // Uses the activity's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIIntroduction_ViewBinding(final UIIntroduction target, View source) {
    this.target = target;

    View view;
    // Throws if tv_header_left_btn is missing or is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn' and method 'onClick'");
    target.mHeaderLeftBtn = Utils.castView(view, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
    headerLeftBtnView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Throws if ui_wv_instruction is missing or is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIIntroduction target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLeftBtn = null;
    target.mWebView = null;

    // Clearing the listener keeps later taps from reaching the released activity.
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;
  }
}
