/*
 * Wires UICreditCardAuth to its layout. The constructor finds the header title view and the submit
 * and back buttons, and sends both clicks through debouncing listeners to the activity's onClick.
 * unbind releases all of them.
 */
package com.bramelin.mobile.ui.tie.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICreditCardAuth_ViewBinding implements Unbinder {
  private UICreditCardAuth target;

  private View view2131298247;

  private View view2131298046;

  @UiThread
  public UICreditCardAuth_ViewBinding(UICreditCardAuth target) {
    // Uses the activity's decor view as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditCardAuth_ViewBinding(final UICreditCardAuth target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the layout lacks the id, so the fields
    // are never left null after binding.
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view2131298247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    UICreditCardAuth target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeader = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view2131298247.setOnClickListener(null);
    view2131298247 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
