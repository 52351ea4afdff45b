/*
 * Shows the page given in the Intent's "url" extra inside a WebView, after setting a LOGINKEY
 * cookie for the customer app URL. initViews sets up cookies, settings and both clients and reads
 * the URL, and onResume loads it. Links load in the same WebView unless they start with "umeng",
 * in which case the decoded URL goes to UMHybrid. A Handler given to MyWebChromeClient opens
 * UIQuestionList when it receives message 856. Both the header back button and the hardware back
 * key step back through web history before leaving.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.zenvito.base.A;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;
import com.ng8.mobile.ui.onLineService.UIQuestionList;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.UMHybrid;

import java.net.URLDecoder;

public class UIBankSupportWebView extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;

    private String url;

    @Override
    public void initViews() {
        // Cookie setup finishes before any load, since the URL is only loaded in onResume.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The login key cookie is scoped to getCustomerAppUrl, not to the url extra.
        String cookie = "LOGINKEY=" + AppPreferences.getLoginKey();
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), cookie);
        WebSettings setting = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        VdsAgent.setWebChromeClient(mWebView, new MyWebChromeClient(UIBankSupportWebView.this,mProgress,mHandler));
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);

        // LOAD_NO_CACHE makes each load go to the network. The app cache is still enabled, with a
        // cap of 1024 * 1024 = 1,048,576 bytes.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(true);
        long maxSize = 1024 * 1024;
        setting.setAppCacheMaxSize(maxSize);

        // Fixes text zoom at 100 percent so system font scaling does not resize page text.
        setting.setTextZoom(100);
        setting.setSavePassword(false);
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initViews reloads the page each time the screen resumes.
        VdsAgent.loadUrl(mWebView, url);
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_question_show;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is web history to go back to. Otherwise the
        // default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void destroy() {

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with "umeng" are decoded as UTF-8 and executed by UMHybrid instead of
            // loaded, and any failure is only printed. Every other URL is loaded in this WebView.
            // Returning true in both cases keeps navigation inside this WebView.
            if (url.startsWith("umeng")) {
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    String decode = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(UIBankSupportWebView.this).execute(decode, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                VdsAgent.loadUrl(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page finishes, the page's setWebViewFlag() is called, and the page title
            // replaces the screen title when there is one.
            VdsAgent.loadUrl(view, "javascript:setWebViewFlag()");
            //设置WebView自带title
            if (view.getTitle() != null) {
                setTitle(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error cancels the load instead of continuing.
            handler.cancel();
        }
    }

    /**
     * Passed to MyWebChromeClient in initViews. Only message 856 is acted on. Returning false lets
     * the Handler go on with its own handling as well.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
           if (msg.what==856){
               Tools.figureCount(getBaseContext(),"click_goto_service_center");
               IconFunctionInfo model = new IconFunctionInfo();
               // UIQuestionList receives an IconFunctionInfo with id "24" under the "questionInfo"
               // extra.
               model.setId("24");
               model.setClassificationName("还款");

               Intent intent = new Intent(getBaseContext(), UIQuestionList.class);
               intent.putExtra("questionInfo", model);
               VdsAgent.startActivity(UIBankSupportWebView.this, intent);
           }
            return false;
        }
    });

}
