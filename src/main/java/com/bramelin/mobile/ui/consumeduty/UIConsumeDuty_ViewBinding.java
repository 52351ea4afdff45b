/*
 * Binds the views of UIConsumeDuty to its fields by id and routes text and click events to its
 * methods, and unbind later clears all of them. The one-argument constructor looks up views from
 * the window's decor view. The amount field watcher and the click listeners are stored so that
 * unbind can detach exactly those instances.
 */
package com.bramelin.mobile.ui.consumeduty;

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
import com.ng8.mobile.widget.SoftKeyboardLinearLayout;

public class UIConsumeDuty_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that bindings were cleared.
   */
  private UIConsumeDuty target;

  private View etAmountView;
  /**
   * Kept so unbind can remove this same watcher instance from the field.
   */
  private TextWatcher etAmountWatcher;
  private View btnSubmitView;
  private View tvHeaderLeftBtnView;

  @UiThread
  public UIConsumeDuty_ViewBinding(UIConsumeDuty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIConsumeDuty_ViewBinding(final UIConsumeDuty target, View source) {
    this.target = target;

    View view;
    target.mRlBottom = Utils.findRequiredView(source, R.id.rl_bottom_container, "field 'mRlBottom'");
    // One lookup serves the field and both text callbacks, so its description names all three.
    view = Utils.findRequiredView(source, R.id.et_input_swip_acc, "field 'mEtAmount', method 'onTextChanged', and method 'afterTextChanged'");
    target.mEtAmount = Utils.castView(view, R.id.et_input_swip_acc, "field 'mEtAmount'", EditText.class);
    etAmountView = view;
    // Forwards onTextChanged and afterTextChanged in the order the field calls them;
    // beforeTextChanged is ignored because the activity does not handle it.
    etAmountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etAmountWatcher);
    target.mTvConsumeHint = Utils.findRequiredViewAsType(source, R.id.tv_consume_hint, "field 'mTvConsumeHint'", TextView.class);
    target.mTvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'mTvActualAmount'", TextView.class);
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeader'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", SoftKeyboardLinearLayout.class);
    target.mNsvView = Utils.findRequiredView(source, R.id.nsv_view, "field 'mNsvView'");
    target.mViewLine = Utils.findRequiredView(source, R.id.line1, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap on submit does not call
    // onClick twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = view;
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
    UIConsumeDuty target = this.target;
    // A second unbind throws instead of silently running against nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBottom = null;
    target.mEtAmount = null;
    target.mTvConsumeHint = null;
    target.mTvActualAmount = null;
    target.mTvHeader = null;
    target.mLlRoot = null;
    target.mNsvView = null;
    target.mViewLine = null;

    ((TextView) etAmountView).removeTextChangedListener(etAmountWatcher);
    etAmountWatcher = null;
    etAmountView = null;

    // Detaching the listeners stops later clicks from reaching the activity after its fields have
    // been cleared.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
  }
}
