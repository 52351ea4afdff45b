/*
 * Connects a UIInformationConfirm screen to its layout. The constructor looks up each view by id,
 * fills the target's fields, and forwards clicks, focus changes and edits of the name, ID and
 * address fields to the target's handlers. The root layout, the scroll view and the labels are
 * bound as plain fields without listeners. Every view that gets a listener is also kept here,
 * together with the three text watchers, so unbind can detach them before clearing the target's
 * fields; unbind may run only once.
 */
package com.ng8.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.LogTextView;
import com.ng8.mobile.R;

/**
 * Fields on the target are assigned directly, so they must be visible from this package.
 */
public class UIInformationConfirm_ViewBinding<T extends UIInformationConfirm> implements Unbinder {
    protected T target;
    private View viewErrorTips;
    private View viewName;
    /**
     * The three watchers are stored because removing a TextWatcher requires the same instance that
     * was added.
     */
    private TextWatcher nameWatcher;
    private View viewId;
    private TextWatcher idWatcher;
    private View viewAddress;
    private TextWatcher addressWatcher;
    private View viewFront;
    private View viewHeaderLeft;
    /**
     * The header-left and next views have no target field; these references exist only so unbind
     * can remove their click listeners.
     */
    private View viewNext;

    @UiThread
    public UIInformationConfirm_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_error_tips, "field 'mTvErrorTips' and method 'onClick'");
        target.mTvErrorTips = Utils.castView(view, R.id.tv_error_tips, "field 'mTvErrorTips'", LogTextView.class);
        viewErrorTips = view;
        // DebouncingOnClickListener drops further clicks until a runnable it posts re-enables
        // them, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Label views are bound as fields only; no listener is attached, so unbind only nulls
        // them.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name_label, "field 'mTvName'", LogTextView.class);
        target.mTvID = Utils.findRequiredViewAsType(source, R.id.tv_id_label, "field 'mTvID'", LogTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_label, "field 'mTvAddress'", LogTextView.class);
        // The name field forwards edits to onNameTextChanged, the ID field to onIdTextChanged and
        // the address field to onAddressTextChanged.
        view = Utils.findRequiredView(source, R.id.et_settlement_card_name, "field 'mEtName', method 'onFocusChange', and method 'onNameTextChanged'");
        target.mEtName = Utils.castView(view, R.id.et_settlement_card_name, "field 'mEtName'", EditText.class);
        viewName = view;
        // All three edit texts share target.onFocusChange, so it must tell them apart by the view
        // passed in.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        nameWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNameTextChanged(s, start, before, count);
            }

            // Only onTextChanged is forwarded; the before and after callbacks are left empty.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(nameWatcher);
        view = Utils.findRequiredView(source, R.id.et_settlement_card_id_card, "field 'mEtID', method 'onFocusChange', and method 'onIdTextChanged'");
        target.mEtID = Utils.castView(view, R.id.et_settlement_card_id_card, "field 'mEtID'", EditText.class);
        viewId = view;
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        idWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onIdTextChanged(s, start, before, count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(idWatcher);
        view = Utils.findRequiredView(source, R.id.et_settlement_card_address, "field 'mEtAddress', method 'onFocusChange', and method 'onAddressTextChanged'");
        target.mEtAddress = Utils.castView(view, R.id.et_settlement_card_address, "field 'mEtAddress'", EditText.class);
        viewAddress = view;
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        addressWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onAddressTextChanged(s, start, before, count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        };
        ((TextView) view).addTextChangedListener(addressWatcher);
        // The front image is both a field and a click source, so it is stored twice: on the target
        // and in viewFront.
        view = Utils.findRequiredView(source, R.id.iv_front, "field 'mIvFront' and method 'onClick'");
        target.mIvFront = Utils.castView(view, R.id.iv_front, "field 'mIvFront'", ImageView.class);
        viewFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        // The root layout and the scroll view are bound for the target's own use and get no
        // listener here.
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_info_confirm, "field 'mScrollView'", ScrollView.class);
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
        // Error tips, front image, header-left and next all call the same target.onClick, which
        // distinguishes them by v.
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
        // A second call sees target null and throws instead of dereferencing the cleared views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the target's references to every bound view, including the
        // root and scroll view.
        target.mTvErrorTips = null;
        target.mTvName = null;
        target.mTvID = null;
        target.mTvAddress = null;
        target.mEtName = null;
        target.mEtID = null;
        target.mEtAddress = null;
        target.mIvFront = null;
        target.mTvTitle = null;
        target.mLlRoot = null;
        target.mScrollView = null;

        // Each listener is detached while its view reference is still held, since after nulling it
        // could no longer be reached.
        viewErrorTips.setOnClickListener(null);
        viewErrorTips = null;
        viewName.setOnFocusChangeListener(null);
        ((TextView) viewName).removeTextChangedListener(nameWatcher);
        nameWatcher = null;
        viewName = null;
        viewId.setOnFocusChangeListener(null);
        ((TextView) viewId).removeTextChangedListener(idWatcher);
        idWatcher = null;
        viewId = null;
        viewAddress.setOnFocusChangeListener(null);
        ((TextView) viewAddress).removeTextChangedListener(addressWatcher);
        addressWatcher = null;
        viewAddress = null;
        viewFront.setOnClickListener(null);
        viewFront = null;
        viewHeaderLeft.setOnClickListener(null);
        viewHeaderLeft = null;
        viewNext.setOnClickListener(null);
        viewNext = null;

        // Cleared last, so the null check above only fails once the whole teardown has run.
        this.target = null;
    }
}
