/*
 * Binds UIHqlcWebView's web view, progress bar and title from a root view, and forwards debounced
 * clicks on the header left button to the activity's onClick. The left button is not stored on the
 * activity, so only the local headerLeftBtnView reference lets unbind remove its listener. A
 * second unbind throws because target is already null.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIHqlcWebView_ViewBinding<T extends UIHqlcWebView> implements Unbinder {
  protected T target;

  private View headerLeftBtnView;

  @UiThread
  public UIHqlcWebView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftBtnView = view;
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
    // A null target means unbind already ran; failing here stops the code from going on to use the
    // already released headerLeftBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgress = null;
    target.mTvTitle = null;

    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;

    this.target = null;
  }
}
