/*
 * Opens a page under the app's customer base URL in a WebView, after writing the login key into
 * the WebView cookie store and a LOGINKEY header. Every navigation is reissued by hand, with the
 * header added only for the app's own host. Load errors switch to a fixed error page, and
 * downloads go to an external viewer. A scan result returned under request code 82 is passed into
 * the page through its getDataQR script function. Back steps through WebView history before
 * leaving the screen.
 */
package com.bramelin.mobile.ui;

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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 直云票
 */
public class UIYunPiao extends BasicActivity {

	private WebView webView;
	/**
	 * Only results returned with this request code reach the page in onActivityResult.
	 */
	private static int REQUEST_SCAN_CODE = 82;
	private String urlYun = "";
	private String url;
	private ProgressBar progressbar;
	private boolean tohome;// 是否返回到主界面
	/**
	 * Handles no message type; it exists only to be handed to MyWebChromeClient.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.actions_yunpiao);
		initState();
	}

	private void initState() {
		A.e("--------------------onCreate");
		// 将登录key同步到webview的cookie中
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY=" + AppContext.getLtLoginKey());

		webView = (WebView) findViewById(R.id.ui_wv_yunpiao);
		progressbar= (ProgressBar) findViewById(R.id.wv_main_progressbar);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);//设置JS可用
		// Always fetches from the network. The application cache is still enabled and capped at
		// 1024 * 1024 = 1,048,576 bytes.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(true);// 开启应用缓存
		webSettings.setAppCacheMaxSize(1024 * 1024);// 设置缓冲大小
		webSettings.setSavePassword(false);// 关闭密码保存提醒功能
		webView.setDownloadListener(new MyWebViewClient());// 设置下载监听
		VdsAgent.setWebChromeClient(webView, new MyWebChromeClient(this,progressbar,mHandler));
		webView.setWebViewClient(new MyWebViewClient());
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		tohome = intent.getBooleanExtra("tohome", false);
		// 设置view的请求头信息
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
		A.e("yunpiao_url----------" + url);
		// The "url" extra is a path appended to the customer app base. The query uses
		// AppContext.getLoginKey, while the header and cookie use getLtLoginKey.
		webView.loadUrl(AppContext.getCustomerApp() + url + "?loginKey=" + AppContext.getLoginKey() + "&customer=" + AppContext.getCustomerNo(),
				extraHeaders);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN_CODE) {
			Bundle bundle = data.getExtras();
			urlYun = bundle.getString("result");
			A.i("云票扫描地址----" + urlYun);
			if (!TextUtils.isEmpty(urlYun)) {
				// 转义扫描结果,避免其内容被当作脚本执行
				String escaped = urlYun.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
				VdsAgent.loadUrl(webView,"javascript:getDataQR('00','" + escaped + "')");
			} else {
				// Code '01' tells the page the scan came back empty.
				VdsAgent.loadUrl(webView,"javascript:getDataQR('01','" + urlYun + "')");
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first and only closes the screen once there is nothing left
		// to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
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
			// 设置view的请求头信息
			Map<String, String> extraHeaders = new HashMap<String, String>();
			String appHost = Uri.parse(AppContext.getCustomerApp()).getHost();
			// The header is added only when the link's host matches the customer app host
			// case-insensitively; other hosts get an empty header map.
			if (appHost != null && appHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
				extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
			}
			view.loadUrl(url, extraHeaders);
			A.i("url------------>" + url);

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the current content with the error page from
			// AppConfig.INIT_ERROR_PAGE_PATH.
			VdsAgent.loadUrl(webView,AppConfig.INIT_ERROR_PAGE_PATH);
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			VdsAgent.startActivity(UIYunPiao.this, intent);
		}
	}

}
