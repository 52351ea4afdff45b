/*
 * Butter Knife binding for `UIIdentityAuth`. It looks up the hint text and the scan button in the
 * view tree, and routes clicks on the button to the activity's `onClick`. `unbind` clears those
 * references and the listener.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIIdentityAuth_ViewBinding implements Unbinder {
  private UIIdentityAuth target;

  /**
   * Keeps the clicked view so `unbind` can detach its listener.
   */
  private View view2131298233;

  @UiThread
  public UIIdentityAuth_ViewBinding(UIIdentityAuth target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIIdentityAuth_ViewBinding(final UIIdentityAuth target, View source) {
    this.target = target;

    View view;
    target.mTvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_identify_hint_content, "field 'mTvHintContent'", TextView.class);
    // The view found once here serves as both the `mTVScan` field and the click target.
    view = Utils.findRequiredView(source, R.id.tv_start_scan, "field 'mTVScan' and method 'onClick'");
    target.mTVScan = Utils.castView(view, R.id.tv_start_scan, "field 'mTVScan'", TextView.class);
    view2131298233 = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous one is still
    // being dispatched.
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
    UIIdentityAuth target = this.target;
    // A second `unbind` call fails fast, because `target` is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHintContent = null;
    target.mTVScan = null;

    view2131298233.setOnClickListener(null);
    view2131298233 = null;
  }
}
