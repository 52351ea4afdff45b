/*
 * Wires UITravelPlanConsume's views. It looks up the title TextView into mTvTitle and routes
 * clicks on the header's left button to onClick, keeping that button in view2131298046 so unbind
 * can detach its listener.
 */
package com.bramelin.mobile.ui.consume_plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UITravelPlanConsume_ViewBinding implements Unbinder {
  private UITravelPlanConsume target;

  private View view2131298046;

  @UiThread
  public UITravelPlanConsume_ViewBinding(UITravelPlanConsume target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UITravelPlanConsume_ViewBinding(final UITravelPlanConsume target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so rapid taps
    // reach onClick once.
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
    UITravelPlanConsume target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
