/*
 * Looks up six header and content views of a UIOpenCardOnLine screen by resource id, stores them
 * in its fields, and clears those fields on unbind. The constructor binds; unbind must then run at
 * most once.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIOpenCardOnLine_ViewBinding<T extends UIOpenCardOnLine> implements Unbinder {
    /**
     * Kept so unbind can clear the same object's fields; null means the binding is already
     * cleared.
     */
    protected T target;

    @UiThread
    public UIOpenCardOnLine_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails at once if the view is missing or of another type; the quoted field
        // name is used in that error.
        target.mHeaderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mHeaderLeftBtn'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.ui_wv_instruction, "field 'mWebView'", WebView.class);
        target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.ll_open_online_root, "field 'mViewRoot'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
        target.mHeaderRoot = Utils.findRequiredViewAsType(source, R.id.rl_header_root, "field 'mHeaderRoot'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderLeftBtn = null;
        target.mWebView = null;
        target.mViewRoot = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mHeaderRoot = null;

        // Clearing the reference marks this binding as spent.
        this.target = null;
    }
}
