/*
 * Binds three views of UIHomeDetailsActvity into its fields, looked up by id under a given root
 * view, and forwards debounced clicks on the right header button to the activity's onClick. The
 * constructor must run before the fields are used, and unbind clears them again and may be called
 * only once.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;
import com.ng8.mobile.widget.ObservableWebView;

public class UIHomeDetailsActvity_ViewBinding implements Unbinder {
  private UIHomeDetailsActvity target;

  /**
   * Holds the share button as a plain View so unbind can remove its listener after the typed field
   * is cleared.
   */
  private View shareBtnView;

  @UiThread
  public UIHomeDetailsActvity_ViewBinding(UIHomeDetailsActvity target) {
    // Uses the window's decor view as the search root, so every bound id must be inside the
    // activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIHomeDetailsActvity_ViewBinding(final UIHomeDetailsActvity target, View source) {
    this.target = target;

    View view;
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.home_details, "field 'webView'", ObservableWebView.class);
    // Throws if the id is absent; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = Utils.castView(view, R.id.iv_header_right_btn, "field 'shareBtn'", ImageView.class);
    shareBtnView = view;
    // The debouncing listener drops rapid repeat taps, so onClick runs once per burst.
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
    UIHomeDetailsActvity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind fails here rather
    // than touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.webView = null;
    target.shareBtn = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
