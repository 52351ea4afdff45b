/*
 * Binds UIModifyPwdSecond's annotated view fields and wires both the password area and the
 * header's left button to its onClick, through ButterKnife's helpers. The constructor resolves
 * every id from source with a type check and fails on the first missing view. unbind, callable
 * once, clears the fields, detaches both click listeners and releases target.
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

public class UIModifyPwdSecond_ViewBinding<T extends UIModifyPwdSecond> implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    protected T target;

    /**
     * Both clickable views are stored so unbind can remove their listeners.
     */
    private View passwordAreaView;
    private View headerLeftButton;

    @UiThread
    public UIModifyPwdSecond_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws with the field's name if the layout lacks the id or holds a view of
        // another type, so the hint texts, the wrong-hint container and all twelve box views must
        // exist in the layout passed as source.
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
        // Only a View is needed to attach a listener, so no type check is made, but a missing id
        // still throws.
        passwordAreaView = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
        // Debouncing ignores a second tap that arrives before the first has been posted, so a fast
        // double tap does not call onClick twice.
        passwordAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        headerLeftButton = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
        // ButterKnife keeps the debounce flag in a static field shared by all its listeners, so
        // quick taps on the two bound views also collapse into one call.
        headerLeftButton.setOnClickListener(new DebouncingOnClickListener() {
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
        // Throws on a second call so a double unbind fails loudly.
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

        // Removing the listeners drops the references from the views back to target held by the
        // anonymous classes.
        passwordAreaView.setOnClickListener(null);
        passwordAreaView = null;
        headerLeftButton.setOnClickListener(null);
        headerLeftButton = null;


        this.target = null;
    }
}
