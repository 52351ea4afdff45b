/*
 * Shows an HTML document passed in the "urldata" intent extra inside a WebView, with a LOGINKEY
 * cookie set on the customer app host, and follows the card-binding flow from there. Once the
 * first page has finished loading, a request whose URL contains "frontRcvResponse" starts a
 * card-info lookup for the "orderCode" extra. A non-null card result then starts a pay-password
 * status query, and that status chooses the next screen before this one closes. The isFinished
 * flag is the state shared between the page-finished and request-intercept callbacks.
 */
package com.bramelin.mobile.ui.scavengingpayment.webviewactivity;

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
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UIUnionPay;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.utils.UMHybrid;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.net.URLDecoder;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UnionPayCardDetail;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;

public class UIUnionPayWebView extends BaseActivity<FindPayPwdPresenterImpl> implements View.OnClickListener, FindPayPwdView {

    /**
     * Kept with its concrete type so findCardInfo and findPayPwd can be called; the same object is
     * also stored in the inherited mPresenter.
     */
    private FindPayPwdPresenterImpl mPresenterImpl;

    private String urldata;
    private String orderCode;
    @BindView(R.id.vv_union_pay)
    WebView mWebView;
    @BindView(R.id.pb_union_pay)
    ProgressBar mProgress;

    @Override
    public void initViews() {

        setTitle("中国银联");
        initPresenter();
        CookieSyncManager.createInstance(this);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Set before any load, so requests the page makes to the customer app host carry the
        // LOGINKEY cookie.
        cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY" + "=" + AppContext.getLtLoginKey());

        WebSettings set = mWebView.getSettings();

        // The download listener and the WebView client are two separate instances, but both read
        // and write the activity's isFinished field, so they share that state.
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

        urldata = getIntent().getStringExtra("urldata");
        orderCode = getIntent().getStringExtra("orderCode");

        // urldata is treated as HTML content, not as an address; the bank page is rendered
        // straight from this string.
        mWebView.loadData(urldata, "text/html;charset=utf-8", "utf-8");
    }

    /**
     * Attaches this activity as the view before onCreate, so the presenter's results come back
     * through findCardInfoSucc and findPayPwdSucc.
     */
    private void initPresenter() {

        mPresenterImpl = new FindPayPwdPresenterImpl();
        mPresenter = mPresenterImpl;

        mPresenterImpl.attachView(this);
        mPresenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void destroy() {

    }

    /**
     * A non-null card chains to the pay-password query; a null card shows the bind-failure notice
     * and closes the screen, so the flow stops there.
     */
    @Override
    public void findCardInfoSucc(JSONEntity<UnionPayCardDetail> object) {

        if (object.getObject() != null) {
            mPresenterImpl.findPayPwd();
        } else {
            Tools.showNotify(getString(R.string.uinon_pay_bind_fail));
            finish();
        }
    }

    /**
     * Only status "Y" leads to UIUnionPay; any other value, including a null status, leads to
     * setting a pay password first. Either way this screen finishes, so back does not return to
     * the bank page.
     */
    @Override
    public void findPayPwdSucc(PayPwdStatusBean object) {

        Intent intent;
        if ("Y".equals(object.status))
            intent = new Intent(this, UIUnionPay.class);
        else
            intent = new Intent(this, UISetPayPasswordFirst.class);

        startActivity(intent);
        finish();
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_union_pay_show;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the WebView history first; only when there is no history does the key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && (mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Becomes true on the first finished page and is never set back to false, so a
     * "frontRcvResponse" request made during the initial load does not start a lookup.
     */
    private boolean isFinished;

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Always returns true, so the WebView never navigates on its own. "umeng" links are
         * URL-decoded and handed to UMHybrid; a decode or execute failure is only printed. Every
         * other link is loaded again in this same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            A.e("shouldOverrideUrlLoading---" + url);
            if (url.startsWith("umeng")){
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    url = URLDecoder.decode(url,"UTF-8");
                    UMHybrid.getInstance(UIUnionPayWebView.this).execute(url, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            A.e("shouldInterceptRequest---" + url);
            // once the first page has loaded, the bank's front-end callback means binding is done
            if (isFinished && url.contains("frontRcvResponse")) {
                // Each matching request starts its own lookup, and this callback runs for every
                // resource request, not only for page loads.
                mPresenterImpl.findCardInfo(orderCode);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            A.e("onPageFinished---" + url);
            // Runs the page's setWebViewFlag function after every finished page, before the flag
            // is set.
            view.loadUrl("javascript:setWebViewFlag()");
            isFinished = true;
        }

        @Override
        public void onDownloadStart(String s, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to whichever app handles ACTION_VIEW; nothing is
            // downloaded inside the WebView.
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
