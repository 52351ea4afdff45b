/*
 * Butter Knife binding for UIMyRightsIntroductionShow. The constructor finds the web view,
 * progress bar and title text inside the source view and stores them in the target's fields. It
 * also wires the header left button to the target's onClick through a debouncing listener, which
 * drops rapid repeat taps. unbind must run only once: it clears the fields and the listener, and a
 * second call throws IllegalStateException.
 */
package com.ng8.mobile.ui.setting;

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

public class UIMyRightsIntroductionShow_ViewBinding<T extends UIMyRightsIntroductionShow> implements Unbinder {
  protected T target;

  /**
   * Keeps the header left button so unbind can remove the click listener from that same view.
   */
  private View view2131298718;

  @UiThread
  public UIMyRightsIntroductionShow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298718 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgress = null;
    target.mTvTitle = null;

    view2131298718.setOnClickListener(null);
    view2131298718 = null;

    this.target = null;
  }
}
