/*
 * Binds an AdptCreditCardList.ViewHolder. The constructor looks up six required views in source,
 * stores them in the holder's fields and routes clicks on the card container to the holder's
 * onClick; unbind reverses all of this. relativeView keeps the clicked view so that unbind can
 * remove its listener, and a second unbind throws because target is already null.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCreditCardList$ViewHolder_ViewBinding<T extends AdptCreditCardList.ViewHolder> implements Unbinder {
  protected T target;

  private View relativeView;

  @UiThread
  public AdptCreditCardList$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
    target.mBankImage = Utils.findRequiredViewAsType(source, R.id.iv_bank_img, "field 'mBankImage'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mBankName'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    View view;
    // The same view serves as the field mRelative and as the click source, so it is fetched once
    // and then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_credit_card, "field 'mRelative' and method 'onClick'");
    target.mRelative = Utils.castView(view, R.id.rl_credit_card, "field 'mRelative'", RelativeLayout.class);
    relativeView = view;
    // Butter Knife's DebouncingOnClickListener suppresses rapid repeated clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvProductType = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'mTvProductType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardNo = null;
    target.mBankImage = null;
    target.mBankName = null;
    target.mUserName = null;
    target.mRelative = null;
    target.mTvProductType = null;

    // Removing the listener also drops the reference that the anonymous listener holds to target.
    relativeView.setOnClickListener(null);
    relativeView = null;

    this.target = null;
  }
}
