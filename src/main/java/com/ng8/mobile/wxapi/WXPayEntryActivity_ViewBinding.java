/*
 * Connects WXPayEntryActivity's annotated view fields and its onClick method to views found in a
 * given root view, and unbind undoes every assignment and listener. The constructor fills the
 * fields and attaches click forwarders to the area field, the get button and the header back
 * button. unbind clears them, and it may only be called once per instance.
 */
package com.ng8.mobile.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class WXPayEntryActivity_ViewBinding<T extends WXPayEntryActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the views that received listeners, so that unbind can remove the same listeners
   * later.
   */
  private View view2131298465;

  private View view2131296444;

  private View view2131298718;

  @UiThread
  public WXPayEntryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_tv_detailed_address, "field 'mEtDetailedAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'mTvArea' and method 'onClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
    view2131298718 = view;
    // The debouncing listener drops a second click that arrives while one is still being
    // dispatched, and passes the rest to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TextView.class);
    target.mEtPerson = Utils.findRequiredViewAsType(source, R.id.et_person, "field 'mEtPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'mBtnGet' and method 'onClick'");
    target.mBtnGet = Utils.castView(view, R.id.btn_get, "field 'mBtnGet'", Button.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298465 = view;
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
    T target = this.target;
    // A second call fails because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtDetailedAddress = null;
    target.mTvArea = null;
    target.mEtPhone = null;
    target.mEtPerson = null;
    target.mBtnGet = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a released activity.
    view2131298718.setOnClickListener(null);
    view2131298718 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131298465.setOnClickListener(null);
    view2131298465 = null;

    this.target = null;
  }
}
