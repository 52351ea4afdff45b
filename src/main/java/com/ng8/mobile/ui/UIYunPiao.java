/*
 * Shows a page from the customer app server in a WebView. The login key is sent both as a cookie
 * and as a LOGINKEY header, and the query adds the terminal info under the name loginKey and the
 * customer number. onCreate builds the view and loads the page named by the "url" intent extra.
 * The inner client keeps navigation inside the WebView, adds the header only for links on the
 * server's scheme and host, swaps failed loads for a local error page and hands downloads to
 * another app. A scan result returned to this activity is passed into the page through its
 * getDataQR function.
 */
package com.ng8.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvito.base.AppLog;
import com.bramelin.mobile.AppConfig;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.utils.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class UIYunPiao extends BasicActivity {

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


    private ProgressBar progressbar;
    private WebView webView;
    private boolean tohome;
    private String url;

    //启动二维码的业务标识
    private static int REQUEST_SCAN_CODE = 0x52;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actions_yunpiao);
        initState();
    }

    private void initState() {
        AppLog.logVerbose("--------------------onCreate");
        // The sync manager is created before the cookie manager is used, as older Android versions
        // require.
        CookieSyncManager.createInstance(UIYunPiao.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieString = "LOGINKEY=" + AppPreferences.getLoginKey();
        // The cookie is set for the base URL before the first load, so the very first request
        // already carries it.
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), cookieString);

        webView = (WebView) findViewById(R.id.ui_wv_yunpiao);
        progressbar = (ProgressBar) findViewById(R.id.wv_main_progressbar);

        android.webkit.WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptEnabled(true);
        // Pages are always fetched from the network; the app cache is still on, capped at
        // 1024*1024 bytes.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setAppCacheEnabled(true);
        ws.setAppCacheMaxSize(1024 * 1024);
        ws.setSavePassword(false);

        webView.setDownloadListener(new PageClient());
        webView.setWebChromeClient(new MyWebChromeClient(UIYunPiao.this, progressbar, mHandler));// 加载url时设置进度条
        webView.setWebViewClient(new PageClient());

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        tohome = intent.getBooleanExtra("tohome", false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("LOGINKEY", AppPreferences.getLoginKey());
        AppLog.logVerbose("yunpiao_url----------" + url);
        webView.loadUrl(AppPreferences.getCustomerAppUrl() + url + "?loginKey=" + AppPreferences.getTerminalInfo() + "&customer=" + AppPreferences.getCustomerNo(), map);
    }

    private String urlYun = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the scan request code that come back as RESULT_OK are handled; other
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_CODE) {
            Bundle extras = data.getExtras();
            this.urlYun = extras.getString("result");
            AppLog.logInfo("云票扫描地址----" + this.urlYun);
            String result = this.urlYun;
            // A non-empty result is passed with status '00'. An empty or null one is passed with
            // '01', and a null becomes the text null in the call.
            if (!TextUtils.isEmpty(result)) {
                // keep the scanned text inside the JavaScript string literal
                String escaped = result.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are escaped first so that the backslashes added for quotes are not
                // doubled; a scanned a'b becomes getDataQR('00','a\'b').
                webView.loadUrl("javascript:getDataQR('00','" + escaped + "')");
            } else {
                webView.loadUrl("javascript:getDataQR('01','" + result + "')");
            }
        }
    }

    private class PageClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isCustomerAppUrl(url)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("LOGINKEY", AppPreferences.getLoginKey());
                view.loadUrl(url, map);
            } else {
                view.loadUrl(url);
            }
            AppLog.logInfo("url------------>" + url);
            // Returning true tells the WebView this client has handled the load itself, so it does
            // not load the URL a second time.
            return true;
        }

        private boolean isCustomerAppUrl(String url) {
            String baseUrl = AppPreferences.getCustomerAppUrl();
            // With either address missing there is no match, so the header is left off.
            if (url == null || baseUrl == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(baseUrl);
            return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing page is replaced by the local error page; the failed URL is not kept, so
            // it is not retried.
            webView.loadUrl(AppConfig.INIT_ERROR_PAGE_PATH);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to the system as a VIEW intent, and Android picks the app
            // that handles it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while it has one; only then does the default back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
