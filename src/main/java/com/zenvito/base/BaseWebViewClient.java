package com.zenvito.base;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * The web view client the app's web screens extend; it keeps the screen that shows the page.
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Set once at construction; subclasses use it to act on the screen that shows the page.
     */
    protected final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }
}
