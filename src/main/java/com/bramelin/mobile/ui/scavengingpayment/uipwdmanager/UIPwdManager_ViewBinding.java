/*
 * Attaches debouncing click listeners to the change-password and forgot-password rows of a
 * UIPwdManager and forwards both to its onClick. No views are stored in the activity, so unbind
 * only has listeners to remove.
 */
package com.bramelin.mobile.ui.scavengingpayment.uipwdmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIPwdManager_ViewBinding implements Unbinder {
    private UIPwdManager target;

    /**
     * Both row views are kept only so unbind can detach their listeners.
     */
    private View view2131297522;
    private View view2131297558;

    @UiThread
    public UIPwdManager_ViewBinding(UIPwdManager target) {
        // The decor view is the search root, so the layout must be inflated before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIPwdManager_ViewBinding(final UIPwdManager target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_change_pwd, "method 'onClick'");
        view2131297522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_forget_pwd, "method 'onClick'");
        view2131297558 = view;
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
        UIPwdManager target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view2131297522.setOnClickListener(null);
        view2131297522 = null;
        view2131297558.setOnClickListener(null);
        view2131297558 = null;
    }
}
