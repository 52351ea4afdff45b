/*
 * Fills the four view fields of a card list row from its item view and clears them again on
 * unbind. No click listener is set here; the adapter sets its own listener on mCardInfo when it
 * binds a card.
 */
package com.bramelin.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptCardList$ItemViewHolder_ViewBinding implements Unbinder {
  private AdptCardList.ItemViewHolder target;

  @UiThread
  public AdptCardList$ItemViewHolder_ViewBinding(AdptCardList.ItemViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing from the row or has another type, so the
    // card_list_item layout must contain all four views.
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mBankIcon'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mCardInfo = Utils.findRequiredViewAsType(source, R.id.rl_card_info, "field 'mCardInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the binding drops its own reference, and a
    // second unbind call throws.
    AdptCardList.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankIcon = null;
    target.mBankName = null;
    target.mCardNo = null;
    target.mCardInfo = null;
  }
}
