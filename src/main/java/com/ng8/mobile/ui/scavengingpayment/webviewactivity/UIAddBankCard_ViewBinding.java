/*
 * ButterKnife binder for UIAddBankCard. The constructor finds the root layout, the scroll view,
 * the card and phone fields and the confirm view in the source tree, stores them in the activity's
 * fields, and routes confirm clicks to onClick through a debouncing listener. unbind clears each
 * of these and throws if it is called a second time.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class UIAddBankCard_ViewBinding<T extends UIAddBankCard> implements Unbinder {
  protected T target;

  private View viewTvConfirm;

  @UiThread
  public UIAddBankCard_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view has another type, and its
    // message names the field. A layout change therefore fails here at once rather than later with
    // a null.
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mLlRoot'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_add_bank_card, "field 'scrollView'", ScrollView.class);
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", ExpandableEditText.class);
    target.mEtPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'mEtPhoneNo'", ExpandableEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlRoot = null;
    target.scrollView = null;
    target.mEtCardNo = null;
    target.mEtPhoneNo = null;
    target.mTvConfirm = null;

    // The listener is cleared through the view kept in this binder, because the activity's own
    // field was nulled just above.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;

    this.target = null;
  }
}
