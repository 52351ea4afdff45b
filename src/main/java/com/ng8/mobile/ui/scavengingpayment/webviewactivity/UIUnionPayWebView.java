/*
 * Hosts the web page returned by the bind request. initViews sets a login cookie for the customer
 * app URL, wires the web view clients and loads the HTML received as "urldata" directly as page
 * content. After a page finishes, a navigation to a callback-like URL is intercepted and turned
 * into a card query by order code. The answer to that query picks the next screen, and this screen
 * finishes in every answer callback.
 */
package com.ng8.mobile.ui.scavengingpayment.webviewactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.google.gson.Gson;
import com.member.unionpay.MemberUIUnionPay;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.request.VipQueryProgressBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.CreditLife.CreditLifeCheckPassWordActivity;
import com.ng8.mobile.ui.CreditLife.CreditLifeEmpowerActivity;
import com.ng8.mobile.ui.CreditLife.model.CreditLifePlanInfo;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;

/* 类描述：银联查询
 *         银联绑卡结果返回
 */
public class UIUnionPayWebView extends BaseWebActivity<CardQueryPresenterImpl> implements View.OnClickListener, CardQueryView {
	@BindView(R.id.vv_union_pay)
	WebView mWebView;
	@BindView(R.id.pb_union_pay)
	ProgressBar mProgress;
	@BindView(R.id.tv_header_title)
	TextView mTvTitle;

	private String urldata;
	private String orderCode;
	private String from;
	private String mEncodeJs;
	/**
	 * Stays false until the first page finishes, so navigations during the first load are never
	 * intercepted; once set, it is never cleared.
	 */
	private boolean isFinished;
	private CardQueryPresenterImpl mPresenterImpl;
	private CreditLifePlanInfo tradeInfoBeanFromVip;

	/**
	 * Handles the auth-progress answer requested in findCardInfoSucc. Only code "0000" is acted
	 * on; any other code does nothing.
	 */
	private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>> queryObserver = new
			GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>>() {
				@Override
				public void onParse(JSONEntity<ArrayList<VipQueryProgressBean>> result) {
					if (result.getCode().equals("0000")) {
						ArrayList<VipQueryProgressBean> data = result.getData();
						// the first unfinished step decides where to go next
						for (int i = 0; i < data.size(); i++) {
							if (!data.get(i).getStepResult()) {
								// Step sort "1" opens CreditLifeEmpowerActivity, "3" and "4" open
								// CreditLifeCheckPassWordActivity, "2" starts nothing and any
								// other value only finishes. For example, steps [1 done, 3
								// pending] open the password screen. The return below means later
								// pending steps are ignored, and if every step is done nothing
								// starts.
								switch(data.get(i).getStepSort()){
									case "1":
										startActivity(new Intent(UIUnionPayWebView.this, CreditLifeEmpowerActivity.class));
										finish();
										break;
									case "2":
										break;
									case "3":
									case "4":
										startActivity(new Intent(UIUnionPayWebView.this, CreditLifeCheckPassWordActivity.class));
										finish();
										break;
									default:
										finish();
										break;
								}
								return;
							}
						}
					}
				}

		};

	@Override
	public void initViews() {
		mTvTitle.setText("中国银联");

		from = getIntent().getStringExtra("from");
		initPresenter();
		//Cookie处理
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// LOGINKEY is stored for the customer app URL, so later web view requests to that URL
		// carry the current login key.
		cookieManager.setAcceptCookie(true);
		//设置Cookie
		cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());

