/*
 * Connects the pay center's layout to the activity. The constructor finds each required row by id,
 * fills the two declared fields, and attaches click listeners that forward to the activity's
 * onClick. unbind later reverses all of it. The constructor must run after the layout is inflated,
 * because a missing id makes the lookup throw.
 */
package com.ng8.mobile.ui.scavengingpayment.uipaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUnionPayCenter_ViewBinding<T extends UIUnionPayCenter> implements Unbinder {
    protected T target;

    /**
     * The four row views are kept so that unbind can detach their listeners. The password and card
     * rows have no field in the activity, so these are their only references here.
     */
    private View viewTradeRecord;

    private View viewTradePlan;

    private View viewPwdManager;

    private View viewCardManager;

    @UiThread
    public UIUnionPayCenter_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source,R.id.rl_trade_record,"field 'mRlTradeRecord' and method 'onClick'");
        target.mRlTradeRecord = Utils.castView(view,R.id.rl_trade_record,"field 'mRlTradeRecord'",RelativeLayout.class);
        viewTradeRecord = view;
        // The listener is debounced, so rapid repeated taps on a row collapse into one onClick
        // call and do not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.rl_trade_plan,"field 'mRlTradePlan' and method 'onClick'");
        target.mRlTradePlan = Utils.castView(view,R.id.rl_trade_plan,"field 'mRlTradePlan'",RelativeLayout.class);
        viewTradePlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.rl_pwd_manager,"method 'onClick'");
        viewPwdManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.rl_card_manager,"method 'onClick'");
        viewCardManager = view;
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
        // A second unbind call finds target already null and throws, rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlTradeRecord = null;
        target.mRlTradePlan = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners, which capture the activity.
        viewTradeRecord.setOnClickListener(null);
        viewTradeRecord = null;
        viewTradePlan.setOnClickListener(null);
        viewTradePlan = null;
        viewPwdManager.setOnClickListener(null);
        viewPwdManager = null;
        viewCardManager.setOnClickListener(null);
        viewCardManager = null;

        this.target = null;
    }
}
