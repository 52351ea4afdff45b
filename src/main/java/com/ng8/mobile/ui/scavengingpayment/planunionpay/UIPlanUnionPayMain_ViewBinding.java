/*
 * Butter Knife binding for UIPlanUnionPayMain. The constructor looks up the required image view,
 * stores it in the activity's field and forwards its debounced clicks to the activity's onClick.
 * unbind reverses this. goSwipView keeps its own reference to the view so unbind can detach the
 * listener after the target field has been cleared.
 */
package com.ng8.mobile.ui.scavengingpayment.planunionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPlanUnionPayMain_ViewBinding<T extends UIPlanUnionPayMain> implements Unbinder {
  protected T target;

  private View goSwipView;

  @UiThread
  public UIPlanUnionPayMain_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, the lookup throws, and the description string names the field
    // and method in the error message.
    view = Utils.findRequiredView(source, R.id.iv_go_swip, "field 'mIvGoSwip' and method 'onClick'");
    target.mIvGoSwip = Utils.castView(view, R.id.iv_go_swip, "field 'mIvGoSwip'", ImageView.class);
    goSwipView = view;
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
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGoSwip = null;

    goSwipView.setOnClickListener(null);
    goSwipView = null;

    this.target = null;
  }
}
