/*
 * Wires the views of UIAdditionCreditCard to its fields and handlers, and undoes that wiring. The
 * two-argument constructor looks up each required view in source and stores it on the target. For
 * each clickable view it keeps a reference in one of the view fields and installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind nulls the target's fields,
 * detaches every listener the constructor set, and may run only once.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.SwitchButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;

/**
 * 绑定信用卡(新增)
 */
public class UIAdditionCreditCard_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means unbind has already run.
   */
  private UIAdditionCreditCard target;

  /**
   * These seven fields hold the views whose listeners unbind must remove, including the two label
   * views that have no field on the target.
   */
  private View view2131297883;

  private View view2131297897;

  private View view2131297882;

  private View view2131297896;

  private View view2131297685;

  private View view2131297567;

  private View view2131296363;

  @UiThread
  public UIAdditionCreditCard_ViewBinding(UIAdditionCreditCard target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIAdditionCreditCard_ViewBinding(final UIAdditionCreditCard target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method for the error raised if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.rl_idcard_container, "field 'mVContainer' and method 'onClick'");
    target.mVContainer = view;
    view2131297567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine1'");
    target.mEtPersonName = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'mEtPersonName'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_card_idcard, "field 'mEtIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_card_bill, "field 'mTvBill' and method 'onClick'");
    // The view is found once, cast to TextView for the target field, and kept as a plain View for
    // listener removal.
    target.mTvBill = Utils.castView(view, R.id.tv_card_bill, "field 'mTvBill'", TextView.class);
    view2131297882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.tv_card_bank, "field 'mTvBank'", TextView.class);
    target.mTvIdCardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_idcard, "field 'mTvIdCardLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_repayment, "field 'mTvRepayment' and method 'onClick'");
    target.mTvRepayment = Utils.castView(view, R.id.tv_card_repayment, "field 'mTvRepayment'", TextView.class);
    view2131297896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reminder switch gets a checked-change listener rather than a click listener. It forwards
    // the button and its new state to target.onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.sb_is_remind, "field 'mSbRemind' and method 'onCheckedChanged'");
    target.mSbRemind = Utils.castView(view, R.id.sb_is_remind, "field 'mSbRemind'", SwitchButton.class);
    view2131297685 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this, p0, p1);
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two label views are bound only for clicks and set no target field. Their clicks reach
    // the same onClick cases as the value fields next to them.
    view = Utils.findRequiredView(source, R.id.tv_card_bill_label, "method 'onClick'");
    view2131297883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_repayment_label, "method 'onClick'");
    view2131297897 = view;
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
    UIAdditionCreditCard target = this.target;
    // A second call throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call fails the check above.
    this.target = null;

    target.mVContainer = null;
    target.mVLine1 = null;
    target.mEtPersonName = null;
    target.mEtIdCard = null;
    target.mTvBill = null;
    target.mTvBank = null;
    target.mTvIdCardLabel = null;
    target.mTvRepayment = null;
    target.mSbRemind = null;
    target.mBtnNext = null;

    // Each listener is removed from its stored view so the views no longer hold the anonymous
    // listeners that reference the activity.
    view2131297567.setOnClickListener(null);
    view2131297567 = null;
    view2131297882.setOnClickListener(null);
    view2131297882 = null;
    view2131297896.setOnClickListener(null);
    view2131297896 = null;
    ((CompoundButton) view2131297685).setOnCheckedChangeListener(null);
    view2131297685 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131297883.setOnClickListener(null);
    view2131297883 = null;
    view2131297897.setOnClickListener(null);
    view2131297897 = null;
  }
}
