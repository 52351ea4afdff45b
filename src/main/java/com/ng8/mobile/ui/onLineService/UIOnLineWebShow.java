/*
 * Fills BaseWebActivity's hooks: layoutResId gives the layout, initViews sets up the header and
 * the WebView and loads the page, and getWebView hands that same view back to the base class.
 */
package com.ng8.mobile.ui.onLineService;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.MyWebChromeClient;

/**
 * The online customer service page: the service's web chat at the "url" extra, under the "title"
 * extra; back goes back in the chat's pages before it closes the screen.
 */
public class UIOnLineWebShow extends BaseWebActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    public int layoutResId() {
        return R.layout.web_show;
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.ui_wv_001);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_head_title)).setText(getIntent().getStringExtra("title"));
        WebSettingsConfigurator.create().configure(webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser, and the chrome client drives the page's progress bar.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient(this, (ProgressBar) findViewById(R.id.wv_main_progressbar)));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
        // The header arrow skips the page history and closes the screen at once.
        if (v.getId() == R.id.main_head_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open; on the first page canGoBack
        // is false and the key falls to the base class's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
