/*
 * Binds the views of a UISetPayPasswordSecond target. The constructor fills fifteen fields from
 * the source view and makes two views route their clicks to target.onClick. unbind reverses this
 * by nulling the fields, detaching the two listeners and clearing the target, and it may be called
 * only once. The constructor is annotated to run on the UI thread.
 */
package com.ng8.mobile.ui.scavengingpayment.uisetpaypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UISetPayPasswordSecond_ViewBinding<T extends UISetPayPasswordSecond> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View passwordAreaView;
    private View headerLeftButtonView;

    @UiThread
    public UISetPayPasswordSecond_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the view id is missing or
        // the view has the wrong type.
        target.mWrongHint = Utils.findRequiredViewAsType(source, R.id.ll_password_not_same, "field 'mWrongHint'", LinearLayout.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvHintDetail = Utils.findRequiredViewAsType(source, R.id.tv_hint_detail, "field 'mTvHintDetail'", TextView.class);
        // Six digit slots, mPass1 to mPass6, and six images, mImage1 to mImage6, follow the ids
        // tv_pass1 to 6 and img_pass1 to 6, the same ids the popups use.
        target.mPass1 = Utils.findRequiredViewAsType(source, R.id.tv_pass1, "field 'mPass1'", TextView.class);
        target.mPass2 = Utils.findRequiredViewAsType(source, R.id.tv_pass2, "field 'mPass2'", TextView.class);
        target.mPass3 = Utils.findRequiredViewAsType(source, R.id.tv_pass3, "field 'mPass3'", TextView.class);
        target.mPass4 = Utils.findRequiredViewAsType(source, R.id.tv_pass4, "field 'mPass4'", TextView.class);
        target.mPass5 = Utils.findRequiredViewAsType(source, R.id.tv_pass5, "field 'mPass5'", TextView.class);
        target.mPass6 = Utils.findRequiredViewAsType(source, R.id.tv_pass6, "field 'mPass6'", TextView.class);
        target.mImage1 = Utils.findRequiredViewAsType(source, R.id.img_pass1, "field 'mImage1'", ImageView.class);
        target.mImage2 = Utils.findRequiredViewAsType(source, R.id.img_pass2, "field 'mImage2'", ImageView.class);
        target.mImage3 = Utils.findRequiredViewAsType(source, R.id.img_pass3, "field 'mImage3'", ImageView.class);
        target.mImage4 = Utils.findRequiredViewAsType(source, R.id.img_pass4, "field 'mImage4'", ImageView.class);
        target.mImage5 = Utils.findRequiredViewAsType(source, R.id.img_pass5, "field 'mImage5'", ImageView.class);
        target.mImage6 = Utils.findRequiredViewAsType(source, R.id.img_pass6, "field 'mImage6'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
        passwordAreaView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps
        // reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The header left button passes the clicked view to the same target.onClick as the
        // password area.
        view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        headerLeftButtonView = view;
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
        T target = this.target;
        // A second unbind throws rather than touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWrongHint = null;
        target.mTvHint = null;
        target.mTvHintDetail = null;
        target.mPass1 = null;
        target.mPass2 = null;
        target.mPass3 = null;
        target.mPass4 = null;
        target.mPass5 = null;
        target.mPass6 = null;
        target.mImage1 = null;
        target.mImage2 = null;
        target.mImage3 = null;
        target.mImage4 = null;
        target.mImage5 = null;
        target.mImage6 = null;

        // Detaching the listeners means these views no longer hold references back to the target.
        passwordAreaView.setOnClickListener(null);
        passwordAreaView = null;
        headerLeftButtonView.setOnClickListener(null);
        headerLeftButtonView = null;

        this.target = null;
    }
}
