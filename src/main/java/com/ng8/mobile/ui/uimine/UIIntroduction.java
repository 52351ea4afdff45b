/*
 * Shows a help page in a WebView and passes it the signed-in user's login key, as a cookie on the
 * customer app URL and as a LOGINKEY request header on in-page navigations to the web site's or
 * the customer app's origin. initViews sets the cookie, installs the clients and settings, and
 * only then loads the page, so the cookie is in place before the first request.
 * InstructionWebClient performs in-WebView navigation, hands downloads to an outside ACTION_VIEW
 * handler and cancels loads with certificate errors. MyWebChromeClient drives the progress bar,
 * and the header back button closes the screen.
 */
package com.ng8.mobile.ui.uimine;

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

import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class UIIntroduction extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned by UIIntroduction_ViewBinding, which also routes this button's clicks to onClick;
     * the fields are package-visible so that class can set them.
     */
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;

    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;

    /**
     * Looked up with findViewById in initViews rather than bound, so it is null if the layout
     * lacks the view; MyWebChromeClient checks for that.
     */
    private ProgressBar progressBar;//进度条

    @Override
    public int layoutResId() {
        return R.layout.layout_introduction;
    }

    @Override
    public void initViews() {
        //标题
        setTitle("\u5e38\u89c1\u95ee\u9898");
        CommonUtils.reportStatus(this, "load_mine_common_problem");
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set only for the customer app URL; the web site page loaded below gets the
        // key through the LOGINKEY header, and only on navigations inside the WebView.
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());
        WebSettings seting = mWebView.getSettings();
        //设置WebviewClient，使其在当前WebView打开
        mWebView.setDownloadListener(new InstructionWebClient());
        mWebView.setWebViewClient(new InstructionWebClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        //获得进度条
        progressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
        //initialize
        seting.setDefaultTextEncodingName("UTF-8");
        seting.setJavaScriptEnabled(true);
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        seting.setAppCacheEnabled(true);
        // 1024 * 1024 = 1,048,576 bytes, a 1 MB limit for the application cache.
        seting.setAppCacheMaxSize(1024 * 1024);
        seting.setSavePassword(false);
        // This first load passes no extra headers, so it carries no LOGINKEY header.
        mWebView.loadUrl(EnvironmentHelper.getInstance().getNgWebsite() + "/pcOfInsForKaYou/src/index.html");
    }

    @OnClick(value = R.id.tv_header_left_btn)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_left_btn) {
            finish();
        }
    }

    private class InstructionWebClient extends WebViewClient implements DownloadListener {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 跳转到本站页面时带上登录凭证请求头
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri target = Uri.parse(url);
            if (isSameOrigin(target, EnvironmentHelper.getInstance().getNgWebsite())
                    || isSameOrigin(target, AppPreferences.getCustomerAppUrl())) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("LOGINKEY", AppPreferences.getLoginKey());
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        private boolean isSameOrigin(Uri target, String base) {
            if (base == null) {
                return false;
            }
            Uri baseUri = Uri.parse(base);
            return baseUri.getHost() != null
                    && baseUri.getHost().equalsIgnoreCase(target.getHost())
                    && baseUri.getScheme() != null
                    && baseUri.getScheme().equalsIgnoreCase(target.getScheme())
                    && baseUri.getPort() == target.getPort();
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load instead of proceeding past a certificate that failed
            // validation.
            handler.cancel();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // position.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);//设置进度值
                }
                // Multiplying by 100 maps 0–100 onto the window progress range of 0–10000, so 45
                // becomes 4500.
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
