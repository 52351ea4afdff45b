/*
 * Shows a web page, whose URL arrives in the launching intent's "webcm" extra, in a WebView with
 * JavaScript on, and copies each page title into the header text. The header back image closes the
 * activity. Downloads are passed to whatever app handles an ACTION_VIEW intent for their URL.
 * Pages with certificate errors are not loaded.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.A;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;

public class UIAdService extends BasicActivity implements View.OnClickListener,DownloadListener{
	private TextView  mMainHeadTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adservice_webview);
		
		WebView mWebView = (WebView) findViewById(R.id.web_view);
		ImageView mMainHeadBack = (ImageView) findViewById(R.id.main_head_back);
		mMainHeadTitle = (TextView) findViewById(R.id.main_head_title);
		
		mMainHeadBack.setVisibility(View.VISIBLE);
		mMainHeadBack.setOnClickListener(this);
		String webcm = getIntent().getStringExtra("webcm");
		mWebView.setDownloadListener(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode lays pages out at their own width and zooms out so they
		// fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setBlockNetworkImage(false);
		mWebView.loadUrl(webcm);
		
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mMainHeadTitle.setText(title);
			}
		};
		mWebView.setWebChromeClient(wvcc);
		
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Logs every link the page follows before the WebView loads it in place.
				A.i("WebView--GG--"+url);
				// 返回false意味着WebView自行处理该URL
				// 返回true你必须自己处理
				return false;
			}
			
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时不加载页面
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The download URL is not fetched here; another app, chosen by the system, receives it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
}
