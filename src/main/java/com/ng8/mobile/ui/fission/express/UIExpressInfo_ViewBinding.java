/*
 * Binds the three status text views of UIExpressInfo and sends taps on the detail link to its
 * onClick. unbind undoes all of this.
 */
package com.ng8.mobile.ui.fission.express;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIExpressInfo_ViewBinding<T extends UIExpressInfo> implements Unbinder {
  protected T target;

  private View detailView;

  @UiThread
  public UIExpressInfo_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_express_status, "field 'mTvStatus'", TextView.class);
    target.mTvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express_info, "field 'mTvExpress'", TextView.class);
    target.mTvLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistic_info, "field 'mTvLogistics'", TextView.class);
    // Each required lookup throws if the layout lacks the id. The debouncing listener drops rapid
    // repeat taps.
    detailView = Utils.findRequiredView(source, R.id.tv_see_detail, "method 'onClick'");
    detailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvStatus = null;
    target.mTvExpress = null;
    target.mTvLogistics = null;

    // Clears the listener, so the anonymous class that holds target no longer hangs off the view.
    detailView.setOnClickListener(null);
    detailView = null;

    this.target = null;
  }
}
