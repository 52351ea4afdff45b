/*
 * Shows the page named by the "url" intent extra in a WebView, with a LOGINKEY cookie set for the
 * customer app URL before anything loads. initViews gives one HqlcWebClient both the page-client
 * and download-listener roles, and exposes a JsBridge to page scripts as "Android". On each page
 * start the client recomputes mBridgeAllowed from the page host, and the bridge writes to AppPrefs
 * only while it is true. Links on the starting url's host stay in the WebView, while other links
 * and downloads go out as ACTION_VIEW intents. The header button and the back key step back
 * through WebView history before closing.
 */
package com.ng8.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.MyWebChromeClient;

/**
 * 描述：活期理财WebView
 */
@Route(path = "/commom/webview")
public class UIHqlcWebView extends BaseWebActivity implements View.OnClickListener {

  @BindView(R.id.vv_rights_question)
  WebView mWebView;
  @BindView(R.id.pb_rights_question)
  ProgressBar mProgress;
  @BindView(R.id.tv_header_title)
  TextView mTvTitle;

  @Override public int layoutResId() {
    return R.layout.layout_question_show;
  }

  private String url;

  /**
   * Volatile because onPageStarted writes it on the UI thread, while WebView runs
   * JavascriptInterface methods on a separate thread.
   */
  private volatile boolean mBridgeAllowed;

  private boolean isTrustedUrl(String pageUrl) {
    String base = AppPreferences.getCustomerAppUrl();
    if (pageUrl == null || base == null) {
      return false;
    }
    String host = Uri.parse(pageUrl).getHost();
    return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
  }

  @Override public void initViews() {
    CookieSyncManager.createInstance(this);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Set before loadUrl so the first request already carries the cookie.
    cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());

    final HqlcWebClient client = new HqlcWebClient(this);
    mWebView.setDownloadListener(client);
    mWebView.setWebViewClient(client);
    mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
    mWebView.addJavascriptInterface(new JsBridge(), "Android");
    addJavascriptInterface();
    WebSettingsConfigurator.create().configure(mWebView);

    // Kept in a field because isHomeHost measures every clicked link against this starting URL.
    url = getIntent().getStringExtra("url");
    mWebView.loadUrl(url);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected WebView getWebView() {
    return mWebView;
  }

  @OnClick(R.id.tv_header_left_btn)
  @Override public void onClick(View v) {
    switch (v.getId()) {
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
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mWebView != null) {
        // Returns true after goBack so the activity does not also handle the back key.
        if (mWebView.canGoBack()) {
          mWebView.goBack();
          return true;
        } else {
          finish();
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  class JsBridge {
    @JavascriptInterface
    public void callNative(int status, String url) {
      // Calls made while a page from another host is showing are silently dropped.
      if (!mBridgeAllowed) {
        return;
      }
      AppPrefs.getInstance().setHqlcUrl(url);
      AppPrefs.getInstance().setHqReadAgreementStutes(status);
    }
  }


  private class HqlcWebClient extends BaseWebViewClient implements DownloadListener {

    public HqlcWebClient(Activity activity) {
      super(activity);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Runs before the new page's scripts can reach the bridge, so the flag always matches the
      // page being loaded.
      mBridgeAllowed = isTrustedUrl(url);
      // Once a page has stored status 1 through the bridge, reaching a URL containing
      // "static/finance/home" closes the screen instead of showing it.
      if (1 == AppPrefs.getInstance().getHqReadAgreementStatus() && url.contains("static/finance/home")) {
        UIHqlcWebView.this.finish();
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // URLs starting with "umeng" are never loaded. They can only close the screen, when status
      // is 1 and the URL contains "home".
      if (url.startsWith("umeng")) {
        try {
          if (1 == AppPrefs.getInstance().getHqReadAgreementStatus() && url.contains("home")) {
            UIHqlcWebView.this.finish();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      } else if (isHomeHost(url)) {
        view.loadUrl(url);
      } else {
        try {
          UIHqlcWebView.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Always returns true, so the WebView never navigates on its own, and same-host links are
      // loaded explicitly just above.
      return true;
    }

    private boolean isHomeHost(String target) {
      String home = UIHqlcWebView.this.url;
      if (home == null || target == null) {
        return false;
      }
      String homeHost = Uri.parse(home).getHost();
      return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Calls the page's setWebViewFlag function after every finished load, including redirects.
      view.loadUrl("javascript:setWebViewFlag()");
      if (view.getTitle() != null) {
        mTvTitle.setText(view.getTitle());
      }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
        long contentLength) {
      // Download links are handed to whatever app handles ACTION_VIEW, with no check of the URL's
      // host.
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      UIHqlcWebView.this.startActivity(intent);
    }

  }
}
