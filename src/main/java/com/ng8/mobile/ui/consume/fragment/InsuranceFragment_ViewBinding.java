/*
 * Connects an InsuranceFragment to its layout. Four views (the radio button and the provision,
 * additional and introduction links) are both stored in fields and given click handlers. Three
 * text views are only stored, and the rl_insruance_choose and ll_insurance containers only get
 * click handlers. All six handlers forward to the fragment's single onClick, which dispatches on
 * the view id. unbind nulls the seven fields, detaches the six listeners and throws if the
 * bindings were already cleared.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class InsuranceFragment_ViewBinding<T extends InsuranceFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these six references is kept only so unbind can remove the listener set on that view.
   */
  private View rbInsuranceView;

  private View provisionView;

  private View additionalView;

  private View introductionView;

  private View insuranceChooseView;

  private View insuranceLayoutView;

  @UiThread
  public InsuranceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same object serves as both field and click
    // source. The cast throws an exception naming the field if the layout's view is not of the
    // expected class.
    view = Utils.findRequiredView(source, R.id.cb_insurance, "field 'mRbInsurance' and method 'onClick'");
    target.mRbInsurance = Utils.castView(view, R.id.cb_insurance, "field 'mRbInsurance'", RadioButton.class);
    rbInsuranceView = view;
    // Debounced, so a burst of taps within the debounce window reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_provision, "field 'mProvision' and method 'onClick'");
    target.mProvision = Utils.castView(view, R.id.tv_provision, "field 'mProvision'", TextView.class);
    provisionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_additional, "field 'mAdditional' and method 'onClick'");
    target.mAdditional = Utils.castView(view, R.id.tv_additional, "field 'mAdditional'", TextView.class);
    additionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_introduction, "field 'mIntroduction' and method 'onClick'");
    target.mIntroduction = Utils.castView(view, R.id.tv_introduction, "field 'mIntroduction'", TextView.class);
    introductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are written by the fragment but are not clickable.
    target.mOption = Utils.findRequiredViewAsType(source, R.id.tv_insurances_option, "field 'mOption'", TextView.class);
    target.mInsuranceTitle = Utils.findRequiredViewAsType(source, R.id.insurance_title, "field 'mInsuranceTitle'", TextView.class);
    target.mInsuranceText = Utils.findRequiredViewAsType(source, R.id.tv_insurance_text, "field 'mInsuranceText'", TextView.class);
    // The containers have no fields; they are looked up only to route taps to the same toggle as
    // the radio button.
    view = Utils.findRequiredView(source, R.id.rl_insruance_choose, "method 'onClick'");
    insuranceChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_insurance, "method 'onClick'");
    insuranceLayoutView = view;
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
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbInsurance = null;
    target.mProvision = null;
    target.mAdditional = null;
    target.mIntroduction = null;
    target.mOption = null;
    target.mInsuranceTitle = null;
    target.mInsuranceText = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // target through the anonymous classes.
    rbInsuranceView.setOnClickListener(null);
    rbInsuranceView = null;
    provisionView.setOnClickListener(null);
    provisionView = null;
    additionalView.setOnClickListener(null);
    additionalView = null;
    introductionView.setOnClickListener(null);
    introductionView = null;
    insuranceChooseView.setOnClickListener(null);
    insuranceChooseView = null;
    insuranceLayoutView.setOnClickListener(null);
    insuranceLayoutView = null;

    this.target = null;
  }
}
