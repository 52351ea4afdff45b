/*
 * Binds the views of a UICommonWebView to its fields by looking each one up by id in the source
 * view, and routes clicks on the header's left button to the target's onClick through a debouncing
 * listener. The constructor sets up every binding, and unbind later releases them. Unbind nulls
 * each bound field, detaches the listener and drops the target, so a second unbind call throws.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * UICommonWebView 的视图绑定
 */

public class UICommonWebView_ViewBinding<T extends UICommonWebView> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on it.
   */
  private View headerLeftView;

  @UiThread
  public UICommonWebView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type, and the
    // quoted text names the field in that failure.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.ll_common_web_root, "field 'mViewRoot'", LinearLayout.class);
    target.nativeHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'nativeHeaderRoot'", RelativeLayout.class);
    target.mDividerLine = Utils.findRequiredViewAsType(source, R.id.top_divider_line, "field 'mDividerLine'", ImageView.class);
    headerLeftView = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    (headerLeftView) .setOnClickListener(new DebouncingOnClickListener() {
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
    // Target is null only after a previous unbind, so this guard makes a repeated unbind an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgress = null;
    target.mTvTitle = null;
    target.mViewRoot = null;
    target.nativeHeaderRoot = null;
    target.mDividerLine = null;

    (headerLeftView) .setOnClickListener(null);
    headerLeftView = null;

    this.target = null;
  }
}