		UnionPayWebViewClient webViewClient = new UnionPayWebViewClient(this);
		mWebView.setDownloadListener(webViewClient);
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
		addJavascriptInterface();
		WebSettingsConfigurator.create().configure(mWebView);
		urldata = getIntent().getStringExtra("urldata");
		orderCode = getIntent().getStringExtra("orderCode");
		// loadData treats urldata as the page itself, not as an address; it is the htmlData of the
		// bind result that UIAddBankCard passed on.
		mWebView.loadData(urldata, "text/html;charset=utf-8", "utf-8");
	}


	/**
	 * The snippet reuses an element with id ky_script or creates one, sets its text to mEncodeJs
	 * decoded from Base64 with atob, and appends it to the head. It runs after every page finish.
	 */
	private void injectJs() {
		if (mWebView != null) {
			mWebView.loadUrl("" +
					"javascript:(function() {" +
					"var parent = document.getElementsByTagName('head').item(0);" +
					"var script =  document.getElementById('ky_script') || document.createElement('script');" +
					"script.id = 'ky_script';" +
					"script.charset= 'UTF-8';" +
					"script.type = 'text/javascript';" +
					"script.innerHTML = window.atob('" + mEncodeJs + "');" +
					"parent.appendChild(script)" +
					"})()");
		}
	}

	/**
	 * Both fields refer to one presenter: mPresenterImpl keeps the concrete type needed for
	 * queryCardInfo, and mPresenter fills the base-class slot.
	 */
	private void initPresenter() {
		mPresenterImpl = new CardQueryPresenterImpl();
		mPresenter = mPresenterImpl;
		mPresenter.attachView(this);
		mPresenter.onCreate();
	}

	/**
	 * A null object shows the bind-failed notice and finishes. Otherwise any saved trade info is
	 * parsed first. A null from then opens UIUnionPayNew, and "main" with trade info starts the
	 * progress query that queryObserver answers. Every other case opens MemberUIUnionPay; for
	 * example, "main" with no saved trade info ends up there.
	 */
	@Override
	public void findCardInfoSucc(JSONEntity<UnionPayCardDetail> result) {
		if (result.getObject() != null) {
			Gson gson = new Gson();
			String tradeInfoJson = AppPrefs.getInstance().getTradeInfoJson();
			if (!TextUtils.isEmpty(tradeInfoJson)) {
				tradeInfoBeanFromVip = gson.fromJson(tradeInfoJson, CreditLifePlanInfo.class);
			}
			if(from == null){
				startActivity(new Intent(this, UIUnionPayNew.class));
			}else if(from.equals("main")  && tradeInfoBeanFromVip !=null){
				GatewayService.getInstance().queryAuthProgress(tradeInfoBeanFromVip.memberNo, tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.bizType,queryObserver);
			}else {
				startActivity(new Intent(this, MemberUIUnionPay.class));
			}
			finish();
		} else {
			CommonUtils.showNotify(getString(R.string.uinon_pay_bind_fail));
			finish();
		}
	}

	@Override
	public void findCardInfoFailed(String message) {
		finish();
	}

	/**
	 * Status "Y" leads to UIUnionPayNew, and any other value, null included, leads to
	 * UISetPayPasswordFirst. The constant-first comparison keeps a null status from throwing.
	 */
	@Override
	public void findPayPwdSucc(PayPwdStatusBean result) {
		if ("Y".equals(result.status)) {
			startActivity(new Intent(UIUnionPayWebView.this, UIUnionPayNew.class));
		} else {
			startActivity(new Intent(UIUnionPayWebView.this, UISetPayPasswordFirst.class));
		}

		finish();
	}

	@OnClick({R.id.tv_header_left_btn})
	@Override
	public void onClick(View v) {
		// The header back button in the "main" flow opens the rights screen with the current bank
		// number before finishing. From any other source it only finishes.
		if (v.getId() == R.id.tv_header_left_btn) {
			if (!TextUtils.isEmpty(from) && "main".equals(from)) {
				CommonUtils.openRightsActivity(this, "auth", "false",AppPreferences.currentBankNo,"");
			}
			finish();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware Back steps back through the web view history while there is any, and leaves the
		// screen only once no earlier page is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int layoutResId() {
		return R.layout.layout_union_pay_show;
	}

	@Override
	protected WebView getWebView() {
		return mWebView;
	}

	private class UnionPayWebViewClient extends BaseWebViewClient implements DownloadListener {

		public UnionPayWebViewClient(Activity activity) {
			super(activity);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Once any page has finished, a URL containing frontRcvResponse or callback.action is
			// not loaded; instead the presenter queries the card by orderCode. All other URLs get
			// the base client's handling.
			if (isFinished && (url.contains("frontRcvResponse") || url.contains("callback.action"))) {
				mPresenterImpl.queryCardInfo(orderCode);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * The script is injected before isFinished is set, so interception can begin only after
		 * the first page's onPageFinished.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			AppLog.logVerbose("onPageFinished---" + url);
			injectJs();
			isFinished = true;
		}

		/**
		 * Downloads are not handled inside the web view: the URL is handed to an ACTION_VIEW
		 * intent for another app to open.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
									long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
