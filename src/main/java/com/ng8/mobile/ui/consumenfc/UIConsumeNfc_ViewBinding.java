/*
 * Binds the NFC screen's views and handlers: the constructor finds the required views, stores them
 * on the activity, and routes clicks and text changes to it. unbind undoes every step and must run
 * only once. Clicks on all three views go to the activity's single onClick, through debouncing
 * listeners that drop quick repeat clicks.
 */
package com.ng8.mobile.ui.consumenfc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.advertswitcher.AdvertSwitcher;

public class UIConsumeNfc_ViewBinding<T extends UIConsumeNfc> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * The bound views are kept so that unbind can detach exactly the listeners it attached.
   */
  private View view2131296989;

  private TextWatcher view2131296989TextWatcher;

  private View view2131298054;

  private View view2131296410;

  @UiThread
  public UIConsumeNfc_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAdSwitcher = Utils.findRequiredViewAsType(source, R.id.advert_switcher, "field 'mAdSwitcher'", AdvertSwitcher.class);
    // The amount field gets a click listener and a text watcher, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtResult', method 'onClick', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtResult = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtResult'", EditText.class);
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forwards onTextChanged and afterTextChanged to the activity; beforeTextChanged is left empty
    // because nothing is bound to it.
    view2131296989TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296989TextWatcher);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrival_amount, "field 'mTvActualAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
    view2131298054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_go_swip, "method 'onClick'");
    view2131296410 = view;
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
    T target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAdSwitcher = null;
    target.mEtResult = null;
    target.mTvActualAmount = null;

    // Both listeners are removed from the amount field before the stored references are dropped.
    view2131296989.setOnClickListener(null);
    ((TextView) view2131296989).removeTextChangedListener(view2131296989TextWatcher);
    view2131296989TextWatcher = null;
    view2131296989 = null;
    view2131298054.setOnClickListener(null);
    view2131298054 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;

    this.target = null;
  }
}
