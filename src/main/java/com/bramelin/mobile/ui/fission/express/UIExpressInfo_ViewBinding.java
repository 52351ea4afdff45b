/*
 * Binds UIExpressInfo's three status text views and sends clicks on the detail link to its
 * onClick. Each view is looked up by id in the given root, and a missing view or one of the wrong
 * type throws. unbind clears the fields and the listener, and only works once.
 */
package com.bramelin.mobile.ui.fission.express;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIExpressInfo_ViewBinding implements Unbinder {
  private UIExpressInfo target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View view2131298188;

  @UiThread
  public UIExpressInfo_ViewBinding(UIExpressInfo target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIExpressInfo_ViewBinding(final UIExpressInfo target, View source) {
    this.target = target;

    View view;
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_express_status, "field 'mTvStatus'", TextView.class);
    target.mTvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express_info, "field 'mTvExpress'", TextView.class);
    target.mTvLogistics = Utils.findRequiredViewAsType(source, R.id.tv_logistic_info, "field 'mTvLogistics'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_detail, "method 'onClick'");
    view2131298188 = view;
    // The debouncing listener filters out rapid repeated clicks before calling the activity.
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
    UIExpressInfo target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatus = null;
    target.mTvExpress = null;
    target.mTvLogistics = null;

    view2131298188.setOnClickListener(null);
    view2131298188 = null;
  }
}
