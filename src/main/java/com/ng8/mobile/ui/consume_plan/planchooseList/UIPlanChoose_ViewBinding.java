/*
 * Binds the plan-choice screen's views to its fields and routes clicks on the three radio buttons
 * and the submit button to its onClick. Views are looked up under a root view, which defaults to
 * the window's decor view. The four clickable views are kept so that unbind can detach their
 * listeners. unbind clears every bound field and listener and may be called only once.
 */
package com.ng8.mobile.ui.consume_plan.planchooseList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;
import com.ng8.mobile.widget.CustomerViewPager;

public class UIPlanChoose_ViewBinding implements Unbinder {
  private UIPlanChoose target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View rbOneView;
  private View rbTwoView;
  private View rbThreeView;
  private View submitView;

  @UiThread
  public UIPlanChoose_ViewBinding(UIPlanChoose target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIPlanChoose_ViewBinding(final UIPlanChoose target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted field description if the layout lacks the id.
    target.mVpPlanList = Utils.findRequiredViewAsType(source, R.id.vp_plan_group, "field 'mVpPlanList'", CustomerViewPager.class);
    target.mRgRisk = Utils.findRequiredViewAsType(source, R.id.rg_plan_group, "field 'mRgRisk'", XRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_group_one, "field 'mRbOne' and method 'onClick'");
    target.mRbOne = Utils.castView(view, R.id.rb_group_one, "field 'mRbOne'", RadioButton.class);
    rbOneView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_group_two, "field 'mRbTwo' and method 'onClick'");
    target.mRbTwo = Utils.castView(view, R.id.rb_group_two, "field 'mRbTwo'", RadioButton.class);
    rbTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_group_three, "field 'mRbThree' and method 'onClick'");
    target.mRbThree = Utils.castView(view, R.id.rb_group_three, "field 'mRbThree'", RadioButton.class);
    rbThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_submit, "field 'mConfirmBtn'", Button.class);
    submitView = view;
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
    UIPlanChoose target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPlanList = null;
    target.mRgRisk = null;
    target.mRbOne = null;
    target.mRbTwo = null;
    target.mRbThree = null;
    target.mConfirmBtn = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    rbOneView.setOnClickListener(null);
    rbOneView = null;
    rbTwoView.setOnClickListener(null);
    rbTwoView = null;
    rbThreeView.setOnClickListener(null);
    rbThreeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
