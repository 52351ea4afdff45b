/*
 * Shows bulletins one at a time in a WebView, taking their ids from the "huancun" string-list
 * extra, with previous and next buttons and a close link. Each load sets a LOGINKEY cookie and
 * header and requests the bulletin by id and customer number from the customer app base URL. Ids
 * shown are collected in saveList; on leaving through the back key, close, the final next press or
 * destruction, each is written to shared preferences as its own key, marking it read. page indexes
 * list, and isEnd records that the last bulletin was reached, which turns the next button into a
 * close button.
 */
package com.ng8.mobile.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class UIAppGongGaoMessageShow extends BasicActivity implements View.OnClickListener{
	private WebView webView;

	private Button next;
	private Button thelast;
	private TextView close;
	/**
	 * 公告信息缓存
	 */
	private List<String> list;
	/**
	 * Read ids, in the order first shown and without duplicates; saveReadMsgList persists them.
	 */
	private List<String> saveList = new ArrayList<String>();
	/**
	 * Index in list of the bulletin on screen, kept between 0 and list.size() - 1.
	 */
	private int page = 0;

	/**
	 * Set when next is pressed on the last bulletin; the following next press saves and finishes.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView for the title bar removal to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao);
		list = getIntent().getStringArrayListExtra("huancun");
		setviews();

		// The list extra must be present and non-empty, since index 0 is read at once; the first
		// bulletin counts as read as soon as it is shown.
		String id = list.get(page);
		loadwebview(id);
		addReadMsgId(id);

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
	 * Sends the login key both as a LOGINKEY cookie on the bulletin URL and as a LOGINKEY request
	 * header, then loads that bulletin.
	 */
	private void loadwebview(String id) {
		AppLog.logInfo("request bulletinId:"+id);
		// createInstance has to run before CookieSyncManager.getInstance().sync() below.
		CookieSyncManager
				.createInstance(UIAppGongGaoMessageShow.this);
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		manager.setCookie(AppPreferences.getCustomerAppUrl()
				+ "notice/getbulletininfo",
				"LOGINKEY=" + AppPreferences.getLoginKey());
		CookieSyncManager.getInstance().sync();

		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("LOGINKEY", AppPreferences.getLoginKey());

		WebSettings webseting = webView.getSettings();
		webseting.setDefaultTextEncodingName("UTF-8");
		// Fixed at 100% so the system font-size setting does not scale the page.
		webseting.setTextZoom(100);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(AppPreferences.getCustomerAppUrl()+ "notice/getbulletininfo"
						+ "?bulletinId="+ id	+ "&customerNo="+ AppPreferences.getCustomerNo(),
				extraHeaders);

		webView.setWebViewClient(new PageWebViewClient());
	}

	/**
	 * weview监听器
	 */
	private class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			String baseUrl = AppPreferences.getCustomerAppUrl();
			if (url != null && baseUrl != null && url.startsWith(baseUrl)) {
				extraHeaders.put("LOGINKEY", AppPreferences.getLoginKey());
			}
			view.loadUrl(url, extraHeaders);// 带上LOGINKEY请求头重新加载
			return true;
		}

		// 加载出错
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error shows the no-connection notice, whatever the error code.
			CommonUtils.showNotify(UIAppGongGaoMessageShow.this,getString(R.string.no_net_conn));

		}
	}

	@Override
	public void onClick(View v) {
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

		default:
			break;
		}
	}

	private void saveReadMsgList() {
		// Each id is stored as both key and value; writing an id that is already there just
		// overwrites it.
		SharedPreferences sp = AppPrefs.getInstance().getTsp();
		SharedPreferences.Editor editor = sp.edit();
		for (String s : saveList) {
			editor.putString(s,s);
		}
		editor.apply();
		editor.commit();
	}

	private void addReadMsgId(String id){
		if (!saveList.contains(id)) {
			saveList.add(id);
		}
	}

	/**
	 * 上一条
	 */
	private void thelast() {
		// Stepping back clears isEnd; with three ids and isEnd set at page 2, previous loads page
		// 1 and restores the next label. At page 0 nothing loads and only the notice shows.
		if (page > 0) {
			page--;
			loadwebview(list.get(page));
			if (page < list.size()) {
				next.setText(R.string.gonggao_next);
				isEnd = false;
			}
		} else {

			CommonUtils.showNotify(UIAppGongGaoMessageShow.this,getString(R.string.gonggao_first_end));
			// With a single bulletin, the button keeps its close text and isEnd is left as it was.
			if (list.size() > 1) {
				next.setText(R.string.gonggao_next);
				isEnd=false;
			}
		}
	}

	/**
	 * 下一条
	 */
	private void next() {
		// With three ids, next moves page 0 to 1 to 2; a press at page 2 shows the last-bulletin
		// notice and sets isEnd, and the press after that saves and finishes.
		if (isEnd) {
			saveReadMsgList();
			finish();
			return;
		}
		// list.size()是大于等于1的开始没包含在内，为了后面的集合访问当前序号要-1
		if (page < (list.size() - 1)) {
			page++;
			String id = list.get(page);
			addReadMsgId(id);
			loadwebview(id);
		} else {

			CommonUtils.showNotify(UIAppGongGaoMessageShow.this,getString(R.string.gonggao_last_end));
			next.setText(R.string.gonggao_close);
			isEnd = true;
		}
	}

	/**
	 * 关闭
	 */
	private void close() {

		// Marks every bulletin in the list as read, including ones never shown, before saving.
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i);
			addReadMsgId(id);
		}
		saveReadMsgList();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves only the ids seen so far and closes; every other key is consumed too by
		// returning true, so it gets no default handling.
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
		// Saves the ids shown so far; only the close button marks every bulletin as read.
		saveReadMsgList();
	}
}
