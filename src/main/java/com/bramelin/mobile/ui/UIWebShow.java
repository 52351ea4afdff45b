/*
 * Shows one web page in a WebView. The intent's "type", "title", "isNotification" and
 * "newNotification" extras pick the title-bar layout, how the URL is built and whether a LOGINKEY
 * header is sent. onCreate takes exactly one branch and loads once. After that, MyWebViewClient
 * keeps sending the header on later navigations to the app host or to the start URL's host, and
 * can put the page title in the bar. In-app announcements keep a list and an index so the
 * right-hand button can step through them. When the screen was opened from a notification, both
 * close and back start UINavi before finishing.
 */
package com.bramelin.mobile.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.MsgCenterListVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.ng8.mobile.ui.UINavi;

/**
 * 显示一个网页
 */
public class UIWebShow extends BasicActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * 是否将获取的网页标题显示在顶部
	 */
	private boolean isNeedNetTitle;
	private String redirect;
	/**
	 * Index into mGongaoData of the announcement on screen. It is parsed from the "position" extra
	 * in onCreate and incremented by the right-hand button.
	 */
	private int position;
	/**
	 * Set only in the in-app announcement branch, so in every other branch it stays null and the
	 * right-hand button does nothing.
	 */
	private List<MsgCenterListVO> mGongaoData;
	/**
	 * 活动公告当做推送时,此变量为true
	 */
	private boolean isNotification;
	private TextView mTitle;

	/**
	 * Given to MyWebChromeClient. Message 1305 opens UINavi and closes this screen, and returning
	 * true marks every message as handled, including all others.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 网页请求返回主界面
			if (msg.what == 1305) {
				VdsAgent.startActivity(UIWebShow.this, new Intent(getBaseContext(), UINavi.class));
				finish();
			}
			return true;
		}
	});

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_show);
		webView = (WebView) findViewById(R.id.ui_wv_001);
		findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
		findViewById(R.id.main_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webSettings.setDefaultTextEncodingName("UTF-8");
		Intent intent = this.getIntent();
		String type = intent.getStringExtra("type");
		String anchor = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		redirect = intent.getStringExtra("redirect");
		// Defaults to false, and the login_protocol branch forces it to true; onPageFinished reads
		// it to decide whether to replace the bar title.
		isNeedNetTitle = intent.getBooleanExtra("isNeedNetTitle", false);
		mTitle = (TextView) findViewById(R.id.main_head_title);
		// 活动通知过来的activity跳转界面
		isNotification = intent.getBooleanExtra("isNotification", false);
		// 公告详情推送
		boolean newNotification = intent.getBooleanExtra("newNotification", false);

		webView.getSettings().setJavaScriptEnabled(true);
		// Fixes text zoom at 100 percent, so page text does not scale with the system zoom
		// setting.
		webView.getSettings().setTextZoom(100);
		// Each role gets its own instance. The class has no fields, so both read the activity's
		// shared state.
		webView.setDownloadListener(new MyWebViewClient());
		webView.setWebViewClient(new MyWebViewClient());
		VdsAgent.setWebChromeClient(webView, new MyWebChromeClient(this, progressBar, handler));

		// Built once. Only the branches that call loadUrl with a header map send it; the
		// VdsAgent.loadUrl branches send no header.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
		// Order matters: "type" is tested before "title". For example, type "notice_detail" with
		// title "公告详情" takes the notice branch. Among the "公告详情" branches, isNotification false
		// gives the in-app list, true with newNotification false gives the push layout, and true
		// with newNotification true gives the new push layout.
		if ("login_protocol".equals(type)) {
			// 协议
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			VdsAgent.loadUrl(webView, url);
			isNeedNetTitle = true;
		} else if ("notice_detail".equals(type)) {
			// 通知详情
			((TextView) findViewById(R.id.main_head_title)).setText(R.string.mg_notice_detail_title);
			Tools.figureCount(this, "load_message_platform_notice_detail");
			// The URL is the customer app base, then the bulletin path, then the customer number
			// and the "notice_id" extra as query parameters.
			webView.loadUrl(AppContext.getCustomerApp() + "notice/getbulletininfo?" + "customerNo=" + AppContext.getCustomerNo() + "&bulletinId=" + intent.getStringExtra("notice_id"), extraHeaders);
		} else if ("二维码收款".equals(anchor)) {
			// 二维码收款
			((TextView) findViewById(R.id.main_head_title)).setText(anchor);
			// The login key travels twice here: as a query parameter and in the LOGINKEY header.
			webView.loadUrl(url + "?customerNo=" + AppContext.getCustomerNo() + "&loginKey=" + AppContext.getLtLoginKey(), extraHeaders);
		} else if (!isNotification && "公告详情".equals(anchor)) {
			// 消息中的公告详情
			mTitle.setText(anchor);
			findViewById(R.id.main_head_right_text).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.main_head_right_text)).setText(getString(R.string.msg_center_next_msg));
			((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
			findViewById(R.id.main_head_right_text).setOnClickListener(this);
			mGongaoData = (List<MsgCenterListVO>) intent.getSerializableExtra("mGongaoData");
			if (mGongaoData != null && mGongaoData.size() > 0) {
				try {
					// A null or non-numeric "position" throws before assignment, so position stays
					// 0. An index past the end throws at get() after position is set. In both
					// cases the exception is logged and no page loads.
					position = Integer.valueOf(intent.getStringExtra("position"));
					MsgCenterListVO msgCenterListVO = mGongaoData.get(position);
					// Parameters are appended with "&", so each stored url must already contain a
					// query string.
					webView.loadUrl(msgCenterListVO.url + "&userNo=" + AppContext.getCustomerNo() + "&app=YOUSHUA", extraHeaders);
				} catch (Exception e) {
					A.e("gongao next fail" + e);
				}
			}
		} else if (isNotification && "公告详情".equals(anchor) && !newNotification) {
			// 推送中的公告详情
			mTitle.setText("公告");
			findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
			findViewById(R.id.main_head_back).setVisibility(View.GONE);
			findViewById(R.id.main_head_close).setOnClickListener(this);
			((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
			findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
			VdsAgent.loadUrl(webView, url + "&userNo=" + AppContext.getCustomerNo() + "&app=YOUSHUA");
		} else if (isNotification && "活动通知".equals(anchor)) {// 活动公告当做推送时,导航栏不显示"下一条"
			// 活动详情
			mTitle.setText("活动");

			findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
			((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
			((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
			findViewById(R.id.main_head_back).setVisibility(View.GONE);
			findViewById(R.id.main_head_close).setOnClickListener(this);
			findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
			VdsAgent.loadUrl(webView, url);
		} else if (isNotification && "公告详情".equals(anchor) && newNotification) {
			// 推送中的新版公告详情
			Tools.figureCount(this, "load_message_activity_reminder_detail");
			findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
			findViewById(R.id.main_head_back).setVisibility(View.GONE);
			findViewById(R.id.main_head_close).setOnClickListener(this);
			((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
			findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
			VdsAgent.loadUrl(webView, url + "&app=YOUSHUA");
		} else if ("applyunfreezz".equals(type)) {
			((TextView) findViewById(R.id.main_head_title)).setText(getString(R.string.apply_unfreezz_title));
			VdsAgent.loadUrl(webView, url);
			// Records risk data as url|1|1|D|D, where D is today's date formatted yyyy-MM-dd in
			// the default locale.
			String format = "yyyy-MM-dd";
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
			String toDay = dateFormat.format(new Date());
			AppContext.setRiskData(url + "|1|1|" + toDay + "|" + toDay);
		} else {// 其他
			((TextView) findViewById(R.id.main_head_title)).setText(anchor);
			webView.loadUrl(url + "customerNo=" + AppContext.getCustomerNo(), extraHeaders);
		}
	}

	/**
	 * Serves as both WebViewClient and DownloadListener for the page, and keeps no state of its
	 * own.
	 */
	private class MyWebViewClient extends WebViewClient implements DownloadListener {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			A.i("onPageStarted----------url+" + url);
			A.i("view.getTitle()----------+" + view.getTitle());
			A.i("isNeedNetTitle----------+" + isNeedNetTitle);
			// The bar shows the page's own title only when isNeedNetTitle is set and the page
			// reports a title; otherwise the title set in onCreate remains.
			if (view.getTitle() != null && isNeedNetTitle) {
				mTitle.setText(view.getTitle());
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			A.i("shouldOverrideUrlLoading----------url+" + url);
			// 设置view的请求头信息
			String host = getHost(url);
			// Hosts are compared case-insensitively against the customer app base and the intent's
			// "url". A URL with no host, such as one without an authority, gets null and goes to
			// the plain load without the header.
			if (host != null && (host.equalsIgnoreCase(getHost(AppContext.getCustomerApp())) || host.equalsIgnoreCase(getHost(getIntent().getStringExtra("url"))))) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
				view.loadUrl(url, extraHeaders);
			} else {
				VdsAgent.loadUrl(view, url);
			}
			// Returning true means the WebView never navigates by itself; every link is reissued
			// by one of the two loads above.
			return true;
		}

		/**
		 * Load errors are ignored, so whatever the WebView shows by default stays on screen.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whichever external activity views the URL, and the WebView
			// itself downloads nothing.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			VdsAgent.startActivity(UIWebShow.this, intent);
		}
	}

	/**
	 * Returns null when the input is null or when the parsed URL has no host; callers check for
	 * null before comparing.
	 */
	private static String getHost(String url) {
		return url == null ? null : Uri.parse(url).getHost();
	}

	/**
	 * Searches the WebView cookie string for "LOGINKEY", skips 9 characters (the length of
	 * "LOGINKEY=") and takes the next 32. For example, in "a=1; LOGINKEY=..." the name starts at
	 * 5, so the key spans 14 to 46. If the cookie is missing, the name is absent, or fewer than 32
	 * characters follow, the result is "" (the short case throws and is caught).
	 */
	public String getLoginKey(String url) {
		String loginkey = "";
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			String cookie = cookieManager.getCookie(url);
			A.i("getLoginKey,cookie present:" + (cookie != null));
			if (cookie != null) {
				if (cookie.indexOf("LOGINKEY") != -1) {
					int start = cookie.indexOf("LOGINKEY") + 9;
					loginkey = cookie.substring(start, start + 32);
				}
			}
		} catch (Exception e) {
			A.e("get loginkey error,", e);
		}

		return loginkey;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click before any branch runs, including the ones that finish the activity.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.main_head_close:
			// 关闭按钮
			if (isNotification) {// 如果是活动通知
				VdsAgent.startActivity(this, new Intent(this, UINavi.class));
				finish();
			} else {
				finish();
			}
			break;
		case R.id.main_head_back:
			// 返回按钮
			finish();
			break;
		case R.id.main_head_right_text:
			try {
				// position is incremented before the bounds check. On the last item every further
				// press moves it further past the end and shows the last-message toast again.
				if ((mGongaoData != null) && (mGongaoData.size() > 0)) {
					int size = mGongaoData.size();
					position++;
					if (position < size) {
						MsgCenterListVO msgCenterListVO = mGongaoData.get(position);
						VdsAgent.loadUrl(webView, msgCenterListVO.url + "&userNo=" + AppContext.getCustomerNo() + "&app=YOUSHUA");
					} else {
						Tools.showToast(this, getString(R.string.msg_center_last_msg));
					}
				}
			} catch (Exception e) {
				A.e("gonggao next step exception" + e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys are consumed, so they never reach the default key handling while this
		// page is shown.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back never steps through WebView history; it always leaves, going to UINavi first
			// when opened from a notification, the same as the close button.
			if (isNotification) {
				VdsAgent.startActivity(this, new Intent(this, UINavi.class));
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
