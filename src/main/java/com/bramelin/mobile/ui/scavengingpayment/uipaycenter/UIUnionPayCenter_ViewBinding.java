/*
 * Connects a UIUnionPayCenter to its layout. It stores the trade record row in the activity's
 * field and attaches a debouncing click listener to each of the four menu rows, each forwarding to
 * the activity's onClick. unbind clears the field, detaches the four listeners, and may run only
 * once.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIUnionPayCenter_ViewBinding implements Unbinder {
    private UIUnionPayCenter target;

    /**
     * The four row views are kept only so unbind can remove their listeners.
     */
    private View view2131297650;
    private View view2131297607;
    private View view2131297519;
    private View view2131297648;

    @UiThread
    public UIUnionPayCenter_ViewBinding(UIUnionPayCenter target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIUnionPayCenter_ViewBinding(final UIUnionPayCenter target, View source) {
        this.target = target;

        View view;
        // This row is both a bound field and a click target, so it is found once as a plain View
        // and then cast; castView throws if it is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_trade_record, "field 'mRlTradeRecord' and method 'onClick'");
        target.mRlTradeRecord = Utils.castView(view, R.id.rl_trade_record, "field 'mRlTradeRecord'", RelativeLayout.class);
        view2131297650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The other rows serve only as click targets and are never stored in the activity.
        view = Utils.findRequiredView(source, R.id.rl_pwd_manager, "method 'onClick'");
        view2131297607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_card_manager, "method 'onClick'");
        view2131297519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_trade_plan, "method 'onClick'");
        view2131297648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UIUnionPayCenter target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlTradeRecord = null;

        view2131297650.setOnClickListener(null);
        view2131297650 = null;
        view2131297607.setOnClickListener(null);
        view2131297607 = null;
        view2131297519.setOnClickListener(null);
        view2131297519 = null;
        view2131297648.setOnClickListener(null);
        view2131297648 = null;
    }
}
