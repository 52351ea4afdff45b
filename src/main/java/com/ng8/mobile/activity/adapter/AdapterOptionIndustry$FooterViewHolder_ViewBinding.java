/*
 * Binds the footer holder's single RelativeLayout from the inflated footer view and clears it
 * again on unbind. ButterKnife.bind in the holder's constructor reaches this class, so the field
 * is set before the adapter's onBindViewHolder attaches the cancel listener.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdapterOptionIndustry$FooterViewHolder_ViewBinding<T extends AdapterOptionIndustry.FooterViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdapterOptionIndustry$FooterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mRlFooterIndustry = Utils.findRequiredViewAsType(source, R.id.rl_footer_industry, "field 'mRlFooterIndustry'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlFooterIndustry = null;

        this.target = null;
    }
}
