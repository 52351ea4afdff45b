/*
 * Shows the FAQ page from the customer app base address in a WebView, with the LOGINKEY cookie set
 * on that host. The page is loaded again on every onResume, not once in initViews. Clicked links
 * stay inside the WebView, and only links on the customer app's host and scheme also get LOGINKEY
 * as a request header. Both the header back button and the hardware back key walk the WebView
 * history before closing the screen.
 */
package com.bramelin.mobile.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

public class UIMyRightsIntroductionShow extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;

    private String url;

    @Override
    public void initViews() {

        setTitle(getResources().getString(R.string.identify_question_title));
        CookieSyncManager.createInstance(this);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY" + "=" + AppContext.getLtLoginKey());

        WebSettings set = mWebView.getSettings();

        mWebView.setDownloadListener(new MyWebViewClient());

        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));

        set.setDefaultTextEncodingName("UTF-8");
        set.setJavaScriptEnabled(true);

        //webview的缓存设置
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setAppCacheEnabled(true);
        set.setAppCacheMaxSize(1024 * 1024);

        set.setSavePassword(false);

        // Joined with no separator, so the base address must end in "/" for the path to land under
        // it.
        url = AppContext.getCustomerApp() + "miaodaotieForKaYou/faq.html";
    }

    @Override
    protected void onResume() {
        super.onResume();

        A.e(url);
        // Runs on every resume, so coming back from another screen reloads the FAQ page.
        mWebView.loadUrl(url);
    }

    @Override
    public void destroy() {

    }

    @Override
    public int layoutResId() {

        return R.layout.layout_question_show;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                // Goes back in the page history when possible and otherwise closes the screen;
                // with a null WebView the tap does nothing.
                if (mWebView != null) {
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    else
                        finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && (mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Starts empty, so links to other hosts are loaded without the login key.
            Map<String, String> extraHeaders = new HashMap<>();
            if (isCustomerAppUrl(url)) {
                extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
            }
            view.loadUrl(url, extraHeaders);
            return true;
        }

        /**
         * The hosts are compared ignoring case, and the scheme is compared only when the base has
         * one. With an https base on host H, an https link on H matches in any letter case, but an
         * http link on H does not. A base with no host matches nothing, and a link with no host
         * never matches.
         */
        private boolean isCustomerAppUrl(String url) {
            Uri base = Uri.parse(AppContext.getCustomerApp());
            Uri target = Uri.parse(url);
            String host = base.getHost();
            String scheme = base.getScheme();
            return host != null && host.equalsIgnoreCase(target.getHost())
                    && (scheme == null || scheme.equalsIgnoreCase(target.getScheme()));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onDownloadStart(String s, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Any certificate error stops the load instead of continuing.
            handler.cancel();
        }
    }
}
