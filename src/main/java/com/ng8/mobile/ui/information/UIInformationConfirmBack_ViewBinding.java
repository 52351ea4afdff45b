/*
 * Connects a UIInformationConfirmBack screen to its layout. The constructor looks up each view by
 * id, stores it in a target field, and routes clicks, focus changes and text edits to the target's
 * handler methods. The binding keeps its own reference to every view that got a listener, plus
 * both text watchers, so unbind can detach exactly what was attached. unbind clears the target's
 * fields and the listeners and may run only once.
 */
package com.ng8.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.LogTextView;
import com.ng8.mobile.R;

/**
 * The binding writes the target's fields directly, so those fields must be visible from this
 * package.
 */
public class UIInformationConfirmBack_ViewBinding<T extends UIInformationConfirmBack> implements Unbinder {
    protected T target;
    private View viewErrorTips;
    private View viewIssuingAuthority;
    /**
     * Kept because removeTextChangedListener needs the same instance that was added.
     */
    private TextWatcher issuingAuthorityWatcher;
    private View viewValidity;
    private TextWatcher validityWatcher;
    private View viewBack;
    /**
     * The header-left and next views have no target field; these references exist only so unbind
     * can remove their click listeners.
     */
    private View viewHeaderLeft;
    private View viewNext;

    @UiThread
    public UIInformationConfirmBack_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_error_tips, "field 'mTvErrorTips' and method 'onClick'");
        target.mTvErrorTips = Utils.castView(view, R.id.tv_error_tips, "field 'mTvErrorTips'", LogTextView.class);
        viewErrorTips = view;
        // DebouncingOnClickListener ignores further clicks until a runnable it posts re-enables
        // them, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvAuthority = Utils.findRequiredViewAsType(source, R.id.tv_issuing_authority_label, "field 'mTvAuthority'", LogTextView.class);
        target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_term_of_validity_label, "field 'mTvValidity'", LogTextView.class);
        // The issuing-authority field reports text changes to onNameTextChanged; the validity
        // field below reports to onIdTextChanged.
        view = Utils.findRequiredView(source, R.id.et_issuing_authority, "field 'mEtIssuingAuthority', method 'onFocusChange', and method 'onNameTextChanged'");
        target.mEtIssuingAuthority = Utils.castView(view, R.id.et_issuing_authority, "field 'mEtIssuingAuthority'", EditText.class);
        viewIssuingAuthority = view;
        // Both edit texts share target.onFocusChange, so the handler must tell them apart by the
        // view passed in.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        issuingAuthorityWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNameTextChanged(s, start, before, count);
            }

            // Only onTextChanged is forwarded; the other two watcher callbacks do nothing.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(issuingAuthorityWatcher);
        view = Utils.findRequiredView(source, R.id.et_validity, "field 'mEtValidity', method 'onFocusChange', and method 'onIdTextChanged'");
        target.mEtValidity = Utils.castView(view, R.id.et_validity, "field 'mEtValidity'", EditText.class);
        viewValidity = view;
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        validityWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onIdTextChanged(s, start, before, count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(validityWatcher);
        // Error tips, back, header-left and next all call the same target.onClick, which
        // distinguishes them by v.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        // Bound for the click only, with no field on the target.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        viewHeaderLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of failing on the already-cleared
        // views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these fields releases the target's references to the layout's views.
        target.mTvErrorTips = null;
        target.mTvAuthority = null;
        target.mTvValidity = null;
        target.mEtIssuingAuthority = null;
        target.mEtValidity = null;
        target.mIvBack = null;
        target.mTvTitle = null;

        // Each listener is detached before its reference is dropped, since afterwards there would
        // be no way to reach the view.
        viewErrorTips.setOnClickListener(null);
        viewErrorTips = null;
        viewIssuingAuthority.setOnFocusChangeListener(null);
        ((TextView) viewIssuingAuthority).removeTextChangedListener(issuingAuthorityWatcher);
        issuingAuthorityWatcher = null;
        viewIssuingAuthority = null;
        viewValidity.setOnFocusChangeListener(null);
        ((TextView) viewValidity).removeTextChangedListener(validityWatcher);
        validityWatcher = null;
        viewValidity = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHeaderLeft.setOnClickListener(null);
        viewHeaderLeft = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        // Cleared last, so the check above only fails once the whole teardown has run.
        this.target = null;
    }
}
