/*
 * Shows a list of bulletins one page at a time in a WebView, with buttons to step back and forward
 * and a close label. The list arrives as the "huancun" string list extra. Each load sets a
 * LOGINKEY cookie and header, then requests the bulletin page for the current id and customer
 * number. Ids the user reaches are gathered in saveList and written into shared preferences when
 * the screen is left or destroyed. The page index and isEnd flag together decide whether the next
 * button advances or finishes.
 */
package com.bramelin.mobile.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIAppGongGaoMessageShow extends BasicActivity implements
		View.OnClickListener {
	private WebView webView;
	private Button next;
	private Button thelast;
	private TextView close;
	/**
	 * Bulletin ids from the launching intent; onCreate reads index 0 at once, so the list needs at
	 * least one id.
	 */
	private List<String> list;
	/**
	 * Ids viewed so far, kept free of duplicates by addReadMsgId; only these are persisted, except
	 * that close first adds every id in list.
	 */
	private List<String> saveList = new ArrayList<String>();
	/**
	 * Index into list of the bulletin on screen; next and thelast keep it within 0..size-1.
	 */
	private int page = 0;
	/**
	 * Set when next is pressed on the last page, so the following press saves and finishes instead
	 * of advancing; thelast clears it.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao);
		list = getIntent().getStringArrayListExtra("huancun");
		setviews();
		// The first bulletin counts as read as soon as it loads; later ones are added in next.
		String bulletinId = list.get(page);
		loadwebview(bulletinId);
		addReadMsgId(bulletinId);

	}

	private void setviews() {
		webView = (WebView) findViewById(R.id.gonggao_webview);
		next = (Button) findViewById(R.id.gonggao_next);
		thelast = (Button) findViewById(R.id.gonggao_thelast);
		close = (TextView) findViewById(R.id.tv_guanbi);
		next.setOnClickListener(this);
		thelast.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	/**
	 * Sends the login key twice, as a cookie set for the bulletin endpoint and as a request
	 * header, and installs a fresh client on every call.
	 */
	private void loadwebview(String bulletinId) {
		A.i("request bulletinId:" + bulletinId);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager1 = CookieManager.getInstance();
		cookieManager1.setAcceptCookie(true);
		// ltloginkey
		cookieManager1.setCookie(
				AppContext.getCustomerApp() + "notice/getbulletininfo", "LOGINKEY="
						+ AppContext.getLtLoginKey());
		CookieSyncManager.getInstance().sync();
		Map<String, String> extraHeaders1 = new HashMap<String, String>();
		extraHeaders1.put("LOGINKEY", AppContext.getLtLoginKey());

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// 文字放大倍数
		settings.setTextZoom(100);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(AppContext.getCustomerApp()
				+ "notice/getbulletininfo?"
				+ "bulletinId=" + bulletinId + "&customerNo="
				+ AppContext.getCustomerNo(),
				extraHeaders1);
		webView.setWebViewClient(new MyWebViewClients());
	}

	private class MyWebViewClients extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isCustomerAppUrl(url)) {
				Map<String, String> extraHeaders1 = new HashMap<String, String>();
				extraHeaders1.put("LOGINKEY", AppContext.getLtLoginKey());
				view.loadUrl(url, extraHeaders1);
			} else {
				view.loadUrl(url);
			}

			return true;
		}

		private boolean isCustomerAppUrl(String url) {
			if (url == null) {
				return false;
			}
			Uri target = Uri.parse(url);
			Uri base = Uri.parse(String.valueOf(AppContext.getCustomerApp()));
			return target.getHost() != null && target.getScheme() != null
					&& target.getHost().equalsIgnoreCase(base.getHost())
					&& target.getScheme().equalsIgnoreCase(base.getScheme())
					&& target.getPort() == base.getPort();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			Tools.showNotify(UIAppGongGaoMessageShow.this, getString(R.string.no_net_conn));
		}

	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.gonggao_next:
				next();
				break;
			case R.id.gonggao_thelast:
				thelast();
				break;
			case R.id.tv_guanbi:
				close();
				break;
		}
	}

	/**
	 * 保存已读消息
	 */
	private void saveReadMsgList() {
		// Each id is stored as both key and value, so an id's presence can be tested by key, and
		// repeated saves rewrite the same entries.
		SharedPreferences.Editor editor = AppPrefs.getInstance().getTsp().edit();
		for (String str : saveList) {
			editor.putString(str, str);
		}
		editor.apply();
		editor.commit();
	}

	/**
	 * 添加已读消息的bulletinId
	 *
	 * @param bulletinId 已读消息的bulletinId
	 */
	private void addReadMsgId(String bulletinId) {

		if (!saveList.contains(bulletinId)) {
			saveList.add(bulletinId);
		}
	}

	/**
	 * Going back does not mark anything read, since each earlier page was added when first
	 * reached; on the first page only the notice shows, and the next button is reset when more
	 * than one bulletin exists.
	 */
	private void thelast() {
		if (page > 0) {
			page--;
			loadwebview(list.get(page));
			if (page < list.size()) {
				next.setText(R.string.gonggao_next);
				isEnd = false;
			}
		} else {
			Tools.showNotify(this, getString(R.string.gonggao_first_end));
			if (list.size() > 1) {
				next.setText(R.string.gonggao_next);
				isEnd = false;
			}
		}

	}

	/**
	 * With three ids, presses move page 0 to 1 to 2, the third press shows the last-page notice
	 * and turns the button into close, and the fourth saves and finishes.
	 */
	private void next() {

		if (isEnd) {
			saveReadMsgList();
			finish();
		} else {
			if (page < list.size() - 1) {
				page++;
				String bulletinId = list.get(page);
				addReadMsgId(bulletinId);
				loadwebview(bulletinId);
			} else {
				Tools.showNotify(this, getString(R.string.gonggao_last_end));
				next.setText(R.string.gonggao_close);
				isEnd = true;
			}

		}
	}

	private void close() {

		// Marks every bulletin read, including ones never shown.
		for (int i = 0; i < list.size(); i++) {
			addReadMsgId(list.get(i));
		}
		saveReadMsgList();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves and finishes; every other key is also reported as handled, so none reaches
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveReadMsgList();
			finish();
			return true;
		}
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after every finish path, so the ids shown so far are saved again even when next
		// or back already saved them.
		saveReadMsgList();
	}
}
