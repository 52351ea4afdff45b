/*
 * Connects PlanOneFragment's plan ListView and hint label to an inflated view by id; the
 * constructor fails if either view is missing, and unbind clears both and can be called only once.
 */
package com.ng8.mobile.ui.consume_plan.planfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class PlanOneFragment_ViewBinding<T extends PlanOneFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PlanOneFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLvPlanList = Utils.findRequiredViewAsType(source, R.id.lv_plan_list, "field 'mLvPlanList'", ListView.class);
        target.mMoreHint = Utils.findRequiredViewAsType(source, R.id.tv_more_hint, "field 'mMoreHint'", TextView.class);
    }

    /**
     * A second call throws, because target is set to null at the end.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLvPlanList = null;
        target.mMoreHint = null;

        this.target = null;
    }
}
