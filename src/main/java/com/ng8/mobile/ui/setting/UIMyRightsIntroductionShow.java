/*
 * Shows an FAQ page from the customer app server in a WebView, with the user's login key attached.
 * initViews sets the title, stores the key as a cookie for the server's base URL, installs the web
 * and chrome clients and builds the page URL. onResume loads that URL, so initViews must have run
 * first. Links on the same scheme, host and port as the base URL are reloaded with a LOGINKEY
 * header, and other links load plainly. Downloads open in an outside app, and SSL errors cancel
 * the load. Both the header back button and the back key step through page history before leaving.
 */
package com.ng8.mobile.ui.setting;

import android.app.Activity;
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
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的权益介绍展示页
 */
public class UIMyRightsIntroductionShow extends BaseWebActivity implements View.OnClickListener {

    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;

    private String url;

    @Override
    public void initViews() {
        mTvTitle.setText(getResources().getString(R.string.identify_question_title));
        // The cookie manager is set up and the cookie is stored before any page loads, so the
        // first request to the base URL already carries LOGINKEY.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());
        // One client object acts as both the WebViewClient and the DownloadListener, so link
        // routing and download handling live in the same class.
        RightsWebViewClient webViewClient = new UIMyRightsIntroductionShow.RightsWebViewClient(this);
        mWebView.setDownloadListener(webViewClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);
        // The FAQ path is appended directly, so the stored base URL must end with a slash.
        url = AppPreferences.getCustomerAppUrl() + "miaodaotieForKaYou/faq.html";
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logVerbose(url);
        // The page loads on every resume, not just the first, so returning to the screen resets it
        // to the FAQ start.
        mWebView.loadUrl(this.url);
    }

    @OnClick(R.id.tv_header_left_btn)
    @Override
    public void onClick(View v) {
        // Only the header left button is handled. With no history the activity finishes, and if
        // the web view is null nothing happens.
        switch (v.getId()){
            case R.id.tv_header_left_btn:
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through page history first and falls through
        // to the default only when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && (mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_question_show;
    }

    private class RightsWebViewClient extends BaseWebViewClient implements DownloadListener {
        public RightsWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // A link to the customer server gets the login key as a header, and any other link
            // loads without it. Returning true tells the WebView that this method has handled the
            // load itself.
            if (isCustomerAppUrl(url)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("LOGINKEY", AppPreferences.getLoginKey());
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Two URLs match only when host and scheme agree, ignoring case, and their ports are
         * equal. Uri.getPort returns -1 when no port is given, so an explicit default port does
         * not match an omitted one. A link that differs only in the case of its host matches; one
         * with another scheme, or with an explicit port where the base has none, does not. A null
         * URL or base gives false.
         */
        private boolean isCustomerAppUrl(String url) {
            String baseUrl = AppPreferences.getCustomerAppUrl();
            if (url == null || baseUrl == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(baseUrl);
            return target.getHost() != null
                    && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getScheme() != null
                    && target.getScheme().equalsIgnoreCase(base.getScheme())
                    && target.getPort() == base.getPort();
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Every download is handed to the system as an ACTION_VIEW intent on the download URL
            // instead of being fetched by the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UIMyRightsIntroductionShow.this.startActivity(intent);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the page load on any certificate error instead of going on.
            handler.cancel();
        }
    }
}
