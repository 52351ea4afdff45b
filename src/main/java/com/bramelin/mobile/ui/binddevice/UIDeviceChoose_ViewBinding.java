/*
 * Butter Knife binder that finds UIDeviceChoose's views in a source view, assigns them to the
 * activity's fields, and routes clicks on two views to target.onClick. The one-argument
 * constructor uses the window's decor view, so the content must already be set. unbind clears the
 * fields and listeners and may run only once.
 */
package com.bramelin.mobile.ui.binddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UIDeviceChoose_ViewBinding implements Unbinder {
  private UIDeviceChoose target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View view2131296411;

  private View view2131298046;

  @UiThread
  public UIDeviceChoose_ViewBinding(UIDeviceChoose target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIDeviceChoose_ViewBinding(final UIDeviceChoose target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or has the
    // wrong type.
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_device_no_get_notice, "field 'mTvNotice'", TextView.class);
    target.mTvNoticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_notice_info, "field 'mTvNoticeInfo'", TextView.class);
    target.mRcListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRcListView'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_list_view,"field 'mPtrFrame'",PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_no_device, "method 'onClick'");
    view2131296411 = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    UIDeviceChoose target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNotice = null;
    target.mTvNoticeInfo = null;
    target.mRcListView = null;
    target.mPtrFrame = null;
    // Removing the listeners drops the views' references to the target through the anonymous click
    // handlers.
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
