/*
 * Connects UISettingActivity's annotated fields and click handler to a view tree. The constructor
 * looks up five views into the target's fields and wires nine clickable views to target.onClick
 * through debouncing listeners, keeping a reference to each of those nine. unbind undoes this: it
 * nulls the target's fields, removes each listener, and drops the target, after which a second
 * unbind fails.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.SwitchButton;
import com.ng8.mobile.R;

/**
 * T is bounded by UISettingActivity, so the same binding also serves subclasses of that activity.
 */
public class UISettingActivity_ViewBinding<T extends UISettingActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each view field keeps one clicked view so unbind can remove its listener later.
   */
  private View view2131298097;

  private View view2131298141;

  private View view2131298120;

  private View view2131298000;

  private View view2131298128;

  private View view2131298098;

  private View view2131298020;

  private View view2131298636;

  private View view2131297983;

  @UiThread
  public UISettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is missing or the view has another type. The quoted string
    // names the field in that failure message.
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'mTvName'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_setting_no, "field 'mTvNo'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_setting_phone, "field 'mTvPhone'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sb_reminder_setting, "field 'mSwitch'", SwitchButton.class);
    // The "method 'onClick'" text appears only in the failure message if this id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'onClick'");
    view2131298097 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap cannot open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_robot_clean, "method 'onClick'");
    view2131298141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_login_phone, "method 'onClick'");
    view2131298120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_ishua, "method 'onClick'");
    view2131298000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onClick'");
    view2131298128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onClick'");
    view2131298098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_permission_manage, "method 'onClick'");
    view2131298020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_close_suggest, "method 'onClick'");
    view2131298636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel_account, "method 'onClick'");
    view2131297983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view fields are nulled so the activity no longer points at views after unbinding.
    target.mTvCacheSize = null;
    target.mTvName = null;
    target.mTvNo = null;
    target.mTvPhone = null;
    target.mSwitch = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    view2131298097.setOnClickListener(null);
    view2131298097 = null;
    view2131298141.setOnClickListener(null);
    view2131298141 = null;
    view2131298120.setOnClickListener(null);
    view2131298120 = null;
    view2131298000.setOnClickListener(null);
    view2131298000 = null;
    view2131298128.setOnClickListener(null);
    view2131298128 = null;
    view2131298098.setOnClickListener(null);
    view2131298098 = null;
    view2131298020.setOnClickListener(null);
    view2131298020 = null;
    view2131298636.setOnClickListener(null);
    view2131298636 = null;
    view2131297983.setOnClickListener(null);
    view2131297983 = null;

    // Clearing target last is what makes a later unbind call fail with IllegalStateException.
    this.target = null;
  }
}
