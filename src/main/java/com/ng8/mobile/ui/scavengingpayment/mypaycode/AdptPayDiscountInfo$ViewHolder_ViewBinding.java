/*
 * Binds the two text views of a discount row into an AdptPayDiscountInfo.ViewHolder, and clears
 * them again. The constructor looks up tv_discount_des and tv_discount_amount under the row's root
 * and fails if either is missing or is not a TextView. unbind nulls both fields and the target, so
 * a second unbind throws IllegalStateException.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptPayDiscountInfo$ViewHolder_ViewBinding<T extends AdptPayDiscountInfo.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdptPayDiscountInfo$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mTvDiscountDes = Utils.findRequiredViewAsType(source, R.id.tv_discount_des, "field 'mTvDiscountDes'", TextView.class);
        target.getmTvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'getmTvDiscountAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mTvDiscountDes = null;
            target.getmTvDiscountAmount = null;
            this.target = null;
        }
    }
}
