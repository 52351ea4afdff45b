/*
 * ButterKnife binding that connects a CommonWebView's view fields and its header back-button click
 * to views in a layout root, and can undo that. The constructor looks up each required view by id
 * and assigns it to the target. unbind nulls those fields and detaches the listener, and can run
 * only once per binding.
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

public class CommonWebView_ViewBinding<T extends CommonWebView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View headerLeftButton;

  @UiThread
  public CommonWebView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.ll_common_web_root, "field 'mViewRoot'", LinearLayout.class);
    target.nativeHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'nativeHeaderRoot'", RelativeLayout.class);
    target.mDividerLine = Utils.findRequiredViewAsType(source, R.id.top_divider_line, "field 'mDividerLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftButton = view;
    // The debouncing wrapper swallows rapid repeat clicks and forwards the rest to target.onClick.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgress = null;
    target.mTvTitle = null;
    target.mViewRoot = null;
    target.nativeHeaderRoot = null;
    target.mDividerLine = null;

    headerLeftButton.setOnClickListener(null);
    headerLeftButton = null;

    this.target = null;
  }
}
