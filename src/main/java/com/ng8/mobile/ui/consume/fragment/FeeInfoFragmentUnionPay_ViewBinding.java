/*
 * Butter Knife binding for FeeInfoFragmentUnionPay. The constructor looks up each required view in
 * the inflated layout, assigns it to the fragment's fields, wires the points button to onClick
 * through a debouncing listener and loads the two format strings. unbind clears those fields and
 * the click listener, and it may run only once.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class FeeInfoFragmentUnionPay_ViewBinding<T extends FeeInfoFragmentUnionPay> implements Unbinder {
    protected T target;

    private View viewGetIntegral;

    @UiThread
    public FeeInfoFragmentUnionPay_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted text names the field or method in the error raised when the id is missing
        // from the layout.
        target.mTvFeeLabel = Utils.findRequiredView(source, R.id.tv_fee_label, "field 'mTvFeeLabel'");
        target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
        target.mMoreProvince = Utils.findRequiredViewAsType(source, R.id.tv_more_province, "field 'mMoreProvince'", TextView.class);
        target.mFeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_sdf_fee_label_benefit, "field 'mFeeLabel'", TextView.class);
        target.mTvIntegralAmount = Utils.findRequiredViewAsType(source, R.id.tv_integral_amount, "field 'mTvIntegralAmount'", TextView.class);
        target.mTvIntegralLabel = Utils.findRequiredViewAsType(source, R.id.tv_integral_label, "field 'mTvIntegralLabel'", TextView.class);
        viewGetIntegral = Utils.findRequiredView(source, R.id.tv_get_integral, "method 'onClick'");
        // The debouncing listener filters rapid repeated clicks before it forwards to the
        // fragment's onClick.
        viewGetIntegral.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The two format strings are read from resources here, so they exist before any update
        // formats with them.
        Resources res = source.getResources();
        target.integralLabel = res.getString(R.string.money_equals_label);
        target.plusLabel = res.getString(R.string.money_plus_label);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvFeeLabel = null;
        target.mTvFee = null;
        target.mMoreProvince = null;
        target.mFeeLabel = null;
        target.mTvIntegralAmount = null;
        target.mTvIntegralLabel = null;

        viewGetIntegral.setOnClickListener(null);
        viewGetIntegral = null;

        this.target = null;
    }
}
