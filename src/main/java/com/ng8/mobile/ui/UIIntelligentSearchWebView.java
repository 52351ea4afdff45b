/*
 * Hosts a WebView that loads the page address passed in the launching intent, after seeding that
 * page's host with session, device and search cookies read from preferences. initViews reads the
 * intent extras, wires the WebView clients and JavaScript bridge, hides the native header when
 * asked, and sets cookies. onResume then loads the page, and onNewIntent swaps in a new address
 * and reloads. Page scripts call JavaScriptInterface to share or open other screens, while
 * EventBus messages handled in onMessage drive native actions and answer the page through
 * javascript: URLs. The url field is shared state read by the cookie helpers, the link filter in
 * CustomWebViewClient and onMessage.
 */
package com.ng8.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.utils.Tools;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVManager;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.share.popup.SharePopupWindow;
import com.ng8.mobile.ui.share.bean.ShareContent;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线问题界面,智能搜索结果展示页面
 */
public class UIIntelligentSearchWebView extends BaseWebActivity implements View.OnClickListener {

    @BindView(R.id.vv_rights_question)
    WebView mWebView;//问题内容
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;//标题
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;//网页加载进度条
    @BindView(R.id.ll_common_web_root)
    LinearLayout mViewRoot;//根视图
    /**
     * Address of the current page, from the "url" extra; replaced by onNewIntent and used as the
     * cookie host, the in-app link host and the page reloaded on resume.
     */
    private String url;
    /**
     * Sent to the page as the resultUrl cookie, so it must be read before any cookie helper runs.
     */
    private String mSearchContent;
    private String encodeResult;
    /**
     * Share fields written by each of the three share bridge methods; they persist between calls,
     * so a later call that fails to parse still sees the earlier values.
     */
    private String mLink;
    private String mTitle;
    private String mImageUrl;
    private String mContent;
    /**
     * Set once a page whose address contains "integralParadise" has been loaded, so later resumes
     * stop reloading it.
     */
    private boolean integralIsLoaded = false;
    /**
     * Assigned by each cookie helper; onResume dereferences it, so setCookies must have run before
     * the first resume.
     */
    private CookieManager cookieManager;

    private boolean jump;

    /**
     * Raw text from the "mauthorbean" extra, pasted verbatim into a javascript: call, so it must
     * already be a valid JavaScript expression such as a JSON object.
     */
    private String mAuthorBeanJson;
    private String mTaobaoUrl;
    @BindView(R.id.top_divider_line)
    ImageView mDividerLine;

    private boolean isShowFloatButton;
    private CommonHintDialog unFreezeDialog;

    /**
     * When true, the native header is hidden and message 15 writes the integral_tips preference
     * before closing.
     */
    private boolean isFromjfzx;

