/*
 * Binds the four permission-status TextViews of UIPermissionSettingActivity and attaches a click
 * listener to each of its four permission rows. Every listener forwards to the activity's onClick
 * with the tapped view. unbind nulls the fields and detaches the four listeners. A second unbind
 * throws because target is cleared at the end of the first.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPermissionSettingActivity_ViewBinding<T extends UIPermissionSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The row views are held only so unbind can remove their listeners; the activity keeps no fields
   * for them.
   */
  private View viewLocationPermission;

  private View viewPhonePermission;

  private View viewCameraPermission;

  private View viewSdPermission;

  @UiThread
  public UIPermissionSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or is not a TextView, naming the field in the
    // message.
    target.mTvLocationSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_location_switch_status, "field 'mTvLocationSwitchStatus'", TextView.class);
    target.mTvPhoneSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_phone_switch_status, "field 'mTvPhoneSwitchStatus'", TextView.class);
    target.mTvCameraSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_camera_switch_status, "field 'mTvCameraSwitchStatus'", TextView.class);
    target.mTvSdSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_sd_switch_status, "field 'mTvSdSwitchStatus'", TextView.class);
    // Each row gets its own debouncing listener. All of them call the same onClick, whose switch
    // on the view id tells the rows apart.
    view = Utils.findRequiredView(source, R.id.rl_location_permission, "method 'onClick'");
    viewLocationPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone_permission, "method 'onClick'");
    viewPhonePermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera_permission, "method 'onClick'");
    viewCameraPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sd_permission, "method 'onClick'");
    viewSdPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call this so the fields and all four listeners are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated call fail with a clear message instead of a NullPointerException
    // on the row fields.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.mTvLocationSwitchStatus = null;
    target.mTvPhoneSwitchStatus = null;
    target.mTvCameraSwitchStatus = null;
    target.mTvSdSwitchStatus = null;

    // Detaching each listener drops its reference to the activity held through the row's view.
    viewLocationPermission.setOnClickListener(null);
    viewLocationPermission = null;
    viewPhonePermission.setOnClickListener(null);
    viewPhonePermission = null;
    viewCameraPermission.setOnClickListener(null);
    viewCameraPermission = null;
    viewSdPermission.setOnClickListener(null);
    viewSdPermission = null;

    this.target = null;
  }
}
