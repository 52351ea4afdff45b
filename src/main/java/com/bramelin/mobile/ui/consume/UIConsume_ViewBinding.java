/*
 * Butter Knife binding for UIConsume. The constructor looks up the header title view and the left
 * header button in the given root view. It stores the title view in the activity and sends
 * debounced button clicks to UIConsume.onClick. unbind reverses both steps and can succeed only
 * once per binding.
 */
package com.bramelin.mobile.ui.consume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIConsume_ViewBinding implements Unbinder {
  private UIConsume target;

  private View view2131298046;

  @UiThread
  public UIConsume_ViewBinding(UIConsume target) {
    // Without an explicit root view, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIConsume_ViewBinding(final UIConsume target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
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
    UIConsume target = this.target;
    // A second call finds target already cleared and fails here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}
