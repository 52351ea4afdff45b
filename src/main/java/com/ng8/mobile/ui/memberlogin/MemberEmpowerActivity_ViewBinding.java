/*
 * ButterKnife binding for MemberEmpowerActivity. The constructor resolves nine views by id into
 * the activity's fields. It attaches debouncing listeners to four of them: the notice link, the
 * agree button, the switch-user link and the cancel link, all forwarding to target.onClick. unbind
 * nulls the nine fields, detaches the four listeners and drops the target, and calling it twice
 * throws.
 */
package com.ng8.mobile.ui.memberlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class MemberEmpowerActivity_ViewBinding<T extends MemberEmpowerActivity> implements Unbinder {
    /**
     * Nulled by unbind; a null value here is what makes a second unbind throw.
     */
    protected T target;

    /**
     * These four clickable views are held separately so their listeners can be removed after the
     * activity fields are cleared.
     */
    private View viewUserNotice;
    private View viewAgree;
    private View viewChangeNum;
    private View viewCancel;

    @UiThread
    public MemberEmpowerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException when the id is missing or the view
        // has another type, so a layout change that drops an id fails here at bind time.
        target.etMemberEmpowerPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_member_empower_phoneNum, "field 'etMemberEmpowerPhoneNum'", EditText.class);
        target.tvMemberEmposwerPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_member_emposwer_phoneNum, "field 'tvMemberEmposwerPhoneNum'", TextView.class);
        target.etMemberEmpowerPassWord = Utils.findRequiredViewAsType(source, R.id.et_member_empower_passWord, "field 'etMemberEmpowerPassWord'", EditText.class);
        target.tvMemberEmpowerUserNum = Utils.findRequiredViewAsType(source, R.id.tv_member_empower_userNum, "field 'tvMemberEmpowerUserNum'", TextView.class);
        target.cbMemberEmpoewerCheckAgree = Utils.findRequiredViewAsType(source, R.id.cb_member_empoewer_checkAgree, "field 'cbMemberEmpoewerCheckAgree'", CheckBox.class);
        // findRequiredView followed by castView yields one View that serves both as the field and
        // as the stored handle for detaching.
        view = Utils.findRequiredView(source, R.id.tv_member_empower_userNotice, "field 'tvMemberEmpowerUserNotice' and method 'onClick'");
        target.tvMemberEmpowerUserNotice = Utils.castView(view, R.id.tv_member_empower_userNotice, "field 'tvMemberEmpowerUserNotice'", TextView.class);
        viewUserNotice = view;
        // The debouncing listener drops clicks on any debounced view until a reset posted to the
        // main thread has run, so a double tap on agree reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners forward to the same onClick, which branches on v.getId().
                target.onClick(v);
            }
        });
        // The agree button is bound as a Button; a different view type under this id makes the
        // cast throw.
        view = Utils.findRequiredView(source, R.id.btn_member_empower_agerr, "field 'btnMemberEmpowerAgerr' and method 'onClick'");
        target.btnMemberEmpowerAgerr = Utils.castView(view, R.id.btn_member_empower_agerr, "field 'btnMemberEmpowerAgerr'", Button.class);
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The switch-user link follows the same lookup, cast, store and listen steps as the other
        // clickable views.
        view = Utils.findRequiredView(source, R.id.tv_memeber_empower_changNum, "field 'tvMemeberEmpowerChangNum' and method 'onClick'");
        target.tvMemeberEmpowerChangNum = Utils.castView(view, R.id.tv_memeber_empower_changNum, "field 'tvMemeberEmpowerChangNum'", TextView.class);
        viewChangeNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel link shares the pattern, and its tap leads to returnToMember with isCancel
        // set to true.
        view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
        target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        viewCancel = view;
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
        // This guard makes unbind a one-time call.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.etMemberEmpowerPhoneNum = null;
        target.tvMemberEmposwerPhoneNum = null;
        target.etMemberEmpowerPassWord = null;
        target.tvMemberEmpowerUserNum = null;
        target.cbMemberEmpoewerCheckAgree = null;
        target.tvMemberEmpowerUserNotice = null;
        target.btnMemberEmpowerAgerr = null;
        target.tvMemeberEmpowerChangNum = null;
        target.tvCancle = null;

        // The listeners captured the final target, so they are detached to keep taps from reaching
        // the activity after teardown.
        viewUserNotice.setOnClickListener(null);
        viewUserNotice = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
        viewChangeNum.setOnClickListener(null);
        viewChangeNum = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        // Clearing target last means a failure partway through leaves the binding still marked as
        // bound.
        this.target = null;
    }
}
