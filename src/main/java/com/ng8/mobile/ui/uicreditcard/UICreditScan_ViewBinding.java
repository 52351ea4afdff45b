/*
 * Connects UICreditScan's card number field and next button to their views. It sends clicks from
 * the next button, the scanner container and the bank list link to target.onClick through
 * DebouncingOnClickListener. unbind clears the fields and listeners.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICreditScan_ViewBinding<T extends UICreditScan> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View btnNextView;
  private View scannerContainerView;
  private View queryBankListView;

  @UiThread
  public UICreditScan_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", EditText.class);
    // btn_next is both the mBtnNext field and a click source, so it is looked up once and cast.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scanner container and bank-list views have no field on the target, only a click route.
    view = Utils.findRequiredView(source, R.id.rl_scanner_container, "method 'onClick'");
    scannerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_bank_list, "method 'onClick'");
    queryBankListView = view;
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
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtCardNo = null;
    target.mBtnNext = null;

    // Removing the listeners stops the views from calling back into a target that has been
    // unbound.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    scannerContainerView.setOnClickListener(null);
    scannerContainerView = null;
    queryBankListView.setOnClickListener(null);
    queryBankListView = null;

    this.target = null;
  }
}
