/*
 * Looks up the activity's views by id in a root view, assigns them to its fields and wires their
 * clicks, then clears all of it on unbind. The one-argument constructor uses the window's decor
 * view as that root. Each of the three clickable views forwards clicks to the activity's onClick
 * through a DebouncingOnClickListener and is kept in a field so unbind can detach it. unbind may
 * run only once.
 */
package com.bramelin.mobile.ui.doubleexemption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIDoubleExemptionAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UIDoubleExemptionAuthActivity target;

  private View goUnfreezeView;
  private View noScanView;
  private View bankCardView;

  @UiThread
  public UIDoubleExemptionAuthActivity_ViewBinding(UIDoubleExemptionAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIDoubleExemptionAuthActivity_ViewBinding(final UIDoubleExemptionAuthActivity target,
      View source) {
    this.target = target;

    View view;
    target.mCardNoHeader = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNoHeader'", TextView.class);
    // Required lookups throw with this description when the id is missing from the layout, rather
    // than leaving a null field; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.tv_go_unfreeze, "field 'mGoUnfreeze' and method 'onClick'");
    target.mGoUnfreeze = Utils.castView(view, R.id.tv_go_unfreeze, "field 'mGoUnfreeze'", TextView.class);
    goUnfreezeView = view;
    // The debouncing listener suppresses rapid repeat clicks before delegating to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCardHint = Utils.findRequiredViewAsType(source, R.id.tv_card_hint, "field 'mTvCardHint'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mBankImg = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImg'", ImageView.class);
    target.mBankBg = Utils.findRequiredViewAsType(source, R.id.rl_bank_bg, "field 'mBankBg'", RelativeLayout.class);
    target.mEdCardNum = Utils.findRequiredViewAsType(source, R.id.ed_card_num, "field 'mEdCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_no_scan, "field 'mTvCardScan' and method 'onClick'");
    target.mTvCardScan = Utils.castView(view, R.id.tv_no_scan, "field 'mTvCardScan'", TextView.class);
    noScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_bank_card has no field in the activity; its view is kept here only so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_bank_card, "method 'onClick'");
    bankCardView = view;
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
    // target is cleared before anything else, so a second call fails with IllegalStateException
    // instead of unbinding twice.
    UIDoubleExemptionAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNoHeader = null;
    target.mGoUnfreeze = null;
    target.mTvCardHint = null;
    target.mBankName = null;
    target.mBankImg = null;
    target.mBankBg = null;
    target.mEdCardNum = null;
    target.mTvCardScan = null;

    // Removing the listeners stops the views from holding listeners that reference the activity.
    goUnfreezeView.setOnClickListener(null);
    goUnfreezeView = null;
    noScanView.setOnClickListener(null);
    noScanView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
  }
}
