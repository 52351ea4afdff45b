/*
 * Binds an AdptDeviceChoose.ViewHolder. It fills the holder's device-name text and loading-image
 * fields from source and forwards clicks on the row root to the holder's onClick. The root has no
 * field in the holder, so clickView keeps it for unbind to remove its listener. unbind then clears
 * both fields and throws if it is called a second time.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptDeviceChoose$ViewHolder_ViewBinding<T extends AdptDeviceChoose.ViewHolder> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public AdptDeviceChoose$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    View view;
    // Only the click method uses this id. The description names that method in the error thrown
    // when the view is absent.
    view = Utils.findRequiredView(source, R.id.rl_device_root, "method 'onClick'");
    clickView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceName = null;
    target.ivLoading = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
