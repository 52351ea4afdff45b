/*
 * Butter Knife view binding for UIBankSupportWebView: the constructors look up the web view and
 * the progress bar by id in the given root, which by default is the window's decor view, and
 * assign them to the activity's fields, failing if either view is missing; unbind clears both
 * fields.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIBankSupportWebView_ViewBinding implements Unbinder {
    private UIBankSupportWebView target;

    @UiThread
    public UIBankSupportWebView_ViewBinding(UIBankSupportWebView target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UIBankSupportWebView_ViewBinding(UIBankSupportWebView target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.vv_rights_question, "field 'mWebView'", WebView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_rights_question, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIBankSupportWebView target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mWebView = null;
        target.mProgress = null;
    }
}
