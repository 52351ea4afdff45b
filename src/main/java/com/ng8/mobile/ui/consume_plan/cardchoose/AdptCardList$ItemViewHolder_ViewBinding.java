/*
 * Binds the four views of one card-list row into an ItemViewHolder and nulls them on unbind. There
 * are no click bindings; the adapter sets the row click listener itself in onBindViewHolder.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCardList$ItemViewHolder_ViewBinding<T extends AdptCardList.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdptCardList$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if card_list_item lacks the id or holds a view of another
    // type.
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mBankIcon'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mCardInfo = Utils.findRequiredViewAsType(source, R.id.rl_card_info, "field 'mCardInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a holder twice throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBankIcon = null;
    target.mBankName = null;
    target.mCardNo = null;
    target.mCardInfo = null;

    this.target = null;
  }
}
