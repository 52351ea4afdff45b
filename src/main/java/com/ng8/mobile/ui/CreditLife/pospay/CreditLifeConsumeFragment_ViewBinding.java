/*
 * ButterKnife binding for the consume fragment: the constructor finds the required views, assigns
 * them to the fragment's fields and attaches click handlers and a text watcher that forward to the
 * fragment's methods. unbind reverses all of this, and it may run only once per binding.
 */
package com.ng8.mobile.ui.CreditLife.pospay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class CreditLifeConsumeFragment_ViewBinding<T extends CreditLifeConsumeFragment>
    implements Unbinder {

  protected T target;
  /**
   * The view and listener references are kept so that unbind can detach exactly what the
   * constructor attached.
   */
  private View viewEtInputSwipAcc;
  private TextWatcher viewEtInputSwipAccTextWatcher;
  private View viewBtnSubmit;

  @UiThread
  public CreditLifeConsumeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The amount field carries a click handler and a text watcher as well as the field binding.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc,
        "field 'mEtAmount', method 'onClick', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
    viewEtInputSwipAcc = view;
    // The debouncing listener drops a click that comes too soon after the previous one before
    // forwarding to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The watcher forwards onTextChanged and afterTextChanged; beforeTextChanged is left empty
    // because the fragment has no handler for it.
    viewEtInputSwipAccTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtInputSwipAccTextWatcher);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
    target.mTlActualAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount_label, "field 'mTlActualAmountLabel'", TextView.class);
    target.mFlFee = Utils.findRequiredViewAsType(source, R.id.fl_fee_root, "field 'mFlFee'", FrameLayout.class);
    // The submit button has no field, only a click handler routed to the same onClick.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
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
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mEtAmount = null;
    target.mTvActualAmount = null;
    target.mTlActualAmountLabel = null;
    target.mFlFee = null;

    // The listeners are removed from the views as well as clearing the fields, so the views no
    // longer call into the fragment.
    viewEtInputSwipAcc.setOnClickListener(null);
    ((TextView) viewEtInputSwipAcc).removeTextChangedListener(viewEtInputSwipAccTextWatcher);
    viewEtInputSwipAccTextWatcher = null;
    viewEtInputSwipAcc = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}
