/*
 * Shows a web page in a WebView, with a header back button that closes the activity. Before
 * loading, initViews sets a LOGINKEY cookie on the URL from AppContext.getCustomerApp() and
 * configures the WebView's settings. MyWebChromeClient mirrors the load progress onto a progress
 * bar and the window progress. MyWebViewClient loads every navigation itself and adds a LOGINKEY
 * header only for the two known hosts. It also sends downloads to an external viewer and cancels
 * the load on any SSL error.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能介绍
 */

public class UIIntroduction extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up with findViewById rather than bound, so MyWebChromeClient checks it for null
     * before use.
     */
    private ProgressBar progressBar;

    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;

    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;

    @Override
    public int layoutResId() {
        return R.layout.layout_introduction;
    }

    @Override
    public void initViews() {
        setTitle("常见问题");
        Tools.figureCount(this, "load_mine_common_problem");
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        // CookieSyncManager.createInstance must run before CookieManager is used on older Android
        // versions.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set before loadUrl, so the first request to that URL can carry it.
        cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY=" + AppContext.getLtLoginKey());
        WebSettings webSettings = mWebView.getSettings();
        // Two separate MyWebViewClient instances serve as the download listener and the navigation
        // client; neither holds any state.
        mWebView.setDownloadListener(new MyWebViewClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        VdsAgent.setWebChromeClient(mWebView,new MyWebChromeClient());
        progressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        // LOAD_NO_CACHE always fetches from the network and never uses cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        // 1024 * 1024 is 1048576 bytes, which is 1 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024);
        webSettings.setSavePassword(false);
        VdsAgent.loadUrl(mWebView,A.LEFU_WEBSITE + "/pcOfInsForKaYou/src/index.html");
    }

    @OnClick({R.id.tv_header_left_btn})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void destroy() {

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap favicon) {
            super.onPageStarted(webView, s, favicon);
        }

        /**
         * Returning true means the WebView does not load the URL on its own; this method loads it
         * instead. The login key goes out as a header only when isSiteUrl matches the URL's host.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSiteUrl(url)) {
                Map<String, String> map = new HashMap<>();
                map.put("LOGINKEY", AppContext.getLtLoginKey());
                view.loadUrl(url, map);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Hosts are compared without regard to case, so an uppercase host still matches. A URL
         * with no host, such as about:blank, gives null and counts as not matching.
         */
        private boolean isSiteUrl(String url) {
            String host = hostOf(url);
            if (host == null) {
                return false;
            }
            return host.equalsIgnoreCase(hostOf(A.LEFU_WEBSITE))
                    || host.equalsIgnoreCase(hostOf(AppContext.getCustomerApp()));
        }

        private String hostOf(String url) {
            return url == null ? null : Uri.parse(url).getHost();
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Hands the download URL to any app that handles ACTION_VIEW; if none exists,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            VdsAgent.startActivity(UIIntroduction.this, intent);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the load for every SSL error; no certificate problem is allowed to
            // proceed.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            //加载错误
        }
    }
}
