/*
 * Connects UIAddSettleCardSuccess to its layout by looking up each required view by id and storing
 * it in the activity's fields. Taps on the bind-device view go to the activity's onClick through a
 * debouncing listener. unbind clears those fields and the listener, and throws if it is called a
 * second time.
 */
package com.ng8.mobile.ui.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.HookView;
import com.ng8.mobile.R;

public final class UIAddSettleCardSuccess_ViewBinding implements Unbinder {
  private UIAddSettleCardSuccess target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View viewBindDevice;

  @UiThread
  public UIAddSettleCardSuccess_ViewBinding(UIAddSettleCardSuccess target, View source) {
    this.target = target;

    target.mTvLeft = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvLeft'");
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.v_header_line, "field 'mViewLine'");
    View view;
    // The one lookup fills the mTvBind field and also serves as the click source. The description
    // string names both, for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_bind_device, "field 'mTvBind' and method 'onClick'");
    target.mTvBind = Utils.castView(view, R.id.tv_bind_device, "field 'mTvBind'", TextView.class);
    viewBindDevice = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick, so one burst of
    // taps does not start several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHvComplete = Utils.findRequiredViewAsType(source, R.id.hv_complete, "field 'mHvComplete'", HookView.class);
    target.isNext = Utils.findRequiredViewAsType(source, R.id.tv_isnext, "field 'isNext'", TextView.class);
  }

  @Override
  public void unbind() {
    UIAddSettleCardSuccess target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing
    // everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mTvHeader = null;
    target.mViewLine = null;
    target.mTvBind = null;
    target.mHvComplete = null;
    target.isNext = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    viewBindDevice.setOnClickListener(null);
    viewBindDevice = null;
  }
}
