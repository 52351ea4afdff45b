/*
 * Connects a UILogin instance to a layout that holds both a login form and a registration form.
 * The constructor finds each required view by id, fills the target's fields, and wires clicks to
 * the shared target.onClick and text edits to a separate callback per input. Views that carry
 * listeners, together with their TextWatcher instances, are kept in this object so unbind can
 * remove those same listeners. The constructor runs once on the main thread; unbind clears the
 * target's fields, detaches every listener, and throws if called a second time.
 */
package com.ng8.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.DropdownView;
import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

public class UILogin_ViewBinding<T extends UILogin> implements Unbinder {
    /**
     * Holds the activity whose fields are filled. It is nulled at the end of unbind, and that null
     * is what makes a repeated unbind throw.
     */
    protected T target;
    /**
     * These fields keep only the views that received a listener. Views bound solely to a target
     * field are cleared through the target instead.
     */
    private View viewGetAuthCode;
    private View viewAuthCode;
    /**
     * Each watcher is stored so unbind can pass the exact same instance to
     * removeTextChangedListener.
     */
    private TextWatcher viewAuthCodeTextWatcher;
    private View viewRegisterName;
    private TextWatcher viewRegisterNameTextWatcher;
    private View viewRegisterPassword;
    private TextWatcher viewRegisterPasswordTextWatcher;
    private View viewRegisterProtocol;
    private View viewRegister;
    private View viewLogin;
    private View viewLoginPassword;
    private TextWatcher viewLoginPasswordTextWatcher;
    private View viewLoginName;
    private TextWatcher viewLoginNameTextWatcher;
    /**
     * viewForgotPassword and viewFindUserName have no target field. These binding fields are the
     * only references through which their click listeners can be removed.
     */
    private View viewForgotPassword;
    private View viewFindUserName;

