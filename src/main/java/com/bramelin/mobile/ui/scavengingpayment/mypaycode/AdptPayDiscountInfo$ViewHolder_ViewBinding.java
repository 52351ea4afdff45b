/*
 * Looks up the two discount text views of an AdptPayDiscountInfo.ViewHolder by id and stores them
 * in its fields; unbind clears them again. Both lookups are required, so a layout missing either
 * id fails at once instead of leaving a null field.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptPayDiscountInfo$ViewHolder_ViewBinding implements Unbinder {
  private AdptPayDiscountInfo.ViewHolder target;

  @UiThread
  public AdptPayDiscountInfo$ViewHolder_ViewBinding(AdptPayDiscountInfo.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvDiscountDes = Utils.findRequiredViewAsType(source, R.id.tv_discount_des, "field 'mTvDiscountDes'", TextView.class);
    target.getmTvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'getmTvDiscountAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdptPayDiscountInfo.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind call throw above.
    this.target = null;

    target.mTvDiscountDes = null;
    target.getmTvDiscountAmount = null;
  }
}