    /**
     * Event name counted through Tools.figureCount when the start address carries one of the fail
     * markers.
     */
    private String event_id = "load_login_intercept";
    @BindView(R.id.rl_header_root)
    RelativeLayout nativeHeaderRoot;

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_question_show;
    }

    /**
     * Order matters here: url is read before setStatusBar and setNativeHeaderVisibility, which
     * call contains on it, and mSearchContent is read before setCookies, which writes it as a
     * cookie.
     */
    @Override
    public void initViews() {

        // Lets the layout shrink for the keyboard and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //WEBVIEW 下载
        mWebView.setDownloadListener(new CustomWebViewClient(this));
        // Separate CustomWebViewClient instances act as download listener and as page client;
        // neither holds state of its own.
        mWebView.setWebViewClient(new CustomWebViewClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
        // The same bridge methods are exposed to page scripts under three global names, so pages
        // using any of them reach this activity.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "test");
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);

        url = getIntent().getStringExtra("url");
        mSearchContent = getIntent().getStringExtra("searchContent");
        encodeResult = getIntent().getStringExtra("encodeResult");

        setStatusBar();//设置状态栏

        jump = getIntent().getBooleanExtra("jump", false);
        mAuthorBeanJson = getIntent().getStringExtra("mauthorbean");
        isFromjfzx = getIntent().getBooleanExtra("isfromjfzx", false);
        setNativeHeaderVisibility();
        // Counts the event only for a non-empty start address containing "qq_fail" or
        // "wangyi_fail".
        if (!TextUtils.isEmpty(url)){
            if (url.contains("qq_fail")||url.contains("wangyi_fail")){
                Tools.figureCount(this,event_id);
            }
        }
        setCookies(url);

    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * Makes the status bar transparent with dark icons only when the address asks for it with
     * immersive=1.
     */
    private void setStatusBar() {
        if (url.contains("immersive=1")) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
    }

    /**
     * Any one of three triggers hides both the header and its divider: isShowNavi=0 in the
     * address, isFromjfzx, or the hide_title_bar extra. None of them shows the header again, and
     * onNewIntent does not re-run this.
     */
    private void setNativeHeaderVisibility() {
        if (url.contains("isShowNavi=0")) {
            nativeHeaderRoot.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }

        if (isFromjfzx) {
            nativeHeaderRoot.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra("hide_title_bar", false)) {
            nativeHeaderRoot.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * mWebView 设置Cookies
     *
     * @param url url
     */
    public void setCookies(String url) {
        // Below Lollipop, cookies are pushed to the WebView through CookieSyncManager.sync; from
        // Lollipop on, CookieManager.flush writes them to storage.
        CookieSyncManager cookieSyncManager = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        String domain = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "APP_NAME=YOUSHUA");
        cookieManager.setCookie(domain, "APP_VERSION=3.0.0");
        cookieManager.setCookie(domain, "LOGINKEY=" + AppPreferences.getTerminalInfo());
        cookieManager.setCookie(domain, "PHONENO=" + AppPreferences.getLoginName());
        cookieManager.setCookie(domain, "CUSTOMERNO=" + AppPreferences.getCustomerNo());
        cookieManager.setCookie(domain, "deviceID=" + AppPrefs.getInstance().getPhoneUid());
        cookieManager.setCookie(domain, "headImgUrl=" + AppPreferences.getMesUrl() + "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo() + "&phoneNo=" + AppPreferences.getLoginName());
        cookieManager.setCookie(domain, "customerName=" + AppPreferences.getCustomerTerminalNo());
        cookieManager.setCookie(domain, "accessToken=" + AppPrefs.getInstance().getAccessToken());
        cookieManager.setCookie(domain, "authToken =" + AppPrefs.getInstance().getVipAccountToken());
        cookieManager.setCookie(domain, "resultUrl =" + mSearchContent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != cookieSyncManager) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }

    }

    /**
     * Adds only the isAuthorizeSec=true marker to the current page's host; handleAuthInfo calls it
     * after answering the page's authorization request.
     */
    public void setCookie() {
        CookieSyncManager cookieSyncManager = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        String domain = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "isAuthorizeSec=true");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != cookieSyncManager) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }
    }

    private void jumpTaobao() {
    }

    /**
     * setIntent makes later getIntent calls return the new extras. Only url and mSearchContent are
     * refreshed; the header flags and the other fields keep their first-launch values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        String newUrl = getIntent().getStringExtra("url");
        url = newUrl;
        mSearchContent = getIntent().getStringExtra("searchContent");
        // The resultUrl cookie is refreshed before loadUrl so the new page's first request already
        // carries it.
        setSearchContentCookie(newUrl);
        mWebView.loadUrl(newUrl);
    }

    /**
     * mWebView 设置Cookies
     *
     * @param url url
     */
    public void setSearchContentCookie(String url) {
        CookieSyncManager cookieSyncManager = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        // Rewrites only the resultUrl cookie, leaving the other session cookies set by setCookies
        // in place.
        String domain = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "resultUrl =" + mSearchContent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != cookieSyncManager) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新设置cookie
        String cookieStr = cookieManager.getCookie(url);
        // Reseeds all cookies when the host has cookies but PHONENO is missing from them; an empty
        // cookie string skips the reseed.
        if (!TextUtils.isEmpty(cookieStr) && !(cookieStr.contains("PHONENO"))) {
            setCookies(url);
        }
        // Until the flag is set, every resume reloads url. For an address containing
        // "integralParadise", the first resume sets the flag and loads the page, and later resumes
        // keep the page as it is.
        if (!integralIsLoaded) {
            //如果是积分中心进入,进行标示
            if (url.contains("integralParadise")) {
                integralIsLoaded = true;
            }
            mWebView.loadUrl(url);
        }

    }

    /**
     * 弹出分享窗体
     *
     * @param view         显示在view下面
     * @param shareContent 实体类
     */
    private void showMoreWindow(View view, ShareContent shareContent) {
        // Any failure while building or showing the share popup is turned into a toast instead of
        // an exception.
        try {
            SharePopupWindow pop = new SharePopupWindow(this, shareContent);
            pop.setShowFriend(true);
            pop.setShowCircle(true);
            pop.setShowCopy(true);
            pop.init();
            pop.show(view);
        } catch (Exception e) {
            Toast.makeText(this, "获取分享数据异常", Toast.LENGTH_LONG).show();
        }

    }

    // 定义一个类来给JS调用
    public class JavaScriptInterface extends BaseJs_Bradge {

        /**
         * js 调用显示分享弹窗
         *
         * @param shareInfo 分享实体类的字符串信息
         */
        @JavascriptInterface
        public void showShareMenu(String shareInfo) {
            // optString turns missing keys into empty strings, so a payload lacking "image" fails
            // the check below; malformed JSON leaves the earlier field values in place.
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All four of title, content, link and image are needed before the share popup opens;
            // otherwise the user gets a notice.
            if (TextUtils.isEmpty(mTitle)
                    || TextUtils.isEmpty(mContent)
                    || TextUtils.isEmpty(mLink)
                    || TextUtils.isEmpty(mImageUrl)) {
                CommonUtils.showNotify("获取分享数据异常");
                return;
            }
            ShareContent shareContent = new ShareContent();
            shareContent.setContent(mContent);
            shareContent.setLink(mLink);
            shareContent.setTitle(mTitle);
            shareContent.setImageUrl(mImageUrl);
            showMoreWindow(mViewRoot, shareContent);

        }


        /**
         * js 调用，解析分享数据
         *
         * @param shareInfo 分享实体类的字符串信息
         */
        @JavascriptInterface
        public void cacheShareData(String shareInfo) {
            // Parses like showShareMenu and stores the four values in the activity fields without
            // opening any popup.
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(mTitle)
                    || TextUtils.isEmpty(mContent)
                    || TextUtils.isEmpty(mLink)
                    || TextUtils.isEmpty(mImageUrl)) {
                Tools.showNotify(UIIntelligentSearchWebView.this, "获取分享数据异常");
                return;
            }
            ShareContent shareContent = new ShareContent();
            shareContent.setContent(mContent);
            shareContent.setLink(mLink);
            shareContent.setTitle(mTitle);
            shareContent.setImageUrl(mImageUrl);
        }


        /**
         * js 调用，解析分享信息
         *
         * @param shareInfo 分享实体类的字符串信息
         */
        @JavascriptInterface
        public void cacheShareInfo(String shareInfo) {
            // Same parsing and check as cacheShareData, reached under a different script-side
            // name.
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(mTitle)
                    || TextUtils.isEmpty(mContent)
                    || TextUtils.isEmpty(mLink)
                    || TextUtils.isEmpty(mImageUrl)) {
                Tools.showNotify(UIIntelligentSearchWebView.this, "获取分享数据异常");
                return;
            }
            ShareContent shareContent = new ShareContent();
            shareContent.setContent(mContent);
            shareContent.setLink(mLink);
            shareContent.setTitle(mTitle);
            shareContent.setImageUrl(mImageUrl);
        }

        /**
         * j2c:打开链接
         *
         * @param url 链接实体类的字符串信息
         */
        @JavascriptInterface
        public void openUrl(String url) {
            // Hands the address to whatever app handles ACTION_VIEW for its scheme.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UIIntelligentSearchWebView.this.startActivity(intent);
        }

        /**
         * 打开在线办卡页面
         *
         * @param cardIntroUrl 链接
         * @param cardDesc     share data
         */
        @JavascriptInterface
        public void openCardPage(String cardIntroUrl, String cardDesc) {
            // Opens the online card screen with the address and the raw share text, tagged as
            // coming from "commweb"; an empty address does nothing.
            if (!TextUtils.isEmpty(cardIntroUrl)) {
                Intent intent = new Intent(UIIntelligentSearchWebView.this, UIOpenCardOnLine.class);
                intent.putExtra("url", cardIntroUrl);
                intent.putExtra("from", "commweb");
                intent.putExtra("sharedata", cardDesc);
                UIIntelligentSearchWebView.this.startActivity(intent);
            }
        }

        /**
         * 打开广告页面
         *
         * @param adUrl 广告页面链接
         */
        @JavascriptInterface
        public void openAdPage(String adUrl) {
            // Opens the ad screen tagged "commweb"; an empty address does nothing.
            if (!TextUtils.isEmpty(adUrl)) {
                Intent intent = new Intent(UIIntelligentSearchWebView.this, UIADWebShow.class);
                intent.putExtra("url", adUrl);
                intent.putExtra("from", "commweb");
                UIIntelligentSearchWebView.this.startActivity(intent);
            }
        }

        /**
         * 浏览器打开链接
         *
         * @param flag 链接
         */
        @JavascriptInterface
        public void openBrowser(String flag) {
            // Builds a plain VIEW intent so the system picks an external app for the address.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(flag);
            intent.setData(content_url);
            UIIntelligentSearchWebView.this.startActivity(intent);
        }

        /*发送分享事件到 EventBus*/
        @JavascriptInterface
        public void sendShareEvent() {
            // Posted sticky, so a subscriber that registers after this call still receives the
            // message with what set to 37.
            Message msg2 = Message.obtain();
            msg2.what = 37;
            EventBus.getDefault().postSticky(msg2);

        }
    }

    /**
     * Decides, per link, whether to load it inside this WebView or hand it to another app, updates
     * the header title, and routes downloads.
     */
    private class CustomWebViewClient extends BaseWebViewClient implements DownloadListener {
        public CustomWebViewClient(Activity act) {
            super(act);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // url没指向网络资源，如alipay://xxx之类的
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // Alipay-style schemes are never loaded in the WebView; if no installed app takes
                // the intent, startActivity throws and the install prompt appears.
                try {
                    UIIntelligentSearchWebView.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(UIIntelligentSearchWebView.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> onInstallAlipayClick(dialog, which))
                            .setNegativeButton("取消", null)
                            .show();
                }
                // Each branch returns true, so the WebView never navigates on its own; in-app
                // navigation happens only through the explicit loadUrl below.
                return true;
            } else if (isAppHost(url)) {
                // Links on the app's own host or on the current page's host stay inside this
                // WebView.
                view.loadUrl(url);
                return true;
            } else {
                // Any other link goes to an external app; if none handles it, the error is only
                // printed and the WebView stays on the current page.
                try {
                    UIIntelligentSearchWebView.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        private boolean isAppHost(String target) {
            String host = target == null ? null : Uri.parse(target).getHost();
            if (host == null) {
                return false;
            }
            String customerApp = AppPreferences.getCustomerAppUrl();
            return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                    || (UIIntelligentSearchWebView.this.url != null && host.equalsIgnoreCase(Uri.parse(UIIntelligentSearchWebView.this.url).getHost()));
        }

        /**
         * Opens Alipay's download page in an external viewer when the user accepts the install
         * prompt.
         */
        private void onInstallAlipayClick(DialogInterface dialog, int which) {
            Uri uri = Uri.parse("https://d.alipay.com");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            UIIntelligentSearchWebView.this.startActivity(it);
        }

        /**
         * Copies the loaded page's title into the native header; a null title leaves the header
         * text unchanged.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.logInfo("onPageFinished() url: " + url);
            if (null != view.getTitle() && null != mTvTitle) {
                mTvTitle.setText(view.getTitle());
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // A custom-scheme download opens the partner app when its package is installed;
            // otherwise the address goes to a VIEW intent.
            boolean isCustomScheme = CommonUtils.isCustomScheme(url);
            if (isCustomScheme && CommonUtils.isPackageInstalled(UIIntelligentSearchWebView.this, "com.xinxiaoyao.blackrhino")) {
                CommonUtils.openPartnerApp(UIIntelligentSearchWebView.this);
                return;
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UIIntelligentSearchWebView.this.startActivity(intent);
        }
    }

    /**
     * The header back button steps back through WebView history and closes the screen only when
     * there is no history left.
     */
    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                if (null != mWebView) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Back with history navigates back and consumes the key; without history, finish is called and
     * the key still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (null != mWebView) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The WebView is destroyed after the superclass teardown, and the immersion bar state is
     * released first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (null != mWebView) {
            mWebView.destroy();
        }
    }

    /**
     * Runs on the main thread, which the WebView loadUrl calls below require. Each case keys on
     * msg.what and reads msg.obj as the payload where one is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Maps the share result text to a callback name; any other text passes an empty
            // string. The page is not called back when url contains "tenYuanStorm".
            case 3923:
                String result = (String) msg.obj;
                String strCallback = "";
                if ("微信".equals(result)) {
                    strCallback = "shareFriend";
                } else if ("朋友圈".equals(result)) {
                    strCallback = "shareCircle";
                }
                if(!url.contains("tenYuanStorm")) {
                    mWebView.loadUrl("javascript:wxCallback('" + strCallback + "')");
                }
                break;
            case 35:
                String rtnMsg = (String) msg.obj;
                openJDMethod(rtnMsg);//调用jd处理
                break;
            case 8://关闭当前页面
                this.finish();
                break;
            // Makes the main tab current, opens the navigation screen and closes this one.
            case 21:
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(new Intent(this, UINavi.class));
                finish();

                break;
            case 17:
                // Loads the address in msg.obj into this WebView; a null or empty payload is
                // ignored.
                String exchangeUrl = (String) msg.obj;
                if (TextUtils.isEmpty(exchangeUrl)) return;
                mWebView.loadUrl(exchangeUrl);
                break;

            case 11:
                finish();
                break;

            // Logs the confirm click, and for screens opened with isFromjfzx sets integral_tips to
            // "needtip" only when check_integral_tips is empty, clearing it otherwise, before
            // closing.
            case 15:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_grantXNHY_clickConfirm", "", "", "", ""));
                if (isFromjfzx) {
                    if (TextUtils.isEmpty(MMKVManager.decodeString("check_integral_tips"))) {
                        MMKVManager.encodeString("integral_tips", "needtip");
                    } else {
                        MMKVManager.encodeString("integral_tips", "");
                    }

                }
                finish();

                break;
            // Logs the click, then asks the gateway for authorization data that handleAuthInfo
            // passes to the page.
            case 16:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickLookAfterGrantXNHYOver", "", "", "", ""));
                initAuthInfo();
                break;
            case 19:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickToXNHY", "", "", "", ""));
                // An empty address opens the partner home; the early return ends handling the same
                // way break would.
                String partnerUrl = (String) msg.obj;
                if (TextUtils.isEmpty(partnerUrl)) {
                    CommonUtils.openPartnerHome(this);
                    return;
                }
                CommonUtils.openPartnerPage(this, partnerUrl);
                break;
            // Both codes call authorization with the stored intent JSON; a missing extra becomes
            // the literal text null.
            case 18:
            case 20:
                mWebView.loadUrl("javascript:authorization(" + mAuthorBeanJson + ")");
                break;
            // msg.obj is concatenated unquoted, so its string form must already be a valid
            // JavaScript argument.
            case 6:
                mWebView.loadUrl("javascript:getEncryptObjByRSA(" + msg.obj + ")");
                break;
            case 7:
                mWebView.loadUrl("javascript:decipheringInfo(" + msg.obj + ")");
                break;

            case 32:
                Intent intent = new Intent(this, UIImproveInformation.class);
                intent.putExtra("jumptohome", "Y");
                startActivity(intent);
                break;
            // Answers the page with true or false, depending on whether Alipay is installed.
            case 10:
                boolean isAliPayInstalled = BaseJs_Bradge.checkAliPayInstalled(this);
                mWebView.loadUrl("javascript:checkAliPayInstalled(" + isAliPayInstalled + ")");
                break;
            // Opens the ad screen with the floating button enabled; the flag stays true for the
            // rest of this screen's life.
            case 33:
                String adUrl = (String) msg.obj;
                isShowFloatButton = true;
                Intent intentAd = new Intent(UIIntelligentSearchWebView.this, UIADWebShow.class);
                intentAd.putExtra("url", adUrl);
                intentAd.putExtra("isShowFloatButton", isShowFloatButton);
                startActivity(intentAd);
                break;
            default:
                break;
        }

    }

    private void openJDMethod(String rtnMsg) {
    }

    /**
     * Opens the address in an external viewer as a new task.
     */
    private void openWithBrowser(String rtnMsg) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(rtnMsg);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);

    }

    /**
     * Empty or null messages produce no toast.
     */
    private void showNotify(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            IconToast.showShort(this, msg);
        }
    }

    /**
     * 获取用户积分授权信息
     */
    private void initAuthInfo() {
        // Requests the user's authorization data through the gateway; the subscription is
        // registered with the activity through addSubscription.
        addSubscription(GatewayService.getInstance().initAuthInfo(new GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>>() {
            @Override
            public void onParse(JSONEntity<CheckGrantAuthorBean> data) {
                JSONEntity<CheckGrantAuthorBean> entity = (JSONEntity) data;
                handleAuthInfo(entity);
            }

            public void handleAuthInfo(JSONEntity<CheckGrantAuthorBean> entity) {

                // Only when both data and authToken are non-empty is the bean serialized with Gson
                // and passed as a JavaScript object; otherwise authorization is called with no
                // argument.
                if (null != entity && entity.getData() != null && !TextUtils.isEmpty(entity.getData().data) && !TextUtils.isEmpty(entity.getData().authToken)) {
                    mWebView.loadUrl("javascript:authorization(" + (new Gson().toJson(entity.getData())).toString() + ")");
                } else {
                    mWebView.loadUrl("javascript:authorization()");
                }
                // Runs in both branches, so the isAuthorizeSec cookie is set for the current host
                // whether or not data was returned.
                setCookie();
            }

        }));

    }

}
