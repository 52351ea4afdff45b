/*
 * Opens the URL from the intent extra "url" in a WebView and sends a login cookie for the customer
 * app address. Each page start records whether the page's host matches that address, and the
 * script object "Android" stores an agreement status and URL only when it does. Link taps go three
 * ways: umeng-prefixed URLs go to UMHybrid, links on the same host as the first URL load in place,
 * and all others open in an outside app. Once the stored status is 1, reaching certain pages
 * closes the activity.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.UMHybrid;

import java.net.URLDecoder;

@Route(path = "/commom/webview")
public class UIHqlcWebView extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;

    private String url;

    /**
     * Written on the UI thread in onPageStarted and read by the bridge method, which the WebView
     * calls off the UI thread; that is why it is volatile.
     */
    private volatile boolean mBridgeAllowed;

    /**
     * True only when both values are non-null and the page host equals the customer app host,
     * ignoring case; a URL with no host gives false.
     */
    private boolean isTrustedUrl(String pageUrl) {
        String base = AppContext.getCustomerApp();
        if (pageUrl == null || base == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_question_show;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initViews() {
        // Creates the sync manager that older platform versions need before CookieManager is used.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set before the first load so the first request can carry the login key.
        cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY=" + AppContext.getLtLoginKey());

        WebSettings webSettings = mWebView.getSettings();
        // One client instance handles downloads and another handles navigation; neither keeps
        // state, so the two behave alike.
        mWebView.setDownloadListener(new MyWebViewClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
        // Exposes JSInterface to page scripts as window.Android; its method checks mBridgeAllowed
        // on every call.
        mWebView.addJavascriptInterface(new JSInterface(), "Android");

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network; the app cache is capped at 1024 * 1024 =
        // 1,048,576 bytes.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024);
        webSettings.setTextZoom(100);
        webSettings.setSavePassword(false);
        // Read from the intent once; isHomeHost later compares link hosts against this value.
        url = getIntent().getStringExtra("url");

        mWebView.loadUrl(url);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Only the header back button is handled here. It steps back through WebView history and
        // closes the activity when no history is left.
        if (v.getId() == R.id.tv_header_left_btn) {

            if (null == mWebView) {
                return;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, finish is called and the key is still passed on to the base
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != mWebView) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recomputed on every page start, so moving to another host turns the bridge off for
            // the new page.
            mBridgeAllowed = isTrustedUrl(url);
            // Status 1 is the value startUse stores; once it is set, a page whose URL contains
            // static/finance/home ends the activity.
            if (1 == AppPrefs.getInstance().getHqReadAgreementStatus() && url.contains("static/finance/home")) {
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates by itself; same-host loads are
            // repeated explicitly with loadUrl.
            if (url.startsWith("umeng")) {
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    // The whole URL is decoded and handed to UMHybrid as its command text; errors
                    // in decoding or execution are only printed.
                    String json = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(UIHqlcWebView.this).execute(json, view);

                    // This check only looks for "home" anywhere in the raw URL.
                    if (1 == AppPrefs.getInstance().getHqReadAgreementStatus() && url.contains("home")) {
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (isHomeHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // Other hosts open in an outside app; if no app can handle the link, the
                    // exception is printed and the page stays.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * True when the target host equals the host of the first URL, ignoring case; a null URL or
         * a missing host gives false.
         */
        private boolean isHomeHost(String target) {
            String home = UIHqlcWebView.this.url;
            if (null == home || null == target) {
                return false;
            }
            String homeHost = Uri.parse(home).getHost();
            return null != homeHost && homeHost.equalsIgnoreCase(Uri.parse(target).getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's setWebViewFlag function after each load, then uses the page title
            // as the activity title.
            view.loadUrl("javascript:setWebViewFlag()");
            if (null != view.getTitle()) {
                setTitle(view.getTitle());
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Downloads are handed to an outside app by URL instead of being fetched here.
            startActivity(intent);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    class JSInterface {

        /**
         * 保存 url 和协议阅读状态
         */
        @JavascriptInterface
        public void startUse(int status, String htmlUrl) {
            // Calls are ignored from pages whose host did not match at their last page start.
            if (!mBridgeAllowed) {
                return;
            }

            // The stored status is the value that onPageStarted and shouldOverrideUrlLoading
            // compare against 1.
            AppPrefs.getInstance().setHqlcUrl(htmlUrl);
            AppPrefs.getInstance().setHqReadAgreementStutes(status);

        }
    }
}
