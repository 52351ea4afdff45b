/*
 * Binds the account-change screen's views into the given activity's fields, and wires the agree
 * button, the cancel text and the back arrow to the activity's onClick. The constructor looks up
 * each view by id in source. A missing view or a wrong type makes the lookup throw with the quoted
 * field description. The three clickable views are also kept in fields of their own, so unbind can
 * detach their listeners after nulling the activity's fields. unbind can run once per binding,
 * because it clears target at its end and a second call throws.
 */
package com.ng8.mobile.ui.memberlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class MemberChangeNumActivity_ViewBinding<T extends MemberChangeNumActivity> implements Unbinder {
    protected T target;
    /**
     * The fields agerrView, cancelView and backView keep the three clickable views after unbind
     * nulls the activity's fields, so their listeners can still be removed.
     */
    private View agerrView;
    private View cancelView;
    private View backView;

    @UiThread
    public MemberChangeNumActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvMemberChangeNum = Utils.findRequiredViewAsType(source, R.id.tv_member_changeNum, "field 'tvMemberChangeNum'", TextView.class);
        target.tvMemberChangeUser = Utils.findRequiredViewAsType(source, R.id.tv_member_changeUser, "field 'tvMemberChangeUser'", TextView.class);
        target.cbMemberChangeCheckAgree = Utils.findRequiredViewAsType(source, R.id.cb_member_change_checkAgree, "field 'cbMemberChangeCheckAgree'", CheckBox.class);
        // Fetched as a plain View first, so one reference is both cast into the activity field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.btn_member_change_agerr, "field 'btnMemberChangeAgerr' and method 'onClick'");
        target.btnMemberChangeAgerr = Utils.castView(view, R.id.btn_member_change_agerr, "field 'btnMemberChangeAgerr'", Button.class);
        agerrView = view;
        // The debouncing listener ignores a click that follows too soon after one it just handled,
        // so a double tap on agree starts the token request once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etMemberChangePhoneNum = Utils.findRequiredViewAsType(source, R.id.et_member_change_phoneNum, "field 'etMemberChangePhoneNum'", ExpandableEditText.class);
        target.etMemberChangePassWord = Utils.findRequiredViewAsType(source, R.id.et_member_change_passWord, "field 'etMemberChangePassWord'", ExpandableEditText.class);
        target.tvChangeUsetNotice = Utils.findRequiredViewAsType(source, R.id.tv_change_usetNotice, "field 'tvChangeUsetNotice'", TextView.class);
        // Cancel reaches the same onClick, which sends it to returnToMember(true).
        view = Utils.findRequiredView(source, R.id.tv_cancle_change, "field 'tvCancleChange' and method 'onClick'");
        target.tvCancleChange = Utils.castView(view, R.id.tv_cancle_change, "field 'tvCancleChange'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back arrow is wired here with a debouncing listener, and the activity may later set
        // itself as this view's listener directly.
        view = Utils.findRequiredView(source, R.id.iv_head_left_back, "field 'ivHeadLeftBack' and method 'onClick'");
        target.ivHeadLeftBack = Utils.castView(view, R.id.iv_head_left_back, "field 'ivHeadLeftBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvHeaderTitleChange = Utils.findRequiredViewAsType(source, R.id.tv_header_title_change, "field 'tvHeaderTitleChange'", TextView.class);
        target.cbMemberPasswordState = Utils.findRequiredViewAsType(source, R.id.cb_member_password_state, "field 'cbMemberPasswordState'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Prevents a second unbind, since the first one leaves this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMemberChangeNum = null;
        target.tvMemberChangeUser = null;
        target.cbMemberChangeCheckAgree = null;
        target.btnMemberChangeAgerr = null;
        target.etMemberChangePhoneNum = null;
        target.etMemberChangePassWord = null;
        target.tvChangeUsetNotice = null;
        target.tvCancleChange = null;
        target.ivHeadLeftBack = null;
        target.tvHeaderTitleChange = null;
        target.cbMemberPasswordState = null;

        // Removing each listener drops the anonymous class's hold on the activity, so the views no
        // longer reach it after unbinding.
        agerrView.setOnClickListener(null);
        agerrView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
