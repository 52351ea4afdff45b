/*
 * Connects UIModifyPwdFirst's annotated fields and its click handler to the views under source,
 * using ButterKnife's helpers. The constructor looks up each id, checks the view's type and
 * assigns it to the target, then routes taps on the password area to target.onClick. unbind
 * reverses all of this and may run only once per binding, since it clears target and throws if
 * target is already null.
 */
package com.ng8.mobile.ui.scavengingpayment.uimodifypwd;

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

public class UIModifyPwdFirst_ViewBinding<T extends UIModifyPwdFirst> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as released.
     */
    protected T target;

    /**
     * Kept so unbind can detach the click listener set on it.
     */
    private View passwordAreaView;

    @UiThread
    public UIModifyPwdFirst_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field's name when the id is missing or the view
        // has another type, so a layout change shows up at binding time rather than on first use.
        target.mWrongHint = Utils.findRequiredViewAsType(source, R.id.ll_password_not_same, "field 'mWrongHint'", LinearLayout.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvHintDetail = Utils.findRequiredViewAsType(source, R.id.tv_hint_detail, "field 'mTvHintDetail'", TextView.class);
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
        passwordAreaView = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
        // ButterKnife's debouncing ignores further clicks until the current one has been posted,
        // so a fast double tap calls onClick once.
        passwordAreaView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Dropping the view references and the listener lets the activity and its views be
        // collected after unbind.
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

        passwordAreaView.setOnClickListener(null);
        passwordAreaView = null;


        this.target = null;
    }
}
