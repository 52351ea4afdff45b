/*
 * Shows a web registration page reached by scanning and finishes the sign-in that the page
 * reports. onCreate appends fixed query parameters to the "url" extra and loads it into a WebView,
 * which stays hidden behind a loading animation. mHandler is handed to the chrome client and
 * switches on four message codes. Two codes reveal the page, one stores a parsed LoginBean into
 * AppContext, and one returns to the login screen. The view states are the loading layer, the page
 * and the error layer, and they are swapped by the handler, the retry button and
 * MyWebViewClient.onReceivedError.
 */
package com.bramelin.mobile.ui.login;

import com.ng8.mobile.ui.login.UIRegisterSuccess;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.A;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.service.DevStatcSrvc;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.PartnerBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class UIScanRegistWebShow extends Activity implements View.OnClickListener {
    private WebView webView;
    private TextView mTitle;
	private View mRlLoadingRoot;
	private View mIvLoading;
	private LinearLayout mLlNetError;
	private TextView mTvRetry;
	private AnimationDrawable drawable;
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_show);
        CookieSyncManager.createInstance(UIScanRegistWebShow.this);
        CookieManager.getInstance().setAcceptCookie(true);
        webView = (WebView) findViewById(R.id.ui_wv_001);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
        ProgressBar progressbar=(ProgressBar) findViewById(R.id.wv_main_progressbar);
		mRlLoadingRoot = findViewById(R.id.rl_interface_loading_root);
		mIvLoading = findViewById(R.id.iv_loading);
		mLlNetError = (LinearLayout) findViewById(R.id.ll_submain_net_error);
		mTvRetry = (TextView) findViewById(R.id.tv_submain_retry);
		mTvRetry.setOnClickListener(this);
		mRlLoadingRoot.setVisibility(View.VISIBLE);
		mLlNetError.setVisibility(View.GONE);
		drawable = (AnimationDrawable) mIvLoading.getBackground();
		drawable.start();

        webView.setVisibility(View.GONE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        String data = getIntent().getStringExtra("url");
        A.e("扫码注册url=====" + data);
        mTitle = (TextView) findViewById(R.id.main_head_title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new MyWebViewClient());
        webView.setWebViewClient(new MyWebViewClient());
        //2、设置WebChromeClient
        webView.setWebChromeClient(new MyWebChromeClient(this,mTitle, progressbar, mHandler));
        //补全url
        A.e("---------------" + data + "&registerSource=app");
			// The extra must already carry a query string, because the parameters are joined with
			// '&' and not '?'.
			webView.loadUrl(data + "&registerSource=app&companySources=KAYOU");
    }

	/**
	 * These are the msg.what codes MyHandler switches on, so a sender must post these exact
	 * values. Any other code is ignored.
	 */
	private static final int WEBVIEW_COMPLT = 900;
	private static final int WEBVIEW_SHOW = 1046;
    private static final int LOGIN_SUCCESS = 1047;
	private static final int LOGIN_ERROR = 1304;
    private Handler mHandler = new MyHandler();

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// The result is read for every message, but only LOGIN_SUCCESS uses it. With no data
			// attached, getData gives an empty Bundle and result is null.
			String result = (String) b.get("object");
			switch (msg.what) {
			// Unlike WEBVIEW_SHOW, this case leaves the error layer as it is.
			case WEBVIEW_COMPLT:
				drawable.stop();
				mRlLoadingRoot.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				break;
			case WEBVIEW_SHOW:
				drawable.stop();
				mRlLoadingRoot.setVisibility(View.GONE);
				mLlNetError.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				break;
			case LOGIN_SUCCESS:
				Gson gson = new Gson();
				if (!TextUtils.isEmpty(result)) {
					try {
						LoginBean bean = gson.fromJson(result,
								new TypeToken<LoginBean>() {
								}.getType());
						if (bean != null) {
							String userName = bean.userName;
							AppContext.setPhoneList(userName);
							AppContext.setUerName(UIScanRegistWebShow.this, userName);
							// isPerson is forced to "Y" before loginSuccess, which stores it
							// through setIsNewPerson.
							bean.isPerson = "Y";
							Tools.closeDialog();
							loginSuccess(bean);
							// The observer for this call opens the registration-success screen and
							// finishes this one, so navigation waits for that reply.
							MobileExtraserverModel.getInstance().checkNeedCut(mCheckNeedCutrObserver);
						} else {
							Tools.showNotify(UIScanRegistWebShow.this, getString(R.string.count_res_login_err));
						}
					} catch (Exception e) {
						Tools.showNotify("返回数据有误");
					}
				} else {
					Tools.showNotify(UIScanRegistWebShow.this, "返回的信息为空");
				}
				break;
			case LOGIN_ERROR:
				// The flags clear activities above an existing login screen, but this activity
				// does not call finish here.
				Intent intent = new Intent(UIScanRegistWebShow.this, UILogin.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		}
	}

    /**
     * Copies the session fields of the bean into AppContext. lk is stored both as the login key
     * and as the Lt login key.
     */
    private void loginSuccess(LoginBean loginBean) {
        AppContext.setCustomerNo(this, loginBean.cn);
        AppContext.setLoginKey(this, loginBean.lk);
        AppContext.setLtLoginKey(this, loginBean.lk);
        AppContext.setMacKey(this, loginBean.mk);// MAC密钥
        AppContext.setPKey(this, loginBean.pk);// P密钥
        AppContext.setCustomerType(this, loginBean.ct);// 用户类型
        AppContext.setOperatorType(this, loginBean.ot);
        AppContext.setLoginStatus(this, true);

        String newOC = loginBean.oc;
        // resetOC runs when no operator code is stored or the stored one differs. For example,
        // stored "A" and new "B" resets, stored "B" and new "B" does not, and an empty stored code
        // always resets.
        if (!TextUtils.isEmpty(AppContext.getOperatorCode())) {
            if (!AppContext.getOperatorCode().equals(newOC)) {
                resetOC(newOC);
            }
        } else {
            resetOC(newOC);
        }

        // The service is started only when a customer number came back.
        if (!TextUtils.isEmpty(loginBean.cn)) {
            startService(new Intent(this, DevStatcSrvc.class));
            startService(new Intent(this, DevStatcSrvc.class));
        }

        AppContext.setIsNewPerson(this,loginBean.isPerson);//判断进入个人还是集团
    }

    /**
     * Clears the init and update-args flags, stores the new code and deletes all devices. This way
     * nothing kept under the old operator code survives.
     */
    private void resetOC(String newOC){
        AppContext.setInitSuccess(this, false);
        AppContext.setUpdateArgsSucc(this, false);
        AppContext.setOperatorCode(this, newOC);
        AppContext.delAllDev(this);
    }

    private SimpleObserver<JSONEntity<PartnerBean>> mCheckNeedCutrObserver = new SimpleObserver<JSONEntity<PartnerBean>>() {
        @Override
        public void onParse(JSONEntity<PartnerBean> jsonEntity) {
            // onParse ignores the entity's contents and always moves on to UIRegisterSuccess.
            Intent intent = new Intent(getBaseContext(), UIRegisterSuccess.class);
            startActivity(intent);
            finish();
        }
    };

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_submain_retry:
				// Puts the screen back into its loading state. The page reappears only when the
				// handler gets WEBVIEW_COMPLT or WEBVIEW_SHOW again.
				webView.setVisibility(View.GONE);
				mLlNetError.setVisibility(View.GONE);
				mRlLoadingRoot.setVisibility(View.VISIBLE);
				drawable.start();
            	webView.reload();
            	break;
            case R.id.main_head_back:
            	finish();
            	break;
            default:
                break;
        }

    }

    /*
     * 监听回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and leaves the activity only when there is no page
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two separate instances are used, one as the download listener and one as the page client.
     * The download callback is empty, so downloads start nothing.
     */
    private class MyWebViewClient extends WebViewClient implements DownloadListener{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            A.i("onPageStarted----------url+" + url);
            A.i("view.getTitle()----------+" + view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView instead of being passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			A.e("网络异常" + errorCode + "---" + description + "---" + failingUrl);
			// A load error hides both the page and the loading layer and shows only the retry
			// layout.
			mLlNetError.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			mRlLoadingRoot.setVisibility(View.GONE);
			drawable.stop();
		}

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        }
    }

    protected void onDestroy() {
        super.onDestroy();
		// The animation was started in onCreate and on each retry, so it is stopped here.
		drawable.stop();
    }
}
