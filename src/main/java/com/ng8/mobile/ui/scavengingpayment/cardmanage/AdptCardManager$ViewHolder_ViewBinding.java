/*
 * Connects a card-list row holder to its layout. The constructor looks up six views by ID under
 * the row's root view and stores each one, cast to its expected type, in the holder's fields.
 * unbind later clears those fields. The quoted field descriptions only feed the error raised when
 * a required view is missing or has the wrong type.
 */
package com.ng8.mobile.ui.scavengingpayment.cardmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCardManager$ViewHolder_ViewBinding implements Unbinder {
  private AdptCardManager.ViewHolder target;

  @UiThread
  public AdptCardManager$ViewHolder_ViewBinding(AdptCardManager.ViewHolder target, View source) {
    this.target = target;

    target.mRlPayCard = Utils.findRequiredViewAsType(source, R.id.rl_union_pay_card, "field 'mRlPayCard'", RelativeLayout.class);
    target.mPayBank = Utils.findRequiredViewAsType(source, R.id.iv_pay_bank, "field 'mPayBank'", ImageView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mCardKind = Utils.findRequiredViewAsType(source, R.id.tv_card_kind, "field 'mCardKind'", TextView.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.iv_delete_card, "field 'mDeleteBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptCardManager.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlPayCard = null;
    target.mPayBank = null;
    target.mCardNo = null;
    target.mBankName = null;
    target.mCardKind = null;
    target.mDeleteBtn = null;
  }
}
