/*
 * Hosts an online card-application web page in a WebView and connects it to native screens,
 * sharing, login and other app events. initViews sets a login cookie, installs the clients and
 * script bridges, then loads either the intent URL or a default page with customer query
 * parameters. Page events drive a main-thread Handler that shows or hides the header share button
 * and stores share fields. The share button later reads those fields. EventBus messages,
 * registered in onStart and removed in onDestroy, let other components inject script calls, close
 * the screen or open follow-up screens.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppLog;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.utils.AppUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.share.bean.ShareContent;
import com.ng8.mobile.ui.share.popup.SharePopupWindow;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Reachable through the router path; callers may pass the extras "url", "from" and "sharedata",
 * which initViews reads.
 */
@Route(path = "/card/online")
public class UIOpenCardOnLine extends BaseWebActivity implements View.OnClickListener {


    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;
    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;
    @BindView(R.id.ll_open_online_root)
    LinearLayout mViewRoot;
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.rl_header_root)
    RelativeLayout mHeaderRoot;
    /**
     * Intent-supplied page address; when empty, initViews loads a default page instead.
     * setNativeHeaderVisibility also reads it.
     */
    private String url;
    private String sharedata;
    /**
     * The four share fields below are filled by pareShareData or by the Handler and are read only
     * when the share button is tapped.
     */
    private String mLink;
    private String mTitle;
    private String mContent;
    private String mImageUrl;
    /**
     * Intent extra compared with "commweb" in onMessage to decide whether the 3923 event is
     * forwarded.
     */
    private String from;
    /**
     * Message codes for the Handler; onPageStarted sends one of them on every page start.
     */
    private final static int SHOW_SHARE = 515;
    private final static int GONE_SHARE = 516;
    private ProgressBar progressBar;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The fields are overwritten only when a non-empty title is present. A JSON alert
            // without "title" yields an empty string from optString, so earlier share data
            // survives.
            if (bundle != null && !TextUtils.isEmpty((String) bundle.get("title"))) {
                mTitle = (String) bundle.get("title");
                mContent = (String) bundle.get("content");
                mLink = (String) bundle.get("link");
                mImageUrl = (String) bundle.get("image");
            }
            switch (msg.what) {
                case SHOW_SHARE:  //显示分享按钮
                    mIvRight.setVisibility(View.VISIBLE);
                    mIvRight.setBackgroundResource(R.drawable.icon_share_gray);
                    break;
                case GONE_SHARE: //隐藏分享按钮
                    // The null check lets a late page-start message arrive after views are unbound
                    // without crashing.
                    if (mIvRight != null)
                        mIvRight.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_introduction;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void initViews() {
        mTvTitle.setText(getResources().getString(R.string.creditcard_activity_openonline));
        CommonUtils.reportStatus(this, "load_card_on_line");
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        // The cookie is set before loadUrl so the very first request to the customer app host
        // already carries LOGINKEY.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());

        OpenCardWebClient webViewClient = new OpenCardWebClient(this);
        mWebView.setDownloadListener(webViewClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new MyWebChromeClient(this, handler));
        // The same bridge class is exposed under three global names, so page scripts can call
        // openNativePage through any of them.
        mWebView.addJavascriptInterface(new JavaScriptInterfaces(), "android");
        mWebView.addJavascriptInterface(new JavaScriptInterfaces(), "test");
        mWebView.addJavascriptInterface(new JavaScriptInterfaces(), "Android");
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);

        progressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
        mIvRight.setOnClickListener(this);
        // url must be assigned before setNativeHeaderVisibility runs, because that method reads
        // the field.
        url = getIntent().getStringExtra("url");
        setNativeHeaderVisibility();
        from = getIntent().getStringExtra("from");
        sharedata = getIntent().getStringExtra("sharedata");
        if (!TextUtils.isEmpty(sharedata)) {
            // Preloads share fields from the intent; page alerts can replace them later.
            pareShareData(sharedata);
        }
        String params = "customerNo=" + AppPreferences.getCustomerNo();
        params += "&appName=YS&appVersion=3.0.0&youmengId=YOUR_UMENG_ID&loginType=olduser&source=ZXBK";

        // Falls back to the special service base plus a fixed path when no URL was passed;
        // otherwise the caller's URL is used as is. In both cases the customer parameters are then
        // appended.
        String url0 = TextUtils.isEmpty(url) ? EnvironmentHelper.getInstance().getNgCustomerAppServiceSpecial() + "creditCardNew/src/index.html" : url;

        url0 = AppUtils.appendQueryParam(url0, params);
        mWebView.loadUrl(url0);
    }

    /**
     * 设置原生Header的可见性
     *
     */
    private void setNativeHeaderVisibility() {
        // The header is hidden only when the passed URL literally contains "isShowNavi=0"; the
        // default page always keeps it.
        if (!TextUtils.isEmpty(url) && url.contains("isShowNavi=0")) {
            mHeaderRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether a link should stay in the WebView with the login header. It compares hosts
     * case-insensitively against both known server bases. A URL with no parsable host returns
     * false, and equalsIgnoreCase against a null host also yields false.
     */
    private boolean isAppServerUrl(String target) {
        String host = hostOf(target);
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(hostOf(AppPreferences.getCustomerAppUrl()))
                || host.equalsIgnoreCase(hostOf(EnvironmentHelper.getInstance().getNgCustomerAppServiceSpecial()));
    }

    /**
     * Returns null for null or empty input; Uri.getHost itself returns null for relative or
     * scheme-less strings.
     */
    private static String hostOf(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Uri.parse(value).getHost();
    }

    /**
     * Missing keys become empty strings through optString, which later blocks sharing in onClick.
     * Malformed JSON shows a notice and leaves all four fields untouched.
     */
    private void pareShareData(String sharedata) {
        try {
            JSONObject json = new JSONObject(sharedata);
            mTitle = json.optString("title");
            mContent = json.optString("content");
            mLink = json.optString("link");
            mImageUrl = json.optString("image");
        } catch (Exception e) {
            CommonUtils.showNotify("\u8fd4\u56de\u6570\u636e\u6709\u8bef");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_right_btn:
                // Sharing needs all four fields non-empty. For example, data with a title but no
                // image shows the notice and opens no popup.
                if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mLink) && !TextUtils.isEmpty(mImageUrl)) {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setContent(mContent);
                    shareContent.setLink(mLink);
                    shareContent.setTitle(mTitle);
                    shareContent.setImageUrl(mImageUrl);
                    showMoreWindow(mViewRoot, shareContent);
                } else {
                    CommonUtils.showNotify("\u83b7\u53d6\u5206\u4eab\u6570\u636e\u5f02\u5e38");
                    return;
                }
                break;
            case R.id.tv_header_left_btn:
                // Mirrors the hardware back handling in onKeyDown: step back in page history first
                // and close the screen only at the first page.
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        private Activity activity;
        private Handler mHandler;

        public MyWebChromeClient(Activity activity, Handler handler) {
            super();
            this.activity = activity;
            this.mHandler = handler;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel msg = consoleMessage.messageLevel();
            ConsoleMessage.MessageLevel.ERROR.compareTo(msg);
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Every confirm() dialog is accepted at once without showing UI; returning true tells the
         * WebView the result was handled.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
            result.confirm();
            return true;
        }

        /**
         * Alerts act as a message channel rather than dialogs. JSON containing "title" carries
         * share data, and the literal "E0" means the session expired. Any other text is only
         * logged. result.confirm() is always called so the page script resumes.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            if (!TextUtils.isEmpty(message)) {
                Message tmp = Message.obtain();
                AppLog.logVerbose("messege=======" + message);
                if (message.startsWith("{") && message.contains("title")) {
                    sendJsonMessage(message, tmp);
                } else {
                    // On "E0" all stored preferences are cleared before the login screen opens,
                    // and this screen finishes so back does not return to the expired page.
                    if ("E0".equals(message)) {
                        CommonUtils.showNotify(UIOpenCardOnLine.this, "\u767b\u5f55\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u9646");
                        AppPreferences.clearAllData(UIOpenCardOnLine.this);
                        startActivity(new Intent(UIOpenCardOnLine.this, UILogin.class));
                        finish();
                    }

                }
            }
            result.confirm();
            return true;
        }

        /**
         * Repackages the parsed JSON into a Bundle and posts it to the Handler, so field updates
         * happen on the main thread. Parse failures show a notice and send nothing.
         */
        private void sendJsonMessage(String message, Message tmp) {

            try {
                JSONObject json = new JSONObject(message);
                String title = json.optString("title");
                String content = json.optString("content");
                String link = json.optString("link");
                String image = json.optString("image");
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("link", link);
                bundle.putString("image", image);
                tmp.setData(bundle);
                mHandler.sendMessage(tmp);
            } catch (Exception e) {
                CommonUtils.showNotify("\u8fd4\u56de\u6570\u636e\u6709\u8bef");
            }


        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Example: progress 40 makes the bar visible at 40 and sets the window feature to
            // 4000. Progress 100 hides the bar and sets 10000.
            if (progressBar != null) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                UIOpenCardOnLine.this.getWindow()
                        .setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // The page's own title replaces the fixed header text set in initViews.
            if (title != null && mTvTitle != null) {
                mTvTitle.setText(title);
            }
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Delivered on the main thread, so loadUrl and finish are called on the UI thread. For codes 6
     * and 7, msg.obj is placed unquoted inside the script call, so the sender must supply a valid
     * script expression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 6:
                mWebView.loadUrl("javascript:getEncryptObjByRSA("
                        + (String) msg.obj + ")");
                break;
            case 7:
                mWebView.loadUrl("javascript:decipheringInfo("
                        + (String) msg.obj + ")");
                break;
            case 8: {

                finish();
                break;
            }
            // The script receives the value returned by BaseJs_Bradge.checkAliPayInstalled for
            // this activity.
            case 10:
                mWebView.loadUrl("javascript:checkAliPayInstalled("
                        + BaseJs_Bradge.checkAliPayInstalled(this) + ")");
                break;
            case 11:
                finish();
                break;
            case 32:
                Intent intent = new Intent(this, UIImproveInformation.class);
                intent.putExtra("jumptohome", "Y");
                startActivity(intent);
                break;
            case 3923:
                // Only screens opened with from "commweb" re-post the event as 3932 with "zxbk";
                // others ignore 3923.
                if ("commweb".equals(from))
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(3932, "zxbk"));
                break;
            default:
                break;
        }

    }

    /**
     * The friend, circle and copy options must be set before init(), which runs before show(). Any
     * exception while building or showing the popup becomes a long toast instead of a crash.
     */
    private void showMoreWindow(View v, ShareContent content) {
        try {
            SharePopupWindow ppw = new SharePopupWindow(this, content);
            ppw.setShowFriend(true);
            ppw.setShowCircle(true);
            ppw.setShowCopy(true);
            ppw.init();
            ppw.show(v);
        } catch (Exception e) {
            Toast.makeText(this, "\u83b7\u53d6\u5206\u4eab\u6570\u636e\u5f02\u5e38", Toast.LENGTH_LONG).show();
        }
    }

    public class JavaScriptInterfaces extends BaseJs_Bradge {

        /**
         * Called from page script on a WebView background thread. The whole string is passed on as
         * the "url" extra. Content containing "operationalLocationFlag" opens UICommonWebView, any
         * other content opens UIADWebShow, and this screen always closes afterward. Null or empty
         * input does nothing.
         */
        @JavascriptInterface
        public void openNativePage(String nativePageJsonStr) {
            if (!TextUtils.isEmpty(nativePageJsonStr)) {
                Intent intent = null;
                if(nativePageJsonStr.contains("operationalLocationFlag")){
                    intent = new Intent(UIOpenCardOnLine.this, UICommonWebView.class);
                }else{
                    intent = new Intent(UIOpenCardOnLine.this, UIADWebShow.class);
                }
                intent.putExtra("url", nativePageJsonStr);
                UIOpenCardOnLine.this.startActivity(intent);
                UIOpenCardOnLine.this.finish();
            }
        }
    }

    private class OpenCardWebClient extends BaseWebViewClient implements DownloadListener {

        public OpenCardWebClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page function is called after every finished load, including in-page
            // navigations.
            view.loadUrl("javascript:setWebViewFlag()");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Share button visibility follows each new page. For example, a URL containing
            // "whetherShare=Y" posts 515 and shows the icon, while any other URL posts 516 and
            // hides it.
            if (url.contains("whetherShare=Y")) {
                HandlerUtils.sendMessage(handler, SHOW_SHARE);
            } else {
                HandlerUtils.sendMessage(handler, GONE_SHARE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(UIOpenCardOnLine.this)
                            .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                            .setPositiveButton("\u7acb\u5373\u5b89\u88c5",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                        }
                                    }).setNegativeButton("\u53d6\u6d88", null).show();
                }
            } else if (url.startsWith("http")) {
                if (isAppServerUrl(url)) {
                    Map<String, String> node = new HashMap<String, String>();
                    node.put("LOGINKEY", AppPreferences.getLoginKey());
                    view.loadUrl(url, node);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else {
                return true;
            }
            return true;
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // APK downloads open the other app when the package named here is installed. Every
            // other download, including APKs without that package, is handed to an ACTION_VIEW
            // intent.
            if (CommonUtils.isApkUrl(url) && CommonUtils.isPackageInstalled(UIOpenCardOnLine.this, "com.xinxiaoyao.blackrhino")) {
                CommonUtils.openBlackRhinoMain(UIOpenCardOnLine.this);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                UIOpenCardOnLine.this.startActivity(intent);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while page history exists. At the first page the screen finishes
        // and the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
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


    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids a second registration, which EventBus rejects with an exception, since
        // onStart runs on every return to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Checked first because unregistering an object that is not registered is not a no-op for
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
