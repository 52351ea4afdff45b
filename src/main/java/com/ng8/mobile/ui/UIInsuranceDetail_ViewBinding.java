/*
 * Connects every @BindView field of UIInsuranceDetail to its view in the inflated layout and wires
 * the three @OnClick views to the activity's onClick through debounced listeners. Two of those
 * clickable views are also bound fields and the header button is not; all three are remembered
 * here so unbind can detach them. unbind nulls each field and the target, so it must be called
 * only once and the activity must not touch its views afterwards.
 */
package com.ng8.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIInsuranceDetail_ViewBinding<T extends UIInsuranceDetail> implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  private View insuranceInfoView;

  private View agentPhoneView;

  private View headerLeftBtnView;

  /**
   * Each required lookup fails with an exception naming the field or method if the id is absent or
   * the view has the wrong type, so a layout change surfaces here at bind time rather than as a
   * later null.
   */
  @UiThread
  public UIInsuranceDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInsuranceState = Utils.findRequiredViewAsType(source, R.id.tv_insurance_state, "field 'mInsuranceState'", TextView.class);
    target.mInsuranceNo = Utils.findRequiredViewAsType(source, R.id.tv_insurance_no, "field 'mInsuranceNo'", TextView.class);
    target.mInsruanceFee = Utils.findRequiredViewAsType(source, R.id.tv_insruance_fee, "field 'mInsruanceFee'", TextView.class);
    target.mInsuranceContractor = Utils.findRequiredViewAsType(source, R.id.tv_insurance_contractor, "field 'mInsuranceContractor'", TextView.class);
    target.mInsuranceTime = Utils.findRequiredViewAsType(source, R.id.tv_insurance_time, "field 'mInsuranceTime'", TextView.class);
    // The info text is found once and then cast, so the same View instance serves both as the
    // field and as the listener host kept in insuranceInfoView.
    view = Utils.findRequiredView(source, R.id.tv_insurance_info, "field 'mIsuranceInfo' and method 'onClick'");
    target.mIsuranceInfo = Utils.castView(view, R.id.tv_insurance_info, "field 'mIsuranceInfo'", TextView.class);
    insuranceInfoView = view;
    // Debounced listeners ignore taps that arrive in quick succession, so one double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInsuranceReturn = Utils.findRequiredViewAsType(source, R.id.tv_insurance_return, "field 'mInsuranceReturn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_insurance_agent_phone, "field 'mInsurancePhone' and method 'onClick'");
    target.mInsurancePhone = Utils.castView(view, R.id.tv_insurance_agent_phone, "field 'mInsurancePhone'", TextView.class);
    agentPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFailureReturn = Utils.findRequiredViewAsType(source, R.id.text_insurance_return, "field 'mFailureReturn'", TextView.class);
    target.mRlInsuranceReturn = Utils.findRequiredViewAsType(source, R.id.rl_insurance_return, "field 'mRlInsuranceReturn'", RelativeLayout.class);
    target.mRlInsuranceInfo = Utils.findRequiredViewAsType(source, R.id.rl_insurance_info, "field 'mRlInsuranceInfo'", RelativeLayout.class);
    // mViewLine is declared as a plain View, so no cast is needed.
    target.mViewLine = Utils.findRequiredView(source, R.id.ve_line, "field 'mViewLine'");
    target.mInsruanceFailed = Utils.findRequiredViewAsType(source, R.id.ll_insruance_failed, "field 'mInsruanceFailed'", LinearLayout.class);
    target.mInsruanceInfo = Utils.findRequiredViewAsType(source, R.id.ll_insruance_info, "field 'mInsruanceInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftBtnView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInsuranceState = null;
    target.mInsuranceNo = null;
    target.mInsruanceFee = null;
    target.mInsuranceContractor = null;
    target.mInsuranceTime = null;
    target.mIsuranceInfo = null;
    target.mInsuranceReturn = null;
    target.mInsurancePhone = null;
    target.mFailureReturn = null;
    target.mRlInsuranceReturn = null;
    target.mRlInsuranceInfo = null;
    target.mViewLine = null;
    target.mInsruanceFailed = null;
    target.mInsruanceInfo = null;

    // Listeners are removed from the remembered views because the anonymous listeners capture
    // target, which would otherwise stay reachable from the view tree.
    insuranceInfoView.setOnClickListener(null);
    insuranceInfoView = null;
    agentPhoneView.setOnClickListener(null);
    agentPhoneView = null;
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;

    this.target = null;
  }
}
