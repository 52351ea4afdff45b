/*
 * Fills the six view fields of an AdptTradeRecord.ViewHolder from its row view and clears them
 * again on unbind. The holder's constructor triggers this through ButterKnife.bind, so each
 * inflated row gets its own binding.
 */
package com.bramelin.mobile.ui.scavengingpayment.uitraderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptTradeRecord$ViewHolder_ViewBinding implements Unbinder {
  private AdptTradeRecord.ViewHolder target;

  @UiThread
  public AdptTradeRecord$ViewHolder_ViewBinding(AdptTradeRecord.ViewHolder target, View source) {
    this.target = target;

    // All six lookups are required: a row layout without one of these ids, or with a view of
    // another type, makes the bind throw.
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
    AdptTradeRecord.ViewHolder target = this.target;
    // Guards against a second unbind. The target reference is nulled right after, so the check
    // catches the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReocrdIcon = null;
    target.mTradeContent = null;
    target.mTradeDate = null;
    target.mTradeAmount = null;
    target.mTradeState = null;
    target.mIvLine = null;
  }
}
