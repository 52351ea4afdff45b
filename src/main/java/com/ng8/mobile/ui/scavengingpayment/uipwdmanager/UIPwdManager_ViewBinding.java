/*
 * Attaches the password manager's layout to the activity. All three option rows are bound to
 * fields and given click listeners that forward to onClick, and the divider image is bound to a
 * field with no listener. unbind clears every field and listener, and may run only once per
 * binding.
 */
package com.ng8.mobile.ui.scavengingpayment.uipwdmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIPwdManager_ViewBinding<T extends UIPwdManager> implements Unbinder {
    protected T target;

    /**
     * The row views are held separately from the activity fields, so their listeners can still be
     * removed in unbind after those fields are nulled.
     */
    private View viewChangePwd;

    private View viewForgetPwd;

    private View viewSetPwd;

    @UiThread
    public UIPwdManager_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source,R.id.rl_change_pwd,"field 'mChangePasswordRL' and method 'onClick'");
        target.mChangePasswordRL = Utils.castView(view,R.id.rl_change_pwd,"field 'mChangePasswordRL'",RelativeLayout.class);
        viewChangePwd = view;
        // The listener is debounced, so a burst of taps on one row produces a single onClick and
        // no duplicate screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.rl_forget_pwd,"field 'mForgetPasswordRL' and method 'onClick'");
        target.mForgetPasswordRL = Utils.castView(view,R.id.rl_forget_pwd,"field 'mForgetPasswordRL'",RelativeLayout.class);
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.rl_set_pwd,"field 'mSetPasswordRL' and method 'onClick'");
        target.mSetPasswordRL = Utils.castView(view,R.id.rl_set_pwd,"field 'mSetPasswordRL'",RelativeLayout.class);
        viewSetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The divider needs no listener, so it is fetched and cast in one step and not kept for
        // unbind.
        target.mIvLine = Utils.findRequiredViewAsType(source,R.id.iv_line,"field 'mIvLine'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This throws if the bindings were already cleared, so a double unbind is reported instead
        // of failing on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChangePasswordRL = null;
        target.mForgetPasswordRL = null;
        target.mSetPasswordRL = null;
        target.mIvLine = null;

        viewChangePwd.setOnClickListener(null);
        viewChangePwd = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
        viewSetPwd.setOnClickListener(null);
        viewSetPwd = null;

        this.target = null;
    }
}
