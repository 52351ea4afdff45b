/*
 * ButterKnife binding for a UIADWebShow. It fills the target's web view, title, float button,
 * progress bar and header root from a layout root. Clicks on the float button and on the header
 * back button both go to the target's single onClick. unbind reverses this once, clearing fields
 * and listeners.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIADWebShow_ViewBinding<T extends UIADWebShow> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept so that unbind can detach their listeners.
   */
  private View floatButton;

  private View headerLeftButton;

  @UiThread
  public UIADWebShow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.ui_wv_001, "field 'webView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTitle'", TextView.class);
    // The float button is both a field and a click source, so it is found once as a plain View and
    // then cast, and the same reference carries the listener.
    view = Utils.findRequiredView(source, R.id.tv_float_button, "field 'mFloatButton' and method 'onClick'");
    target.mFloatButton = Utils.castView(view, R.id.tv_float_button, "field 'mFloatButton'", TextView.class);
    floatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.wv_main_progressbar, "field 'progressbar'", ProgressBar.class);
    target.mHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'mHeaderRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftButton = view;
    // Both buttons call the same target.onClick, so only the view passed in tells them apart.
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

    target.webView = null;
    target.mTitle = null;
    target.mFloatButton = null;
    target.progressbar = null;
    target.mHeaderRoot = null;

    floatButton.setOnClickListener(null);
    floatButton = null;
    headerLeftButton.setOnClickListener(null);
    headerLeftButton = null;

    this.target = null;
  }
}
