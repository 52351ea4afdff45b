/*
 * Wires the views of one bank-list row into an AdptPayBankList.ViewHolder, and later undoes that
 * wiring. The constructor finds each view by id under the row's root and stores it in a holder
 * field. It also routes clicks on rl_item to the holder's onClick. unbind clears all of it and may
 * run only once for each binding.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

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

public class AdptPayBankList$ViewHolder_ViewBinding<T extends AdptPayBankList.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View rlItemView;

    @UiThread
    public AdptPayBankList$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent from the inflated
        // row or the view has another type.
        target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", ImageView.class);
        target.mTvBankCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_bank_name, "field 'mTvBankCardInfo'", TextView.class);
        target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
        target.mIvChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'mIvChoose'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_item, "field 'mRlItem' and method 'onClick'");
        target.mRlItem = Utils.castView(view, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
        rlItemView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks, so a quick burst of taps
        // reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of writing to a holder that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBankIcon = null;
        target.mTvBankCardInfo = null;
        target.mTvCardNo = null;
        target.mIvChoose = null;
        target.mRlItem = null;

        // Detaching the listener means a late click can no longer reach a holder whose view fields
        // are now null.
        rlItemView.setOnClickListener(null);
        rlItemView = null;

        this.target = null;
    }
}
