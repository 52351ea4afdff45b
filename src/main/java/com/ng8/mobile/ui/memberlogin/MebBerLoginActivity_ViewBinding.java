/*
 * Binds the member login screen's views into the given activity's fields and sends clicks on the
 * login button to the activity's onClick, and unbind undoes both. The constructor looks up each
 * view by id inside source. If a view is missing or has the wrong type, the lookup throws with the
 * quoted field description. The login button is also kept in loginView so unbind can detach its
 * listener. unbind works once per binding: it clears target at its end, so a second call throws.
 */
package com.ng8.mobile.ui.memberlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class MebBerLoginActivity_ViewBinding<T extends MebBerLoginActivity> implements Unbinder {
    protected T target;
    /**
     * Holds the login button after binding, because unbind nulls the activity's own field before
     * it removes this view's click listener.
     */
    private View loginView;


    @UiThread
    public MebBerLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvMemberLoginLeftCancle = Utils.findRequiredViewAsType(source, R.id.tv_member_login_leftCancle, "field 'tvMemberLoginLeftCancle'", TextView.class);
        target.etMemberLoginPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_member_login_phoneNum, "field 'etMemberLoginPhoneNum'", ExpandableEditText.class);
        target.ivMemberLoginUserCircle = Utils.findRequiredViewAsType(source, R.id.iv_member_login_userCircle, "field 'ivMemberLoginUserCircle'", ImageView.class);
        target.tvMemberLoginUserName = Utils.findRequiredViewAsType(source, R.id.tv_member_login_userName, "field 'tvMemberLoginUserName'", TextView.class);
        target.etMemberLoginPassWord = Utils.findRequiredViewAsType(source, R.id.et_member_login_passWord, "field 'etMemberLoginPassWord'", ExpandableEditText.class);
        target.cbMemberPasswordState = Utils.findRequiredViewAsType(source, R.id.cb_member_password_state, "field 'cbMemberPasswordState'", CheckBox.class);
        // Fetched as a plain View first, so one reference serves both the cast field and the click
        // listener below.
        view = Utils.findRequiredView(source, R.id.btn_member_login_login, "field 'btnMemberLoginLogin' and method 'onClick'");
        target.btnMemberLoginLogin = Utils.castView(view, R.id.btn_member_login_login, "field 'btnMemberLoginLogin'", Button.class);
        loginView = view;
        // The debouncing listener ignores clicks that follow too soon after one it just handled,
        // so a fast double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.rlBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'rlBottomContainer'", RelativeLayout.class);
        target.ckActivityFLy = Utils.findRequiredViewAsType(source, R.id.ckActivityFLy, "field 'ckActivityFLy'", FrameLayout.class);
        target.rlInclude = Utils.findRequiredViewAsType(source, R.id.rl_include, "field 'rlInclude'", RelativeLayout.class);
        target.llToLogin = Utils.findRequiredViewAsType(source, R.id.ll_putName, "field 'llToLogin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since the first one sets this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMemberLoginLeftCancle = null;
        target.etMemberLoginPhoneNum = null;
        target.ivMemberLoginUserCircle = null;
        target.tvMemberLoginUserName = null;
        target.etMemberLoginPassWord = null;
        target.cbMemberPasswordState = null;
        target.btnMemberLoginLogin = null;
        target.logo = null;
        target.rlBottomContainer = null;
        target.ckActivityFLy = null;
        target.rlInclude = null;
        target.llToLogin = null;

        // Removing the listener drops the anonymous class's hold on the activity, so the view no
        // longer reaches it.
        loginView.setOnClickListener(null);
        loginView = null;

        this.target = null;
    }
}
