/*
 * Binds the five views of a frozen-card row to the matching fields of AdptRiskCaseList.ViewHolder
 * and nulls them on unbind. Each view is found by id in the row and cast to its field's type.
 * unbind clears the holder reference first, so calling it twice throws.
 */
package com.bramelin.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class AdptRiskCaseList$ViewHolder_ViewBinding implements Unbinder {
    private AdptRiskCaseList.ViewHolder target;

    @UiThread
    public AdptRiskCaseList$ViewHolder_ViewBinding(AdptRiskCaseList.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes findRequiredViewAsType throw, naming the
        // field.
        target.mCardBank = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mCardBank'", ImageView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_trade_am, "field 'mBankName'", TextView.class);
        target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
        target.mUnFreezeBtn = Utils.findRequiredViewAsType(source, R.id.tv_un_freeze, "field 'mUnFreezeBtn'", TextView.class);
        target.mTimeOutHint = Utils.findRequiredViewAsType(source, R.id.tv_timeout_hint, "field 'mTimeOutHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdptRiskCaseList.ViewHolder target = this.target;
        // This guard is what makes a repeated unbind an error instead of a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardBank = null;
        target.mBankName = null;
        target.mCardNo = null;
        target.mUnFreezeBtn = null;
        target.mTimeOutHint = null;
    }
}
