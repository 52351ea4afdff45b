package com.zenvito.base;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every web screen gives its web view: UTF-8, JavaScript, no cache, text at 100%,
 * no saved passwords.
 */
public class WebSettingsConfigurator {

    public static WebSettingsConfigurator create() {
        return new WebSettingsConfigurator();
    }

    /**
     * Returns a new configurator on every call, just as create() does; no instance is shared.
     */
    public static WebSettingsConfigurator getInstance() {
        return create();
    }

    public void configure(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network and never to the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Kept at 100 so that the system font size setting does not rescale page text.
        webSettings.setTextZoom(100);
        webSettings.setSavePassword(false);
    }
}
