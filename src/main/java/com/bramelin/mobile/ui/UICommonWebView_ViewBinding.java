/*
 * Butter Knife binding that fills UICommonWebView's WebView and ProgressBar fields from its view
 * tree, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as the source for the lookups.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICommonWebView_ViewBinding implements Unbinder {
  private UICommonWebView target;

  @UiThread
  public UICommonWebView_ViewBinding(UICommonWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICommonWebView_ViewBinding(UICommonWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UICommonWebView target = this.target;
    // unbind can succeed only once. It nulls target, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
  }
}
