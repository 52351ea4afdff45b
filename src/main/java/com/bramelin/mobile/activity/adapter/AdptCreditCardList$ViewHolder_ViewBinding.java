/*
 * Connects the views of one credit card row to the fields of AdptCreditCardList.ViewHolder, and
 * sends clicks on the card container to the holder's onClick. The constructor looks up each
 * required view by id under the row's root view. If an id is missing, or a view has the wrong
 * type, the lookup throws, and the description string names the field. unbind undoes all of this
 * and may run only once per binding.
 */
package com.bramelin.mobile.activity.adapter;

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

public class AdptCreditCardList$ViewHolder_ViewBinding implements Unbinder {
  private AdptCreditCardList.ViewHolder target;

  /**
   * Holds the card container so that unbind can detach its click listener.
   */
  private View rlCreditCardView;

  @UiThread
  public AdptCreditCardList$ViewHolder_ViewBinding(final AdptCreditCardList.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImage'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    // The container is looked up once and used twice: as the mRelative field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.rl_credit_card, "field 'mRelative' and method 'onClick'");
    target.mRelative = Utils.castView(view, R.id.rl_credit_card, "field 'mRelative'", RelativeLayout.class);
    rlCreditCardView = view;
    // The ButterKnife debouncing listener drops rapid repeat clicks before it forwards one to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvProductType = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'mTvProductType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptCreditCardList.ViewHolder target = this.target;
    // A second unbind finds target already null and fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNo = null;
    target.mBankImage = null;
    target.mBankName = null;
    target.mUserName = null;
    target.mRelative = null;
    target.mTvProductType = null;

    // Clearing the listener also drops the anonymous listener's reference to the holder.
    rlCreditCardView.setOnClickListener(null);
    rlCreditCardView = null;
  }
}
