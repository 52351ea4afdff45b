/*
 * Connects ConsumePlanFragment to its layout with ButterKnife. It looks up the four bound views
 * and sends the amount field's text changes to onTextChanged and afterTextChanged. Submit clicks
 * go to onClick. unbind undoes all of this and may run only once.
 */
package com.bramelin.mobile.ui.consume_plan.planfragment;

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

import com.bramelin.mobile.R;

public class ConsumePlanFragment_ViewBinding implements Unbinder {
  private ConsumePlanFragment target;

  private View etAmountView;
  private TextWatcher etAmountTextWatcher;
  private View btnSubmitView;

  @UiThread
  public ConsumePlanFragment_ViewBinding(final ConsumePlanFragment target, View source) {
    this.target = target;

    View view;
    target.mTvMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mTvMoreHint'", TextView.class);
    target.mRlMoreHint = Utils.findRequiredView(source, R.id.rl_more_hint, "field 'mRlMoreHint'");
    // A missing view makes the lookup fail, with this description of the field and methods in the
    // error message.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
    etAmountView = view;
    // beforeTextChanged stays empty because the fragment binds only the on-change and after-change
    // callbacks.
    etAmountTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etAmountTextWatcher);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_plan, "method 'onClick'");
    btnSubmitView = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to onClick.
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
    ConsumePlanFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoreHint = null;
    target.mRlMoreHint = null;
    target.mEtAmount = null;
    target.mTvActualAmount = null;

    ((TextView) etAmountView).removeTextChangedListener(etAmountTextWatcher);
    etAmountTextWatcher = null;
    etAmountView = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
