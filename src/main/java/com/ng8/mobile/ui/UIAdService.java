/*
 * Activity that shows a page in a WebView, taking the URL from the launching intent's "webcm"
 * extra. initViews wires the back arrow to finish and configures the WebView. It then adds a
 * JavaScript interface and loads the URL. Page titles go into the header text, and downloads are
 * handed off through an ACTION_VIEW intent.
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.R;

public class UIAdService extends BaseWebActivity implements View.OnClickListener, DownloadListener {

    private WebView webView;
    private TextView mMainHeadTitle;

    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
        ImageView mMainHeadBack = findViewById(R.id.main_head_back);
        mMainHeadTitle = findViewById(R.id.main_head_title);
        mMainHeadBack.setVisibility(View.VISIBLE);
        mMainHeadBack.setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("webcm");
        webView.setDownloadListener(this);
        WebSettingsConfigurator.getInstance().configure(webView);
        addJavascriptInterface();
        webView.loadUrl(url);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the header text.
                mMainHeadTitle.setText(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new BaseWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL itself; this override
                // only logs it.
                AppLog.logInfo("WebView--GG--" + url);
                return false;
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any download, whatever its type or size, is passed to whichever app handles the URL
        // instead of being saved here.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected WebView getWebView() {
        // This is the instance found in initViews, so it is null until initViews has run.
        return webView;
    }

    @Override
    public int layoutResId() {
        return R.layout.adservice_webview;
    }
}
