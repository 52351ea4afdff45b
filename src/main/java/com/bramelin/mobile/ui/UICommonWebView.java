/*
 * Hosts one web page in a WebView and routes the links it opens. initViews sets the login cookie,
 * configures the WebView and reads the starting url from the intent, and onResume loads that url.
 * MyWebViewClient decides per link whether to run a "umeng" native command, keep the page in this
 * view or hand it to another app. The header back button and the hardware back key both step back
 * through page history before closing the activity.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.zenvito.utils.Tools;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.UMHybrid;

import java.net.URLDecoder;

@Route(path = "/commom/webview")
public class UICommonWebView extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.vv_rights_question)
	WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;

    private String url;
    /**
     * Counted once in initViews when the starting url contains "qq_fail" or "wangyi_fail".
     */
    private String event_id="load_login_intercept";

    @Override
	public int layoutResId() {
		return R.layout.layout_question_show;
	}
	@Override
	public void initViews() {
		// The cookie is set before onResume loads the url, so the first request to the customer
		// app domain already carries LOGINKEY.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(AppContext.getCustomerApp(),
				"LOGINKEY=" + AppContext.getLtLoginKey());
		WebSettings webSettings = mWebView.getSettings();
		// Two separate instances serve as download listener and page client; neither keeps state
		// of its own.
		mWebView.setDownloadListener(new MyWebViewClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		VdsAgent.setWebChromeClient(mWebView, new MyWebChromeClient(this, mProgress));
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setTextZoom(100);
		webSettings.setJavaScriptEnabled(true);
		// With LOAD_NO_CACHE each page is fetched from the network even though the app cache is
		// enabled below.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式
		webSettings.setAppCacheEnabled(true);//启用应用缓存
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);//缓存10M
		webSettings.setTextZoom(100);// 防止字体变化
		webSettings.setSavePassword(false);
		 // May be null when the extra is absent; the checks below and isAppHost allow for that.
		 url = getIntent().getStringExtra("url");
		//浏览器页面加载事件埋点
        if (!TextUtils.isEmpty(url) &&(url.contains("qq_fail")||url.contains("wangyi_fail"))){
            Tools.figureCount(this,event_id);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the page reloads after returning from an app started by
		// shouldOverrideUrlLoading or onDownloadStart.
		VdsAgent.loadUrl(mWebView, url);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
        VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_header_left_btn:
            //浏览器页面点击事件埋点
            if (!TextUtils.isEmpty(url) &&(url.contains("qq_fail")||url.contains("wangyi_fail"))){
                Tools.figureCount(this,"click_leave_logininterrupt");
            }

            // Same back rule as onKeyDown: go back in page history if possible, otherwise close.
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

	private class MyWebViewClient extends WebViewClient implements DownloadListener{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Always returns true, so the WebView never follows a link by itself; every link is
		 * loaded, executed or handed off here.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String s) {
			//H5调用原生方法的代码，url须以umeng开头
			if (s.startsWith("umeng")){
				try {
					A.d("UMHybrid: shouldOverrideUrlLoading url:" + s);
					// Percent-escapes are decoded before UMHybrid executes the command; any
					// failure is only printed.
					s = URLDecoder.decode(s, "UTF-8");
					UMHybrid.getInstance(UICommonWebView.this).execute(s, view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (isAppHost(s)) {
			    VdsAgent.loadUrl(view,s);
            } else {
				try {
					VdsAgent.startActivity(UICommonWebView.this, new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		/**
		 * Compares hosts ignoring case: a link whose host differs only in letter case from the
		 * starting url's host counts as an app host. A link with no host, such as "tel:123",
		 * returns false and goes to an external app.
		 */
		private boolean isAppHost(String target) {
			String host = target == null ? null : Uri.parse(target).getHost();
			if (host == null) {
				return false;
			}
			String customerApp = AppContext.getCustomerApp();
			return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
					|| (url != null && host.equalsIgnoreCase(Uri.parse(url).getHost()));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            // Calls the page's setWebViewFlag function after every finished load.
            VdsAgent.loadUrl(view,"javascript:setWebViewFlag()");
			if (view.getTitle() != null) {
				setTitle(view.getTitle());
			}
		}


		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Download links are given to another app with ACTION_VIEW instead of being saved
			// here.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            VdsAgent.startActivity(UICommonWebView.this, intent) ;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error stops that load.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// With page history the key is consumed; otherwise finish is called and the event still
		// goes to the superclass.
		case KeyEvent.KEYCODE_BACK:
			if (mWebView != null) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				} else {
					finish();
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
