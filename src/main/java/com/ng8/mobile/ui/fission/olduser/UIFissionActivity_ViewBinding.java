/*
 * Attaches UIFissionActivity.onClick to the reward and rule buttons and detaches it again on
 * unbind. No view fields are assigned on the target; both views are kept here only so that unbind
 * can clear their listeners.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIFissionActivity_ViewBinding<T extends UIFissionActivity> implements Unbinder {
    protected T target;

    private View myRewardButton;
    private View activityRuleView;

    @UiThread
    public UIFissionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup, so binding fails at once if the layout lacks either button.
        view = Utils.findRequiredView(source, R.id.tv_get_my_reward_btn, "method 'onClick'");
        myRewardButton = view;
        // Both buttons call the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_activity_rule, "method 'onClick'");
        activityRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        myRewardButton.setOnClickListener(null);
        myRewardButton = null;
        activityRuleView.setOnClickListener(null);
        activityRuleView = null;

        this.target = null;
    }
}
