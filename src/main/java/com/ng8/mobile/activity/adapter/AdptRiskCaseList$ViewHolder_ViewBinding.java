/*
 * Connects the five views of an AdptRiskCaseList row to its holder's fields by id and nulls them
 * again on unbind. The bank-name field comes from the view with id tv_trade_am, and a second
 * unbind throws IllegalStateException.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptRiskCaseList$ViewHolder_ViewBinding<T extends AdptRiskCaseList.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdptRiskCaseList$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is of another type, and the
    // quoted field name appears in that error message.
    target.mCardBank = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mCardBank'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_trade_am, "field 'mBankName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mUnFreezeBtn = Utils.findRequiredViewAsType(source, R.id.tv_un_freeze, "field 'mUnFreezeBtn'", TextView.class);
    target.mTimeOutHint = Utils.findRequiredViewAsType(source, R.id.tv_timeout_hint, "field 'mTimeOutHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardBank = null;
    target.mBankName = null;
    target.mCardNo = null;
    target.mUnFreezeBtn = null;
    target.mTimeOutHint = null;

    this.target = null;
  }
}
