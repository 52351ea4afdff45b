/*
 * Connects the result screen's views to its fields and forwards taps on the make-plan and
 * trade-management views to its onClick through debounced listeners, which drop rapid repeat taps.
 * The two clicked views are kept so unbind can detach their listeners; unbind then nulls the
 * fields and may run only once.
 */
package com.bramelin.mobile.ui.scavengingpayment.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIUnionPayResult_ViewBinding implements Unbinder {
  private UIUnionPayResult target;

  private View view2131297054;

  private View view2131298079;

  @UiThread
  public UIUnionPayResult_ViewBinding(UIUnionPayResult target) {
    // With no root given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIUnionPayResult_ViewBinding(final UIUnionPayResult target, View source) {
    this.target = target;

    View view;
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_make_plan, "field 'mIvGoMakePlan' and method 'onClick'");
    target.mIvGoMakePlan = Utils.castView(view, R.id.iv_make_plan, "field 'mIvGoMakePlan'", ImageView.class);
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mTvLeft'", TextView.class);
    // This view gets only a listener, so it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_look_trade_manage, "method 'onClick'");
    view2131298079 = view;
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
    UIUnionPayResult target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mIvGoMakePlan = null;
    target.mTvLeft = null;

    // Listeners are removed so the views stop holding listener objects that capture the activity.
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
    view2131298079.setOnClickListener(null);
    view2131298079 = null;
  }
}
