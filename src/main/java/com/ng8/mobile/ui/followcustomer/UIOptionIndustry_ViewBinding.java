/*
 * Binds the header back button and the industry RecyclerView to fields of a UIOptionIndustry
 * target and forwards header clicks to its onClick. unbind clears both fields and the listener,
 * and it may run only once.
 */
package com.ng8.mobile.ui.followcustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIOptionIndustry_ViewBinding<T extends UIOptionIndustry> implements Unbinder {
  protected T target;

  private View viewHeaderLeft;

  @UiThread
  public UIOptionIndustry_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both as the typed field and as the holder of the click listener. It throws
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn' and method 'onClick'");
    target.mHeaderLeftBtn = Utils.castView(view, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
    viewHeaderLeft = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOptionIndustry = Utils.findRequiredViewAsType(source, R.id.rv_option_industry, "field 'mOptionIndustry'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderLeftBtn = null;
    target.mOptionIndustry = null;

    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;

    this.target = null;
  }
}
