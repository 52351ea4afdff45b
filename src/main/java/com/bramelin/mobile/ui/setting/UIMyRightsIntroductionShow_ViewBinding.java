/*
 * Binds the FAQ activity's WebView and ProgressBar fields by looking up their ids in a view tree,
 * and sets both fields back to null on unbind.
 */
package com.bramelin.mobile.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIMyRightsIntroductionShow_ViewBinding implements Unbinder {
  private UIMyRightsIntroductionShow target;

  @UiThread
  public UIMyRightsIntroductionShow_ViewBinding(UIMyRightsIntroductionShow target) {
    // With no explicit source, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMyRightsIntroductionShow_ViewBinding(UIMyRightsIntroductionShow target, View source) {
    this.target = target;

    // Both views are required, so a layout that lacks either id fails here instead of leaving a
    // null field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMyRightsIntroductionShow target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
  }
}
