/*
 * Binds an AdptDeviceList.ViewHolder. It fills seven view fields of the holder from source and
 * routes clicks on two of them, the row root and the init button, to the holder's single onClick,
 * which tells them apart by view id. rootView and initView keep those two views so that unbind can
 * remove their listeners. unbind clears the fields and listeners and then drops target, so a
 * second call throws.
 */
package com.ng8.mobile.activity.adapter;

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

import com.ng8.mobile.R;

public class AdptDeviceList$ViewHolder_ViewBinding<T extends AdptDeviceList.ViewHolder> implements Unbinder {
  protected T target;

  private View rootView;

  private View initView;

  @UiThread
  public AdptDeviceList$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // llRight is declared as a plain View, so no cast is needed and findRequiredView alone is
    // used.
    target.llRight = Utils.findRequiredView(source, R.id.ll_device_right, "field 'llRight'");
    View view;
    // The root view is fetched once and used both as the rlRoot field and as a click source.
    view = Utils.findRequiredView(source, R.id.rl_device_root, "field 'rlRoot' and method 'onClick'");
    target.rlRoot = Utils.castView(view, R.id.rl_device_root, "field 'rlRoot'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivDevicePic = Utils.findRequiredViewAsType(source, R.id.iv_device_pic, "field 'ivDevicePic'", ImageView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceSupport = Utils.findRequiredViewAsType(source, R.id.tv_device_support, "field 'tvDeviceSupport'", TextView.class);
    // view is reassigned here, which is why the root was saved in rootView first.
    view = Utils.findRequiredView(source, R.id.btn_device_init, "field 'btnInit' and method 'onClick'");
    target.btnInit = Utils.castView(view, R.id.btn_device_init, "field 'btnInit'", Button.class);
    initView = view;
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

    target.llRight = null;
    target.rlRoot = null;
    target.ivDevicePic = null;
    target.rlContainer = null;
    target.tvDeviceType = null;
    target.tvDeviceSupport = null;
    target.btnInit = null;

    rootView.setOnClickListener(null);
    rootView = null;

    initView.setOnClickListener(null);
    initView = null;

    this.target = null;
  }
}
