/*
 * Binds the activity's fields to views found under a given root and wires the address text and the
 * submit button to its onClick. Each click listener is a DebouncingOnClickListener. The two
 * clickable views are kept in fields so that unbind can detach their listeners. unbind clears
 * every bound field and may run only once.
 */
package com.bramelin.mobile.ui.fission.getpos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIGetPosFree_ViewBinding implements Unbinder {
    private UIGetPosFree target;

    /**
     * Hold the two views that have click listeners, so unbind can remove those listeners.
     */
    private View view2131297837;
    private View view2131296356;

    @UiThread
    public UIGetPosFree_ViewBinding(UIGetPosFree target) {
        // With no root given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIGetPosFree_ViewBinding(final UIGetPosFree target, View source) {
        this.target = target;

        View view;
        target.mTvID = Utils.findRequiredViewAsType(source, R.id.tv_id_no, "field 'mTvID'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // The address view is both a bound field and a click source, so it is found once and then
        // cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvArea' and method 'onClick'");
        target.mTvArea = Utils.castView(view, R.id.tv_address, "field 'mTvArea'", TextView.class);
        view2131297837 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mTvAreaDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'mTvAreaDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_get, "field 'mBtnGet' and method 'onClick'");
        target.mBtnGet = view;
        view2131296356 = view;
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
        UIGetPosFree target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvID = null;
        target.mTvName = null;
        target.mTvArea = null;
        target.mEtPhone = null;
        target.mTvAreaDetail = null;
        target.mBtnGet = null;

        view2131297837.setOnClickListener(null);
        view2131297837 = null;
        view2131296356.setOnClickListener(null);
        view2131296356 = null;
    }
}
