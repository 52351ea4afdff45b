/*
 * Connects UIDeviceList to its layout: the constructor finds the required device RecyclerView and
 * the header back button under the given root, assigns the list to the activity's field, and
 * routes debounced back-button taps to the activity's onClick. unbind clears the field and the
 * listener, and throws if the bindings were already cleared.
 */
package com.bramelin.mobile.activity.machines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIDeviceList_ViewBinding implements Unbinder {
  private UIDeviceList target;

  private View leftBtnView;

  @UiThread
  public UIDeviceList_ViewBinding(UIDeviceList activity) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UIDeviceList_ViewBinding(final UIDeviceList target, View source) {
    this.target = target;
    View view;
    target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    leftBtnView = view;
    // The debouncing listener collapses rapid repeat taps into a single onClick call.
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
    UIDeviceList target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDeviceList = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
