/*
 * Connects PlanCustomerFragment's two labels and its follow-customer click to an inflated view by
 * id, and undoes that in unbind. A missing required view fails in the constructor, and unbind can
 * be called only once.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class PlanCustomerFragment_ViewBinding<T extends PlanCustomerFragment> implements Unbinder {
    protected T target;

    private View followCustomerView;

    @UiThread
    public PlanCustomerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'mPlanName'", TextView.class);
        target.mPlanCustomerName = Utils.findRequiredViewAsType(source, R.id.plan_customer_name, "field 'mPlanCustomerName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_follow_customer, "method 'onClick'");
        followCustomerView = view;
        // ButterKnife's debouncing listener drops a quick second click, so one tap starts the
        // detail screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Throws if called again, because target is set to null at the end.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPlanName = null;
        target.mPlanCustomerName = null;

        followCustomerView.setOnClickListener(null);
        followCustomerView = null;

        this.target = null;
    }
}
