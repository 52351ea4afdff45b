/*
 * Connects a UIForgotPwd2 instance to the views of its layout. The constructor looks up each
 * required view under source by id and stores it in the target's fields. It attaches listeners
 * that send clicks to target.onClick and text edits to one target callback per input. The views
 * that carry listeners, and their TextWatcher instances, are also kept in this object so unbind
 * can later remove exactly those listeners. The constructor runs first; unbind then clears the
 * target's fields, detaches the listeners, and may be called only once.
 */
package com.ng8.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.DropdownView;
import com.ng8.mobile.R;

public class UIForgotPwd2_ViewBinding<T extends UIForgotPwd2> implements Unbinder {
    /**
     * T lets a subclass of UIForgotPwd2 be bound with the same code. This is the only link to that
     * activity, and it becomes null once unbind has run, which is how a second unbind is detected.
     */
    protected T target;
    /**
     * Each view that carries a listener is held next to its watcher because
     * removeTextChangedListener needs the same instance that was added; a newly created watcher
     * would not match.
     */
    private View viewChooseCustom;
    private TextWatcher viewChooseCustomTextWatcher;
    private View viewForgotId;
    private TextWatcher viewForgotIdTextWatcher;
    private View viewForgotCard;
    private TextWatcher viewForgotCardTextWatcher;
    private View viewForgotNewPwd;
    private TextWatcher viewForgotNewPwdTextWatcher;
    private View viewForgotRePwd;
    private TextWatcher viewForgotRePwdTextWatcher;
    private View viewNext;

    /**
     * Must run on the main thread because it sets listeners on views. Each findRequiredView call
     * throws if the id is absent from source, and castView and findRequiredViewAsType check the
     * view's class. A layout that lacks one of these ids or uses another widget type therefore
     * fails here rather than later with a null field; the quoted strings only name the field or
     * method in that error.
     */
    @UiThread
    public UIForgotPwd2_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'mRvList'", RecyclerView.class);
        target.mDvState = Utils.findRequiredViewAsType(source, R.id.dv_view, "field 'mDvState'", DropdownView.class);
        target.mRlPart1 = Utils.findRequiredView(source, R.id.rl_part1, "field 'mRlPart1'");
        target.mRlPart2 = Utils.findRequiredView(source, R.id.rl_part2, "field 'mRlPart2'");
        // tv_choose_custom is bound three ways: as the mTvName field, as a click target and as a
        // text source, so the same view shows up in both the click and the watcher cleanup in
        // unbind.
        viewChooseCustom = Utils.findRequiredView(source, R.id.tv_choose_custom, "field 'mTvName', method 'onClick', and method 'onCustomerName'");
        target.mTvName = Utils.castView(viewChooseCustom, R.id.tv_choose_custom, "field 'mTvName'", TextView.class);
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled on the main thread. It passes the clicked view to target.onClick, the same
        // method tv_next uses.
        viewChooseCustom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only onTextChanged forwards anything; the other two callbacks stay empty. The target
        // sees the new text plus the changed range: typing one character at position 3 gives start
        // 3, before 0, count 1.
        viewChooseCustomTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCustomerName(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewChooseCustom).addTextChangedListener(viewChooseCustomTextWatcher);
        // The ID, card, new-password and repeat-password inputs repeat one pattern. Each is cast
        // to EditText for the target field, then gets its own watcher forwarding to onIDCard,
        // onSettleCard, onNewPwd or onRePwd respectively.
        viewForgotId = Utils.findRequiredView(source, R.id.et_forgot_id, "field 'mEtIdNo' and method 'onIDCard'");
        target.mEtIdNo = Utils.castView(viewForgotId, R.id.et_forgot_id, "field 'mEtIdNo'", EditText.class);
        viewForgotIdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onIDCard(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewForgotId).addTextChangedListener(viewForgotIdTextWatcher);
        viewForgotCard = Utils.findRequiredView(source, R.id.et_forgot_card, "field 'mEtCard' and method 'onSettleCard'");
        target.mEtCard = Utils.castView(viewForgotCard, R.id.et_forgot_card, "field 'mEtCard'", EditText.class);
        viewForgotCardTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onSettleCard(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewForgotCard).addTextChangedListener(viewForgotCardTextWatcher);
        viewForgotNewPwd = Utils.findRequiredView(source, R.id.et_forgot_new_pwd, "field 'mEtNewPwd' and method 'onNewPwd'");
        target.mEtNewPwd = Utils.castView(viewForgotNewPwd, R.id.et_forgot_new_pwd, "field 'mEtNewPwd'", EditText.class);
        viewForgotNewPwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNewPwd(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewForgotNewPwd).addTextChangedListener(viewForgotNewPwdTextWatcher);
        viewForgotRePwd = Utils.findRequiredView(source, R.id.et_forgot_repwd, "field 'mEtRePwd' and method 'onRePwd'");
        target.mEtRePwd = Utils.castView(viewForgotRePwd, R.id.et_forgot_repwd, "field 'mEtRePwd'", EditText.class);
        viewForgotRePwdTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRePwd(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewForgotRePwd).addTextChangedListener(viewForgotRePwdTextWatcher);
        // tv_next is stored as a plain View, so no cast is done; it gets a click listener but no
        // watcher.
        viewNext = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
        target.mTvNext = viewNext;
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The scroll view and root layout take no listeners, so unbind only has to null their
        // target fields.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_forgot_pwd, "field 'mScrollView'", ScrollView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target's view fields are cleared first so the activity stops reaching views after
        // unbind. The listeners are detached afterwards through the references kept in this
        // object.
        target.mRvList = null;
        target.mDvState = null;
        target.mRlPart1 = null;
        target.mRlPart2 = null;
        target.mTvName = null;
        target.mEtIdNo = null;
        target.mEtCard = null;
        target.mEtNewPwd = null;
        target.mEtRePwd = null;
        target.mTvNext = null;
        target.mScrollView = null;
        target.mLlRoot = null;

        // Setting a null click listener drops the anonymous listener, which holds a reference to
        // target.
        viewChooseCustom.setOnClickListener(null);
        ((TextView) viewChooseCustom).removeTextChangedListener(viewChooseCustomTextWatcher);
        viewChooseCustomTextWatcher = null;
        viewChooseCustom = null;
        ((TextView) viewForgotId).removeTextChangedListener(viewForgotIdTextWatcher);
        viewForgotIdTextWatcher = null;
        viewForgotId = null;
        ((TextView) viewForgotCard).removeTextChangedListener(viewForgotCardTextWatcher);
        viewForgotCardTextWatcher = null;
        viewForgotCard = null;
        ((TextView) viewForgotNewPwd).removeTextChangedListener(viewForgotNewPwdTextWatcher);
        viewForgotNewPwdTextWatcher = null;
        viewForgotNewPwd = null;
        ((TextView) viewForgotRePwd).removeTextChangedListener(viewForgotRePwdTextWatcher);
        viewForgotRePwdTextWatcher = null;
        viewForgotRePwd = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        // Nulling target last marks the binding as cleared for the check at the top.
        this.target = null;
    }
}
