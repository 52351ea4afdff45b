/*
 * Looks up the five views of one industry row in the inflated item view and assigns them to the
 * holder's fields, then nulls them all on unbind. The adapter's onBindViewHolder reads these
 * fields, so this binding must finish in the holder constructor first.
 */
package com.ng8.mobile.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class AdapterOptionIndustry$ItemViewHolder_ViewBinding<T extends AdapterOptionIndustry.ItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdapterOptionIndustry$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent from the layout or the view is not of
        // the given class, so a layout edit that drops or retypes one of these views fails at
        // holder creation.
        target.mRlRootIndustry = Utils.findRequiredViewAsType(source, R.id.rl_root_industry, "field 'mRlRootIndustry'", RelativeLayout.class);
        target.mIndustryImage = Utils.findRequiredViewAsType(source, R.id.iv_industry, "field 'mIndustryImage'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mChooseImage = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'mChooseImage'", ImageView.class);
        target.mDivideImage = Utils.findRequiredViewAsType(source, R.id.iv_divide, "field 'mDivideImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlRootIndustry = null;
        target.mIndustryImage = null;
        target.mTvName = null;
        target.mChooseImage = null;
        target.mDivideImage = null;

        this.target = null;
    }
}
