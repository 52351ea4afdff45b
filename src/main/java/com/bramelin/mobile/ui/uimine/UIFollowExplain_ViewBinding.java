/*
 * Binds UIFollowExplain's QR image and next-button fields to their views and forwards the next
 * button's clicks to its onClick, then clears all of this in unbind.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIFollowExplain_ViewBinding implements Unbinder {
  private UIFollowExplain target;

  private View tvNextView;

  @UiThread
  public UIFollowExplain_ViewBinding(UIFollowExplain target) {
    // Uses the activity's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIFollowExplain_ViewBinding(final UIFollowExplain target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks iv_erweima or if that view is not an ImageView.
    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_erweima, "field 'mIvQRCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_explain_next, "field 'mTvNext' and method 'onClick'");
    target.mTvNext = Utils.castView(view, R.id.tv_explain_next, "field 'mTvNext'", TextView.class);
    tvNextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends at most one
    // isBindWeChat request.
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
    UIFollowExplain target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRCode = null;
    target.mTvNext = null;

    // Removing the listener stops later clicks from reaching the activity that has been released.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
