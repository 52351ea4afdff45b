/*
 * Binds OptionIndustryFragment's name field and forwards debounced clicks on rl_follow_customer to
 * its onClick. unbind clears both and can succeed only once.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class OptionIndustryFragment_ViewBinding<T extends OptionIndustryFragment> implements Unbinder {
    protected T target;

    private View followCustomerView;

    @UiThread
    public OptionIndustryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.option_industry_name, "field 'mTvName'", TextView.class);
        // The row is looked up only to attach the click listener; the fragment keeps no field for
        // it.
        View view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
        followCustomerView = view;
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
        // Calling unbind a second time throws, because target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvName = null;

        followCustomerView.setOnClickListener(null);
        followCustomerView = null;

        this.target = null;
    }
}