    /**
     * Must run on the main thread. findRequiredView throws when an id is missing from source, and
     * the typed lookups throw when the view has another class, so a mismatched layout fails during
     * binding. The quoted strings only name the field or method in that error.
     */
    @UiThread
    public UILogin_ViewBinding(final T target, View source) {
        this.target = target;

        // The header views are bound as plain View fields and take no listeners.
        target.mIvBg = Utils.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
        target.mView = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mView'");
        target.mRlHeaderRoot = Utils.findRequiredView(source, R.id.rl_header_root, "field 'mRlHeaderRoot'");
        // The auth-code button is both the mTvAuthCode field and a click target. The debouncing
        // listener forwards a click only after the previous one has been handled on the main
        // thread.
        viewGetAuthCode = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'mTvAuthCode' and method 'onClick'");
        target.mTvAuthCode = Utils.castView(viewGetAuthCode, R.id.tv_get_auth_code, "field 'mTvAuthCode'", TextView.class);
        viewGetAuthCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Registration inputs forward edits per field: auth code to onRegister3, name to
        // onRegister2 and password to onRegister1. The target can tell which field changed from
        // the callback alone.
        viewAuthCode = Utils.findRequiredView(source, R.id.et_auth_code, "field 'mEtAuthCode' and method 'onRegister3'");
        target.mEtAuthCode = Utils.castView(viewAuthCode, R.id.et_auth_code, "field 'mEtAuthCode'", EditText.class);
        // Only onTextChanged forwards anything. The target gets the current text and the changed
        // range; deleting two characters at position 5 gives start 5, before 2, count 0.
        viewAuthCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRegister3(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewAuthCode).addTextChangedListener(viewAuthCodeTextWatcher);
        viewRegisterName = Utils.findRequiredView(source, R.id.et_register_name, "field 'mEtRegisterName' and method 'onRegister2'");
        target.mEtRegisterName = Utils.castView(viewRegisterName, R.id.et_register_name, "field 'mEtRegisterName'", EditText.class);
        viewRegisterNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRegister2(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewRegisterName).addTextChangedListener(viewRegisterNameTextWatcher);
        viewRegisterPassword = Utils.findRequiredView(source, R.id.et_register_password, "field 'mEtRegisterPwd' and method 'onRegister1'");
        target.mEtRegisterPwd = Utils.castView(viewRegisterPassword, R.id.et_register_password, "field 'mEtRegisterPwd'", EditText.class);
        viewRegisterPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onRegister1(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewRegisterPassword).addTextChangedListener(viewRegisterPasswordTextWatcher);
        // tv_register_protocol is assigned without a cast, so mTvProtocol is typed as View and
        // only its click is forwarded.
        viewRegisterProtocol = Utils.findRequiredView(source, R.id.tv_register_protocol, "field 'mTvProtocol' and method 'onClick'");
        target.mTvProtocol = viewRegisterProtocol;
        viewRegisterProtocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The register and login buttons share target.onClick with every other clickable view
        // here. The target tells them apart by the view passed in.
        viewRegister = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
        target.mTvRegister = Utils.castView(viewRegister, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        viewRegister.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewLogin = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
        target.mTvLogin = Utils.castView(viewLogin, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        viewLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This run of views takes no listeners. findRequiredViewAsType checks each class; for
        // example, both password-visibility toggles must be CheckBox instances.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'scrollView'", ScrollView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mLlRoot'", LinearLayout.class);
        target.mRlTopContainer = Utils.findRequiredView(source, R.id.rl_top_container, "field 'mRlTopContainer'");
        target.mRlBottomContainer = Utils.findRequiredView(source, R.id.rl_bottom_container, "field 'mRlBottomContainer'");
        target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_login_register_case, "field 'mRgSwitch'", RadioGroup.class);
        target.mCbSee = Utils.findRequiredViewAsType(source, R.id.cb_password_state, "field 'mCbSee'", CheckBox.class);
        target.mCbSee1 = Utils.findRequiredViewAsType(source, R.id.cb_password_state1, "field 'mCbSee1'", CheckBox.class);
        // The login password and name inputs must be ExpandableEditText. The later cast to
        // TextView for the watcher relies on that class extending TextView. Each input forwards
        // edits to its own handler.
        viewLoginPassword = Utils.findRequiredView(source, R.id.et_login_password, "field 'mEtLoginPwd' and method 'onLoginPwdChange'");
        target.mEtLoginPwd = Utils.castView(viewLoginPassword, R.id.et_login_password, "field 'mEtLoginPwd'", ExpandableEditText.class);
        viewLoginPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onLoginPwdChange(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewLoginPassword).addTextChangedListener(viewLoginPasswordTextWatcher);
        // The login name uses the same watcher pattern as the password, forwarding to
        // onLoginNameChange.
        viewLoginName = Utils.findRequiredView(source, R.id.et_login_name, "field 'mEtLoginName' and method 'onLoginNameChange'");
        target.mEtLoginName = Utils.castView(viewLoginName, R.id.et_login_name, "field 'mEtLoginName'", ExpandableEditText.class);
        viewLoginNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onLoginNameChange(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewLoginName).addTextChangedListener(viewLoginNameTextWatcher);
        // The phone-list RecyclerView and the DropdownView at rl_dropdown_state_container are
        // bound as typed fields without listeners.
        target.mRvLoginPhone = Utils.findRequiredViewAsType(source, R.id.rv_phone_list, "field 'mRvLoginPhone'", RecyclerView.class);
        target.mRlView = Utils.findRequiredViewAsType(source, R.id.rl_dropdown_state_container, "field 'mRlView'", DropdownView.class);
        // The register and login containers are plain View fields; switching between the two forms
        // through them is left to the target.
        target.mRlRigster = Utils.findRequiredView(source, R.id.rl_register_container, "field 'mRlRigster'");
        target.mRlLogin = Utils.findRequiredView(source, R.id.rl_login_container, "field 'mRlLogin'");
        target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_register_protocol, "field 'mCbProtocol'", CheckBox.class);
        // The forgot-password and find-user-name links are bound only as click targets. The
        // message lists just the method because no target field receives them.
        viewForgotPassword = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onClick'");
        viewForgotPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewFindUserName = Utils.findRequiredView(source, R.id.tv_find_user_name, "method 'onClick'");
        viewFindUserName.setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target's fields are cleared before the listeners are detached, so the activity stops
        // holding the views even though the views are still referenced here.
        target.mIvBg = null;
        target.mView = null;
        target.mRlHeaderRoot = null;
        target.mTvAuthCode = null;
        target.mEtAuthCode = null;
        target.mEtRegisterName = null;
        target.mEtRegisterPwd = null;
        target.mTvProtocol = null;
        target.mTvRegister = null;
        target.mTvLogin = null;
        target.scrollView = null;
        target.mLlRoot = null;
        target.mRlTopContainer = null;
        target.mRlBottomContainer = null;
        target.mRgSwitch = null;
        target.mCbSee = null;
        target.mCbSee1 = null;
        target.mEtLoginPwd = null;
        target.mEtLoginName = null;
        target.mRvLoginPhone = null;
        target.mRlView = null;
        target.mRlRigster = null;
        target.mRlLogin = null;
        target.mCbProtocol = null;

        // Listeners are detached in the same order they were attached. Each watcher is removed
        // using the stored instance and then nulled together with its view.
        viewGetAuthCode.setOnClickListener(null);
        viewGetAuthCode = null;
        ((TextView) viewAuthCode).removeTextChangedListener(viewAuthCodeTextWatcher);
        viewAuthCodeTextWatcher = null;
        viewAuthCode = null;
        ((TextView) viewRegisterName).removeTextChangedListener(viewRegisterNameTextWatcher);
        viewRegisterNameTextWatcher = null;
        viewRegisterName = null;
        ((TextView) viewRegisterPassword).removeTextChangedListener(viewRegisterPasswordTextWatcher);
        viewRegisterPasswordTextWatcher = null;
        viewRegisterPassword = null;
        viewRegisterProtocol.setOnClickListener(null);
        viewRegisterProtocol = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        ((TextView) viewLoginPassword).removeTextChangedListener(viewLoginPasswordTextWatcher);
        viewLoginPasswordTextWatcher = null;
        viewLoginPassword = null;
        ((TextView) viewLoginName).removeTextChangedListener(viewLoginNameTextWatcher);
        viewLoginNameTextWatcher = null;
        viewLoginName = null;
        viewForgotPassword.setOnClickListener(null);
        viewForgotPassword = null;
        viewFindUserName.setOnClickListener(null);
        viewFindUserName = null;

        // Nulling target last records that the bindings are cleared.
        this.target = null;
    }
}
