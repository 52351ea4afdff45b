/*
 * Binds the four row views of an AdptPayBankList.ViewHolder by resource id into its fields and
 * routes clicks on the rl_item view to the holder's onClick; unbind reverses both steps. Each
 * lookup is required, so a layout lacking one of these ids fails at construction instead of
 * leaving a null field. unbind may run only once.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptPayBankList$ViewHolder_ViewBinding implements Unbinder {
  private AdptPayBankList.ViewHolder target;

  /**
   * Kept so unbind can still remove the click listener after the holder's fields are cleared.
   */
  private View rlItemView;

  @UiThread
  public AdptPayBankList$ViewHolder_ViewBinding(final AdptPayBankList.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
    target.mTvBankCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_info, "field 'mTvBankCardInfo'", TextView.class);
    target.mIvChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'mIvChoose'", ImageView.class);
    // One lookup serves both the mRlItem field and the click binding, so the same view is cast and
    // listened to; the debouncing listener lets rapid repeat taps through as a single onClick.
    view = Utils.findRequiredView(source, R.id.rl_item, "field 'mRlItem' and method 'onClick'");
    target.mRlItem = Utils.castView(view, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    rlItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptPayBankList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw above instead of nulling the fields
    // twice.
    this.target = null;

    target.mIvBankIcon = null;
    target.mTvBankCardInfo = null;
    target.mIvChoose = null;
    target.mRlItem = null;

    rlItemView.setOnClickListener(null);
    rlItemView = null;
  }
}
