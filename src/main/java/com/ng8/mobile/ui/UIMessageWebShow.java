/*
 * Shows a web page in a WebView whose address comes from the launching Intent's "url" extra, with
 * the customer number and an app tag appended as query parameters. onCreate wires the back button
 * and configures the WebView through initWebView before loading anything. Page titles flow back
 * into the header through the client's onPageFinished. A response observer logs the outcome of a
 * message-read call according to its code.
 */
package com.ng8.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.A;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.okhttp.responseBean.MsgCenterGroupUnreadBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UIMessageWebShow extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private WebView webView;
	private String url;
	private String id;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_show);
		
		mTitle = (TextView) this.findViewById(R.id.main_head_title);
		webView= (WebView) this.findViewById(R.id.ui_wv_001);
		this.findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
		this.findViewById(R.id.main_head_back).setOnClickListener(this);
		
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		id=intent.getStringExtra("id");
		
		initWebView();
		// The extra is joined with "&", so it must already hold a query string; a null extra
		// produces the text "null&userNo=..." by Java string concatenation.
		webView.loadUrl(url+"&userNo="+AppPreferences.getCustomerNo()+"&app=YOUSHUA");
	}

	@Override
	public void onClick(View v) {
		
		int id=v.getId();
		
		switch (id) {
		case R.id.main_head_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化H5
	 */
	private void initWebView(){
    	// The cookie sync instance is created before CookieManager is used, so cookies set by
    	// loaded pages are accepted.
    	CookieSyncManager.createInstance(this);
    	CookieManager.getInstance().setAcceptCookie(true);
    	
    	ProgressBar progressbar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
    	//设置编码  
    	webView.getSettings().setDefaultTextEncodingName("UTF-8");
    	webView.getSettings().setJavaScriptEnabled(true);// 启用javascript
    	// Download requests reach an empty onDownloadStart, so nothing is downloaded.
    	webView.setDownloadListener(new MyWebViewClient());
    	webView.setWebViewClient(new MyWebViewClient());  
    	webView.setWebChromeClient(new MyWebChromeClient(this, progressbar));
    }
	
	/**
	 * 自定义WebViewClient
	 */
	private class MyWebViewClient extends WebViewClient implements
	DownloadListener{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The header changes only when the page supplies a title; otherwise it keeps its
			// previous text.
			if(view.getTitle()!=null){
				mTitle.setText(view.getTitle());
			}
		}

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Links are loaded as given, so only the first URL carries the userNo and app
			// parameters added in onCreate.
			view.loadUrl(url);
			
			return true;// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
		}
	}
	
	private SimpleObserver<MsgCenterGroupUnreadBean> readMessageObserver =
			new SimpleObserver<MsgCenterGroupUnreadBean>() {

		@Override
		public void onParse(MsgCenterGroupUnreadBean resp) {

			// A null response or an empty code is ignored; "0000" counts as success, and any other
			// code logs the failure together with msg.
			if (resp != null && !TextUtils.isEmpty(resp.code)) {

				if (TextUtils.equals(resp.code, "0000")) {
					A.i("读取消息成功");
				} else {
					A.i("读取消息失败" + resp.msg);
				}
			}
		}

		@Override
		public void onError(Throwable e) {

			A.e("读取消息异常:", e);
		}
	};
}
