/*
 * Connects the activity's view fields and click handlers to the layout and disconnects them on
 * unbind. The constructor looks up each required view in source, assigns it to the target field,
 * and routes clicks on the area field, submit button and header back button to the target's
 * onClick through debounced listeners. Those three views are kept so unbind can remove their
 * listeners. unbind nulls the fields and works once; a second call throws IllegalStateException.
 */
package com.bramelin.mobile.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  private View viewTvArea;
  private View viewBtnGet;
  private View viewTvHeaderLeftBtn;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    target.mEtDetailedAddress = Utils.findRequiredViewAsType(source, R.id.et_tv_detailed_address, "field 'mEtDetailedAddress'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'mTvArea' and method 'onClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
    viewTvArea = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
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
    viewBtnGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewTvHeaderLeftBtn = view;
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
    WXPayEntryActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDetailedAddress = null;
    target.mTvArea = null;
    target.mEtPhone = null;
    target.mEtPerson = null;
    target.mBtnGet = null;

    viewTvArea.setOnClickListener(null);
    viewTvArea = null;
    viewBtnGet.setOnClickListener(null);
    viewBtnGet = null;
    viewTvHeaderLeftBtn.setOnClickListener(null);
    viewTvHeaderLeftBtn = null;
  }
}
