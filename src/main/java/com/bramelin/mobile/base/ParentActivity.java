/*
 * Logs the user out and opens the login screen when parseStade receives a ParentActivity instance.
 * In showLate, a failure at any step is caught and printed, so later steps such as finish may not
 * run.
 */
package com.bramelin.mobile.base;

import com.ng8.mobile.base.BasicActivity;

import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.login.UILogin;

public class ParentActivity<T> extends BasicActivity {

    private void showLate() {
        try {
            AppContext.logout(ParentActivity.this);
            Intent intent =new Intent(ParentActivity.this, UILogin.class);
            if (!(ParentActivity.this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) ParentActivity.this, intent);
            }
            // Closing this screen after starting UILogin means Back from login does not return to
            // a logged-out page.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any other value of t, including null, leaves the screen unchanged.
     */
    protected void parseStade(T t) {
        if (t instanceof ParentActivity<?>) {
            showLate();
        }
    }
}
