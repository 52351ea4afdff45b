/*
 * Binds the six views of one trade-record row to the fields of an AdptTradeRecord.ViewHolder and
 * clears them again. The constructor looks each view up by id in the row's view and fails at once
 * if one is absent or of the wrong type; unbind nulls the fields and then the target, so a second
 * unbind throws.
 */
package com.ng8.mobile.ui.scavengingpayment.uitraderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptTradeRecord$ViewHolder_ViewBinding<T extends AdptTradeRecord.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdptTradeRecord$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when this lookup fails.
    target.mReocrdIcon = Utils.findRequiredViewAsType(source, R.id.iv_reocrd_icon, "field 'mReocrdIcon'", ImageView.class);
    target.mTradeContent = Utils.findRequiredViewAsType(source, R.id.tv_trade_content, "field 'mTradeContent'", TextView.class);
    target.mTradeDate = Utils.findRequiredViewAsType(source, R.id.tv_trade_date, "field 'mTradeDate'", TextView.class);
    target.mTradeAmount = Utils.findRequiredViewAsType(source, R.id.tv_trade_amount, "field 'mTradeAmount'", TextView.class);
    target.mTradeState = Utils.findRequiredViewAsType(source, R.id.tv_trade_state, "field 'mTradeState'", TextView.class);
    target.mIvLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'mIvLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReocrdIcon = null;
    target.mTradeContent = null;
    target.mTradeDate = null;
    target.mTradeAmount = null;
    target.mTradeState = null;
    target.mIvLine = null;

    this.target = null;
  }
}
