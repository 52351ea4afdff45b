/*
 * Wires UICreditScan's views once its layout is set. It fills mEtCardNo and mBtnNext from the
 * source view and sends clicks on the next button, the scanner container and the bank-list link to
 * target.onClick through debouncing listeners. Each clickable view is kept in a field so that
 * unbind can detach its listener. unbind also nulls the bound fields and clears target, so a
 * second call throws.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UICreditScan_ViewBinding implements Unbinder {
  private UICreditScan target;

  private View view2131298143;

  private View view2131296363;

  private View view2131297622;

  @UiThread
  public UICreditScan_ViewBinding(UICreditScan target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditScan_ViewBinding(final UICreditScan target, View source) {
    this.target = target;

    View view;
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", EditText.class);
    // One lookup serves both the field and the click handler; the description string appears only
    // in the failure message when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scanner_container, "method 'onClick'");
    view2131297622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_bank_list, "method 'onClick'");
    view2131298143 = view;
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
    UICreditScan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCardNo = null;
    target.mBtnNext = null;

    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131297622.setOnClickListener(null);
    view2131297622 = null;
    view2131298143.setOnClickListener(null);
    view2131298143 = null;
  }
}
