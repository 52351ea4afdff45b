/*
 * Butter Knife binding for UIPayDetail. The constructor copies five required views from source
 * into the target's fields and sends tv_finish taps to target.onClick through a debouncing
 * listener. unbind nulls those fields and detaches the listener, and a second call throws.
 */
package com.ng8.mobile.ui.scavengingpayment.scancodepay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPayDetail_ViewBinding<T extends UIPayDetail> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener, since tv_finish has no field on the target.
   */
  private View finishView;

  @UiThread
  public UIPayDetail_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvAmount'", TextView.class);
    target.mTvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'mTvPayName'", TextView.class);
    target.mTvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'mTvPayWay'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mRlDisCountInfo = Utils.findRequiredViewAsType(source, R.id.rl_discount_info, "field 'mRlDisCountInfo'", RecyclerView.class);
    // A missing tv_finish makes this required lookup throw at bind time.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    finishView = view;
    // Debouncing keeps quick repeated taps from reaching onClick, and so finish, more than once.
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
    // A binding can be cleared only once; a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAmount = null;
    target.mTvPayName = null;
    target.mTvPayWay = null;
    target.mTvPayTime = null;
    target.mRlDisCountInfo = null;

    // Detaching the listener drops the view's reference to the target through the anonymous class.
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
