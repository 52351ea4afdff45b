/*
 * Binds the fourteen views that UISetPayPasswordFirst needs to its fields and routes clicks on the
 * password area to its onClick. unbind later clears both the bindings and that listener. Each
 * lookup is required, so a missing view or a view of the wrong type fails during binding and not
 * when the field is first used.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UISetPayPasswordFirst_ViewBinding implements Unbinder {
    private UISetPayPasswordFirst target;

    /**
     * Holds the password-area view so that unbind can detach its click listener.
     */
    private View view2131297225;

    @UiThread
    public UISetPayPasswordFirst_ViewBinding(UISetPayPasswordFirst target) {
        // Uses the window's decor view as the search root, so every view in the activity's window
        // is reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UISetPayPasswordFirst_ViewBinding(final UISetPayPasswordFirst target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field or method being bound and appears in the error raised
        // when a view is missing.
        target.mWrongHint = Utils.findRequiredViewAsType(source, R.id.ll_password_not_same, "field 'mWrongHint'", LinearLayout.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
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
        view = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
        view2131297225 = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap opens
        // the pad only once.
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
        UISetPayPasswordFirst target = this.target;
        // Clearing target before the fields makes a second unbind call fail fast with this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWrongHint = null;
        target.mTvHint = null;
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

        // Removing the listener drops the anonymous class's reference to the activity together
        // with the view reference.
        view2131297225.setOnClickListener(null);
        view2131297225 = null;
    }
}
