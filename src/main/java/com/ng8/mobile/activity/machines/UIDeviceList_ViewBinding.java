/*
 * Connects the inflated layout to UIDeviceList. The constructor stores the RecyclerView in
 * mRvDeviceList and routes taps on the header back button to target.onClick through a debouncing
 * listener, and unbind undoes both.
 */
package com.ng8.mobile.activity.machines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIDeviceList_ViewBinding<T extends UIDeviceList> implements Unbinder {
  protected T target;

  private View headerLeftView;

  @UiThread
  public UIDeviceList_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftView = view;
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
    // A second call to unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvDeviceList = null;

    headerLeftView.setOnClickListener(null);
    headerLeftView = null;

    this.target = null;
  }
}
