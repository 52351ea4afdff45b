/*
 * Connects the device name and loading icon of one device-choice row to
 * AdptDeviceChoose.ViewHolder, and forwards debounced clicks on the row root to the holder's
 * onClick. A missing view id or a wrong view type throws while binding. unbind clears both fields
 * and the listener, and throws if it is called a second time.
 */
package com.bramelin.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptDeviceChoose$ViewHolder_ViewBinding implements Unbinder {
  private AdptDeviceChoose.ViewHolder target;

  private View rlDeviceRootView;

  @UiThread
  public AdptDeviceChoose$ViewHolder_ViewBinding(final AdptDeviceChoose.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    // The row root is bound only for its click; the holder has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_device_root, "method 'onClick'");
    // Kept so that unbind can remove the click listener from the row root.
    rlDeviceRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptDeviceChoose.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivLoading = null;

    rlDeviceRootView.setOnClickListener(null);
    rlDeviceRootView = null;
  }
}
