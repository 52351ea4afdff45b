/*
 * Binds an AdptCardInterceptList.ViewHolder to its row layout. The constructor finds four required
 * views in source by id and stores them in the holder's fields, and unbind clears those fields
 * again. unbind may run only once, because it drops the target reference and a second call finds
 * it null and throws.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdptCardInterceptList$ViewHolder_ViewBinding<T extends AdptCardInterceptList.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdptCardInterceptList$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.mCardBank = Utils.findRequiredViewAsType(source, R.id.iv_card_bank, "field 'mCardBank'", ImageView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.tv_trade_am, "field 'mBankName'", TextView.class);
        target.mCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mCardNo'", TextView.class);
        target.mUnFreezeBtn = Utils.findRequiredViewAsType(source, R.id.tv_un_freeze, "field 'mUnFreezeBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCardBank = null;
        target.mBankName = null;
        target.mCardNo = null;
        target.mUnFreezeBtn = null;

        this.target = null;
    }
}
