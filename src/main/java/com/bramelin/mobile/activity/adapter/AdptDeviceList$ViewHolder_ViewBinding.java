/*
 * Connects seven views of one device-list row to AdptDeviceList.ViewHolder. It attaches debounced
 * click listeners to two of them, the row root and the init button, and both call the holder's
 * onClick, which tells them apart by view id. A missing id or a wrong view type throws while
 * binding. unbind nulls every field, detaches both listeners, and throws if it is called a second
 * time.
 */
package com.bramelin.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptDeviceList$ViewHolder_ViewBinding implements Unbinder {
  private AdptDeviceList.ViewHolder target;

  private View rlDeviceRootView;

  private View btnDeviceInitView;

  @UiThread
  public AdptDeviceList$ViewHolder_ViewBinding(final AdptDeviceList.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // llRight is kept as a plain View, so no cast is checked for it.
    target.llRight = Utils.findRequiredView(source, R.id.ll_device_right, "field 'llRight'");
    // The row root is looked up once and serves as both the rlRoot field and a click source.
    view = Utils.findRequiredView(source, R.id.rl_device_root, "field 'rlRoot' and method 'onClick'");
    target.rlRoot = Utils.castView(view, R.id.rl_device_root, "field 'rlRoot'", RelativeLayout.class);
    rlDeviceRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_device_pic, "field 'ivDevicePic'", ImageView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceSupport = Utils.findRequiredViewAsType(source, R.id.tv_device_support, "field 'tvDeviceSupport'", TextView.class);
    // The init button is bound the same way: as the btnInit field and as the second click source.
    view = Utils.findRequiredView(source, R.id.btn_device_init, "field 'btnInit' and method 'onClick'");
    target.btnInit = Utils.castView(view, R.id.btn_device_init, "field 'btnInit'", Button.class);
    btnDeviceInitView = view;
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
    AdptDeviceList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRight = null;
    target.rlRoot = null;
    target.ivDevicePic = null;
    target.rlContainer = null;
    target.tvDeviceType = null;
    target.tvDeviceSupport = null;
    target.btnInit = null;

    // Detaching both listeners drops the anonymous listeners' references to the holder.
    rlDeviceRootView.setOnClickListener(null);
    rlDeviceRootView = null;
    btnDeviceInitView.setOnClickListener(null);
    btnDeviceInitView = null;
  }
}
