/*
 * Hosts a general-purpose in-app web page. It reads the target URL and flags from the launching
 * Intent, sets up the WebView with script bridges and a combined navigation and download client,
 * and loads the page on resume after appending account query parameters and seeding cookies for
 * the page host. Messages delivered on the event bus are handled by onMessage, which switches on
 * their what code to call back into the page through javascript: URLs, open other screens, share,
 * dial or finish. Several launches are gated by chained account checks that show a dialog and stop
 * at the first failing condition. A background icon request fills a fallback URL used by two
 * message cases, and WebView cookies are removed when the activity is destroyed.
 */
package com.ng8.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.utils.MMKVManager;
import com.zenvito.utils.Tools;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.client.bean.request.CommonJSBean;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.jsbridge.CommonWebviewJSBridge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.share.popup.SharePopupWindow;
import com.ng8.mobile.ui.share.bean.ShareContent;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardRePaymentMain;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the router under this path; callers pass the page URL and optional flags as
 * Intent extras, which initViews reads.
 */
@Route(path = "/commom/webview")
public class CommonWebView extends BaseWebActivity implements View.OnClickListener {

    /**
     * Root layout, used as the anchor view when the share popup is shown.
     */
    @BindView(R.id.ll_common_web_root)
    LinearLayout mViewRoot;
    /**
     * The single page WebView: configured in initViews, loaded in onResume and destroyed in
     * onDestroy.
     */
    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;
    /**
     * Header title, filled from the page title each time a page finishes loading.
     */
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.top_divider_line)
    ImageView mDividerLine;
    /**
     * Native header, hidden together with the divider line by setNativeHeaderVisibility.
     */
    @BindView(R.id.rl_header_root)
    RelativeLayout nativeHeaderRoot;
    /**
     * Page URL from the Intent; onResume replaces it with the version carrying the appended
     * account parameters, so later substring checks see that form.
     */
    private String url;
    /**
     * Becomes true only for a URL containing integralParadise, which stops onResume from reloading
     * that page on later resumes.
     */
    private boolean integralIsLoaded = false;
    /**
     * Event id passed to Tools.figureCount when the page opens with a failure marker in its URL.
     */
    private String event_id = "load_login_intercept";
    /**
     * JSON text from the Intent, inserted unchanged into the authorization script call for message
     * codes 18 and 20.
     */
    private String mAuthorBeanJson;
    /**
     * These four share fields are overwritten by each share message (codes 25, 26 and 27) and read
     * right after parsing.
     */
    private String mImageUrl;
    private String mContent;
    private String mTitle;
    private String mLink;

    @Override
    public void initViews() {
        // Kept only to be forwarded to UIConsume when message 14 passes its checks.
        companyInfoBean = (InsuranceCompanyInfo) getIntent().getSerializableExtra("companyInfoBean");
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so focused page
        // fields stay visible.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WebSettingsConfigurator.create().configure(mWebView);
        // Two separate CommonWebClient instances are created, one serving downloads and one
        // serving navigation; they share no state of their own.
        mWebView.setDownloadListener(new CommonWebClient(this));
        mWebView.setWebViewClient(new CommonWebClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress));
        // The same bridge type is exposed to page scripts under three global names, so a page
        // using any of these names reaches native code.
        mWebView.addJavascriptInterface(new CommonWebviewJSBridge(), "android");
        mWebView.addJavascriptInterface(new CommonWebviewJSBridge(), "test");
        mWebView.addJavascriptInterface(new CommonWebviewJSBridge(), "Android");
        addJavascriptInterface();
        // No null check follows: setNativeHeaderVisibility, onResume and the back handlers call
        // contains on url, so a launch must supply this extra.
        url = getIntent().getStringExtra("url");
        // Must run after url is read, because it inspects the URL text.
        setNativeHeaderVisibility();
        // hasRisk feeds commonCheckStatus, jump is forwarded to the security screen and mShowSm to
        // UIConsume.
        hasRisk = getIntent().getBooleanExtra("hasRisk", false);
        jump = getIntent().getBooleanExtra("jump", false);
        mShowSm = getIntent().getStringExtra("show_sm");
        mAuthorBeanJson = getIntent().getStringExtra("mauthorbean");
        isFromjfzx = getIntent().getBooleanExtra("isfromjfzx", false);
        // Counts an entry event under event_id when the URL carries either failure marker.
        if(!TextUtils.isEmpty(url) && url.contains("qq_fail") || url.contains("wangyi_fail")){
            Tools.figureCount((Context) this,event_id);
        }
        // Seeds cookies for the page host before the first load in onResume; it also assigns
        // cookieManager, which onResume reads.
        setCookies(url);
    }

    @Override
    protected WebView getWebView() {
        // Hands the base activity the WebView bound from the layout.
        return mWebView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra defaults to false, so account parameters are appended unless the caller opts
        // out explicitly.
        if (getIntent().getBooleanExtra("no_special_handle_url_required", false) != true) {
            String customerNo;
            //添加特殊处理url
            if ("noCustomerNo".equals(com.ng8.mobile.AppPreferences.getCustomerNo())) {
                customerNo = com.ng8.mobile.AppPreferences.getLoginName();
            } else {
                customerNo = com.ng8.mobile.AppPreferences.getCustomerNo();
            }
            // Builds a query string such as
            // customerNo=X&operatorCode=Y&loginKey=Z&version=3.0.0&reqFrom=ky from current
            // preferences.
            String param = "customerNo=" + customerNo +
                    "&operatorCode=" + com.ng8.mobile.AppPreferences.getOperatorCode() +
                    "&loginKey=" + com.ng8.mobile.AppPreferences.getTerminalInfo() +
                    "&version=3.0.0" +
                    "&reqFrom=ky";
            // The url field itself is replaced, so isInstalMent, onKeyDown and onClick all test
            // the URL with these parameters added.
            url = com.zenvito.utils.AppUtils.appendQueryParam(url, param);
        }

        // Relies on cookieManager having been assigned by setCookies, which initViews calls.
        String cookies = cookieManager.getCookie(url);
        // Cookies are seeded again only when some cookie string exists for the URL but lacks
        // PHONENO; an empty or null string skips reseeding.
        if (!TextUtils.isEmpty(cookies) && !cookies.contains("PHONENO")) {
            setCookies(url);
        }
        // Because the flag is set only for integralParadise URLs, every other page is reloaded and
        // the icons are requested again on each resume, while that page loads once.
        if (!this.integralIsLoaded) {
            if (url.contains("integralParadise")) {
                this.integralIsLoaded = true;
            }
            this.mWebView.loadUrl(this.url);
            // The icon response fills XYKDHUrl asynchronously, which message codes 5 and 30 use as
            // a fallback.
            this.addSubscription(GatewayService.getInstance().getIcons(this.getFunctionIconCall));
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_common_webview;
    }

    private void setStatusBar() {
        if (!TextUtils.isEmpty(url) && url.contains("immersive=1")) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
    }

    private void setNativeHeaderVisibility() {
        // Any one of the three conditions hides both the native header and its divider line.
        if (this.url.contains("isShowNavi=0") || isFromjfzx || getIntent().getBooleanExtra("hide_title_bar", false)) {
            nativeHeaderRoot.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    /**
     * 设置cookies
     *
     * @param url
     */
    public void setCookies(String url) {
        // Before API 21, CookieSyncManager has to be created before CookieManager is used and is
        // then synced to persist cookies.
        CookieSyncManager cookieSyncManager = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        // Cookies are set against the host only, so they apply to that host regardless of the URL
        // path.
        String domainName = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each call stores one name=value pair; the values are read from preferences at call time,
        // so calling again refreshes them.
        cookieManager.setCookie(domainName, "APP_NAME=YOUSHUA");
        cookieManager.setCookie(domainName, "APP_VERSION=3.0.0");
        cookieManager.setCookie(domainName, "LOGINKEY=" + AppPreferences.getTerminalInfo());
        cookieManager.setCookie(domainName, "PHONENO=" + AppPreferences.getLoginName());
        cookieManager.setCookie(domainName, "CUSTOMERNO=" + AppPreferences.getCustomerNo());
        cookieManager.setCookie(domainName, "deviceID=" + AppPrefs.getInstance().getPhoneUid());
        cookieManager.setCookie(domainName, "headImgUrl=" + AppPreferences.getMesUrl() + "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo());
        cookieManager.setCookie(domainName, "customerName=" + AppPreferences.getCustomerTerminalNo());
        cookieManager.setCookie(domainName, "accessToken=" + AppPrefs.getInstance().getAccessToken());
        cookieManager.setCookie(domainName, "authToken =" + AppPrefs.getInstance().getVipAccountToken());//授权authToken
        // Persists the cookies: sync on old platforms, flush on API 21 and later.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Adds a single isAuthorizeSec=true cookie for the current page host; called once the
     * authorization response has been handled.
     */
    public void setCookie() {
        CookieSyncManager cookieSyncManager = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        String domainName = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domainName, "isAuthorizeSec=true");
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }
    }

    /**
     * 分享框
     *
     * @param view
     */
    private void showMoreWindow(View view, ShareContent shareContent) {
        try {
            // Any exception while building or showing the popup ends in a toast rather than a
            // crash.
            SharePopupWindow sharePopupWindow = new SharePopupWindow(CommonWebView.this, shareContent);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setTouchable(true);
            sharePopupWindow.setShowFriend(true);
            sharePopupWindow.setShowCircle(true);
            sharePopupWindow.setShowCopy(true);
            sharePopupWindow.init();
            // Shown as a drop-down below the given view, which onMessage passes as mViewRoot.
            sharePopupWindow.showAsDropDown(view);
        } catch (Exception e) {
            android.widget.Toast.makeText(this, "获取分享数据异常", android.widget.Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Serves both as the WebView navigation client and as its download listener.
     */
    private class CommonWebClient extends BaseWebViewClient implements DownloadListener {
        public CommonWebClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment-app scheme links open in an external app; if nothing can handle them,
            // startActivity throws and a dialog offers an install page or cancel.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    CommonWebView.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(CommonWebView.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    CommonWebView.this.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                // The link is always consumed, whether or not the external app opened.
                return true;
            } else if (url.startsWith("umeng")) {
                try {
                    URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isAppHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    CommonWebView.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the WebView never navigates on its own; every link goes through
            // the branches above.
            return true;
        }

        private boolean isAppHost(String target) {
            // A null target or a URL without a host, such as a bare scheme, yields false.
            String host = target == null ? null : Uri.parse(target).getHost();
            if (host == null) {
                return false;
            }
            // Matches case-insensitively against the customer app URL host or the host of the page
            // this activity opened, so hosts that differ only in letter case match.
            String customerApp = AppPreferences.getCustomerAppUrl();
            return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                    || (CommonWebView.this.url != null && host.equalsIgnoreCase(Uri.parse(CommonWebView.this.url).getHost()));
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Mirrors the page title into the native header once the page finishes.
            if (webView.getTitle() != null && mTvTitle != null) {
                mTvTitle.setText(webView.getTitle());
            }

            // Calls Activity.setTitle, which is separate from the mTvTitle text set just above.
            if (s.contains("fission/rule")) {
                setTitle("提现规则");
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Only when the URL matches and the named package is installed does the helper open
            // that app; otherwise the download URL is handed to the system viewer.
            if (CommonUtils.isBlackRhinoUrl(url) && CommonUtils.isPackageInstalled((Context) CommonWebView.this, "com.xinxiaoyao.blackrhino")) { //读取包名是否安装黑犀牛APP
                CommonUtils.openBlackRhinoMain(CommonWebView.this);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs on the main thread, so WebView calls and activity launches below are allowed; msg.obj
     * holds a different payload type depending on what.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        CommonJSBean param;
        Intent intent;
        switch (msg.what) {
            case 10: {
                // The boolean becomes a literal true or false argument of the page function.
                boolean isInstall = BaseJs_Bradge.checkAliPayInstalled(this);//判断支付宝是否安装
                mWebView.loadUrl("javascript:checkAliPayInstalled(" + isInstall + ")");
                break;
            }
            case 14: {
                // Opens the consume screen only after every commonCheckStatus condition passes,
                // then closes this page.
                if (commonCheckStatus()) {
                    com.ng8.mobile.AppPreferences.initDeviceSdk(this, com.ng8.mobile.AppPreferences.getCurrentDeviceType());/*选择设备类型*/
                    Intent intent2 = new Intent();
                    intent2.setClass(this, UIConsume.class);
                    intent2.putExtra("authorAndPay", true);
                    intent2.putExtra("companyInfoBean", this.companyInfoBean);
                    intent2.putExtra("show_sm", mShowSm);
                    startActivity(intent2);
                    finish();
                }
                break;
            }
            case 15:
                // Logs the event; for a launch from the points centre, integral_tips is set to
                // needtip when check_integral_tips is empty and cleared otherwise, before closing.
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_grantXNHY_clickConfirm", "", "", "", ""));
                if (isFromjfzx) {
                    String isToast = MMKVManager.decodeString("check_integral_tips");
                    if (TextUtils.isEmpty(isToast)) {
                        MMKVManager.encodeString("integral_tips", "needtip");
                    } else {
                        MMKVManager.encodeString("integral_tips", "");
                    }
                }
                finish();
                break;
            case 16: //授权重新加载页面数据
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickLookAfterGrantXNHYOver", "", "", "", ""));
                // Asks the gateway for authorization data; the result is pushed into the page by
                // initAuthInfo.
                initAuthInfo();
                break;
            case 19://跳转到授权页面
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickToXNHY", "", "", "", ""));
                // An empty URL leads to CommonUtils.onPauseHook, a non-empty one to
                // CommonUtils.reportError with that URL.
                String authorUrl = (String) msg.obj;
                if (TextUtils.isEmpty(authorUrl)) {
                    CommonUtils.onPauseHook(this);
                } else {
                    CommonUtils.reportError((Context) this, authorUrl);
                }
                break;
            case 18: //初始化授权
            case 20:
                // The JSON text is inserted unchanged; if the extra was absent, string
                // concatenation yields authorization(null).
                mWebView.loadUrl("javascript:authorization(" + mAuthorBeanJson + ")");
                break;
            case 17:
                String jifuurl = (String) msg.obj;
                if (TextUtils.isEmpty(jifuurl)) {
                    // An empty URL ends handling without loading anything.
                    return;
                }
                mWebView.loadUrl(jifuurl);
                break;
            case 4:
                startActivity(new Intent(this, UICreditCardRePaymentMain.class));
                break;
            case 5: {
                // A payload lacking http is replaced by XYKDHUrl; if the icon response has not
                // arrived yet that is null, TextUtils.isEmpty(null) is true, and no screen opens.
                String jnhUrl2 = (String) msg.obj;
                String jnhjiufuurl2;
                if (!jnhUrl2.contains("http")) {
                    jnhjiufuurl2 = XYKDHUrl;
                } else {
                    jnhjiufuurl2 = jnhUrl2;
                }
                intent = new Intent(this, UIReplaceRepayment.class);
                intent.putExtra("AppContext.isHasDevice", com.ng8.mobile.AppPreferences.isHasDevice);
                intent.putExtra("url", jnhjiufuurl2);
                // jnhCheckStatus runs first, so its dialogs can appear even when the URL turns out
                // empty.
                if (jnhCheckStatus() && !TextUtils.isEmpty(jnhjiufuurl2)) {
                    startActivity(intent);
                }
                break;
            }

            case 22: {
                intent = new Intent(this, UIADWebShow.class);
                String useDescribe = (String) msg.obj;
                // An empty URL opens nothing.
                if (!TextUtils.isEmpty(useDescribe)) {
                    intent.putExtra("url", useDescribe);
                    intent.putExtra("from", "commweb");
                    startActivity(intent);
                }
                break;
            }
            case 31://跳转开卡流程
                param = (CommonJSBean) msg.obj;
                // The payload is a CommonJSBean; its share data is forwarded with the URL.
                if (!TextUtils.isEmpty(param.url)) {
                    intent = new Intent(this, UIOpenCardOnLine.class);
                    intent.putExtra("url", param.url);
                    intent.putExtra("from", "commweb");
                    intent.putExtra("sharedata", param.sharedata);
                    startActivity(intent);
                }
                break;
            case 6:
                String str = (String) msg.obj;
                // The payload is inserted unchanged as the script argument, so it must already be
                // a valid script expression such as a quoted string or object literal.
                String jsMethodRsa = "javascript:getEncryptObjByRSA(" + str + ")";
                mWebView.loadUrl(jsMethodRsa);
                break;
            case 7:
                String strDecipher = (String) msg.obj;
                String jsMethodDecipher = "javascript:decipheringInfo(" + strDecipher + ")";
                mWebView.loadUrl(jsMethodDecipher);
                break;
            case 24:
                finish();
                break;
            case 36:
                finish();
                break;
            case 21:
                // The tab is set before UINavi starts so that screen opens on the main tab.
                com.ng8.mobile.AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(new Intent(this, UINavi.class));
                finish();
                break;
            case 25://调用安卓分享方法
                String str1 = (String) msg.obj;
                JSONObject json5 = null;
                try {
                    // optString returns an empty string for missing keys, which the check below
                    // catches; on a JSONException the fields keep the values from the previous
                    // share.
                    json5 = new JSONObject(str1);
                    mLink = json5.optString("link");
                    mTitle = json5.optString("title");
                    mImageUrl = json5.optString("image");
                    mContent = json5.optString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All four values must be non-empty before the popup opens.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                    CommonUtils.showNotify("获取分享数据异常");
                    return;
                }
                ShareContent shareContent = new ShareContent();
                shareContent.setContent(mContent);
                shareContent.setLink(mLink);
                shareContent.setTitle(mTitle);
                shareContent.setImageUrl(mImageUrl);
                showMoreWindow(mViewRoot, shareContent);
                break;
            case 12: //拨打电话
                String diallphone = (String) msg.obj;
                intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                intent.setData(Uri.parse("tel:" + diallphone));
                startActivity(intent);
                break;
            case 13: {//打开链接
                // This local url shadows the page URL field within this case only.
                String url = (String) msg.obj;
                Intent intentQQ = new Intent();
                intentQQ.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intentQQ.setData(content_url);
                startActivity(intentQQ);
                break;
            }
            case 30:
                String jnhUrl4 = (String) msg.obj;
                String jnhjiufuurl4;
                // Same fallback and checks as code 5, with a from extra added.
                if (!jnhUrl4.contains("http")) {
                    jnhjiufuurl4 = XYKDHUrl;
                } else {
                    jnhjiufuurl4 = jnhUrl4;
                }
                //调取替换还款
                intent = new Intent(this, UIReplaceRepayment.class);
                intent.putExtra("AppContext.isHasDevice", com.ng8.mobile.AppPreferences.isHasDevice);
                intent.putExtra("url", jnhjiufuurl4);
                intent.putExtra("from", "commweb");
                if (jnhCheckStatus() && !TextUtils.isEmpty(jnhjiufuurl4)) {
                    startActivity(intent);
                }
                break;
            case 32://跳转到首页
                startActivity(new Intent(this, UIImproveInformation.class).putExtra("jumptohome", "Y"));
                break;
            case 3:
                // On instalment or points pages the activity closes at once; elsewhere the WebView
                // goes back a page first when it can.
                if (!isInstalMent()) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case 28:
                String jnhUrl8 = (String) msg.obj;
                Uri uri = Uri.parse(jnhUrl8);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case 2:
                // Steps back through WebView history, closing the activity only when no history
                // remains.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case 8:
            case 11:
                finish();
                break;
            case 26://分享
                // Same parsing as code 25, reporting errors through Tools.showNotify instead.
                String json = (String) msg.obj;
                JSONObject commonJson = null;
                try {
                    commonJson = new JSONObject(json);
                    mLink = commonJson.optString("link");
                    mTitle = commonJson.optString("title");
                    mImageUrl = commonJson.optString("image");
                    mContent = commonJson.optString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                    Tools.showNotify(this, "获取分享数据异常");
                    return;
                }
                ShareContent shareContent1 = new ShareContent();
                shareContent1.setContent(mContent);
                shareContent1.setLink(mLink);
                shareContent1.setTitle(mTitle);
                shareContent1.setImageUrl(mImageUrl);
                showMoreWindow(mViewRoot, shareContent1);

                break;
            case 27:
                // Same parsing and checks as code 26.
                String share = (String) msg.obj;
                JSONObject shareJson = null;
                try {
                    shareJson = new JSONObject(share);
                    mLink = shareJson.optString("link");
                    mTitle = shareJson.optString("title");
                    mImageUrl = shareJson.optString("image");
                    mContent = shareJson.optString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                    Tools.showNotify(this, "获取分享数据异常");
                    return;
                }
                ShareContent shareContents = new ShareContent();
                shareContents.setContent(mContent);
                shareContents.setLink(mLink);
                shareContents.setTitle(mTitle);
                shareContents.setImageUrl(mImageUrl);
                showMoreWindow(mViewRoot, shareContents);
                break;
            default:
                break;
        }
    }

    private boolean isInstalMent() {
        // Substring tests on the whole URL, including any appended query parameters.
        if (url.contains("repayInstalment") || url.contains("integralParadise")) {
            return true;
        }
        return false;
    }

    private void initAuthInfo() {
        // The observer is registered through addSubscription; its parsed response drives
        // loadAuthorization.
        this.addSubscription(GatewayService.getInstance().initAuthInfo(new GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>>() {
            @Override
            public void onParse(JSONEntity<CheckGrantAuthorBean> result) {
                loadAuthorization(result);
            }

            private void loadAuthorization(JSONEntity<CheckGrantAuthorBean> mJsonEntity) {
                // Authorization data is passed only when both the data and authToken fields are
                // non-empty.
                if (mJsonEntity != null && mJsonEntity.getData() != null
                        && !TextUtils.isEmpty(mJsonEntity.getData().data) &&
                        !TextUtils.isEmpty(mJsonEntity.getData().authToken)) {
                    mWebView.loadUrl("javascript:authorization(" + new Gson().toJson(mJsonEntity.getData()).toString() + ")");
                } else {
                    // Otherwise the page function is called with no argument.
                    mWebView.loadUrl("javascript:authorization()");
                }
                // The cookie is set in both branches, whatever the response held.
                setCookie();
            }
        }));
    }

    /**
     * 检查客户号
     *
     * @return
     */
    private boolean jnhCheckStatus() {
        // Checks run in a fixed order and stop at the first failure, which shows its own prompt.
        if (!CommonUtils.checkCustomerNoFour(this)) {//判断4要素认证是否通过
            return false;
        }
        // The settlement-card prompt appears only for TRANS_CUS customers while the network flag
        // is set.
        if ("TRANS_CUS".equals(com.ng8.mobile.AppPreferences.getCustomerType()) && com.ng8.mobile.AppPreferences.isNetworkAvailable) {
            showAddSettleCard();//请添加结算卡
            return false;
        }

        if (!com.ng8.mobile.AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();//请绑定设备
            return false;
        }
        return true;
    }

    /**
     * 跳转检查
     */
    private boolean commonCheckStatus() {
        if (!CommonUtils.checkCustomerNoFour(this)) {//判断4要素认证是否通过
            return false;
        }
        if ("TRANS_CUS".equals(com.ng8.mobile.AppPreferences.getCustomerType()) && com.ng8.mobile.AppPreferences.isNetworkAvailable) {
            showAddSettleCard();//请添加结算卡
            return false;
        }

        if (!com.ng8.mobile.AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();//请绑定设备
            return false;
        }
        // The risk dialog appears only once per activity: source 0 becomes 1 here, and the flag
        // check then skips this branch on later calls.
        if (hasRisk && !CommonUtils.hasFlag(source, 1)) {
            source = source | 1;
            showRiskDialog();
            return false;
        }
        // Any unsigned count above zero shows the renewal prompt and blocks the launch.
        if (com.ng8.mobile.AppPreferences.getUnSignCount() > 0) {// 弹出续费提示框
            showReSignDialog();
            return false;
        }
        return true;
    }

    /**
     * 添加结算卡提示框
     */
    private void showAddSettleCard() {
        CommonHintDialog cancelDialog = new CommonHintDialog(this, "14");//请添加结算卡
        cancelDialog.show();
    }

    /**
     * 绑定设备提醒
     */
    private void showNeedBindDevice() {
        // On confirmation initDevice runs; if it returns true, isHasDevice 1 does nothing, -1
        // opens the device list with isShow true, 0 clears the bound flag and opens it with isShow
        // false, and other values open it without that extra.
        CommonHintDialog cancelDialog = new CommonHintDialog(this, "NINE", getString(R.string.remind_content),
                getString(R.string.remind_bind), "N", () -> {
            if (initDevice()) {
                if (com.ng8.mobile.AppPreferences.isHasDevice == 1) {
                } else {
                    Intent it = new Intent();
                    it.setClass(this, UIDeviceList.class);
                    if (com.ng8.mobile.AppPreferences.isHasDevice == -1) {
                        it.putExtra("isShow", true);
                    } else if (com.ng8.mobile.AppPreferences.isHasDevice == 0) {
                        com.ng8.mobile.AppPreferences.setDeviceIsBind(this, false);
                        it.putExtra("isShow", false);
                    }
                    startActivity(it);
                }
            }
        });
        cancelDialog.show();
    }

    /**
     * Bit flags for prompts already shown; bit 1 marks the risk dialog and the field starts at
     * zero.
     */
    private int source;
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private CommonHintDialog unFreezeDialog;
    private boolean isFromjfzx;
    private String mShowSm;

    private void showRiskDialog() {
        unFreezeDialog = new CommonHintDialog(this, "22", new CommonHintDialog.ActionListener() {
            @Override
            public void onCancelClick() {
                unFreezeDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // Forwards the jump flag from the launching Intent to the security screen.
                Intent intent = new Intent(CommonWebView.this, UISecurityManagerActivity.class);
                intent.putExtra("jump", jump);
                startActivity(intent);
                unFreezeDialog.dismiss();
            }
        });
        unFreezeDialog.show();
    }

    /**
     * 检查是否已有可用设备，没有则跳转设备列表
     */
    private boolean initDevice() {
        // Returns true only when a device is bound and the stored device type is not N; in every
        // other case it opens the device list itself and returns false.
        if (com.ng8.mobile.AppPreferences.isDeviceIsBind()) {
            if (!"N".equals(com.ng8.mobile.AppPreferences.getUserDeviceType())) {
                String[] usrDevice = com.ng8.mobile.AppPreferences.getUserDeviceType().split(",");
                int usrDeviceSize = usrDevice.length;
                return true;
            } else {
                startActivity(new Intent(this, UIDeviceList.class));
                return false;
            }
        } else {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        }
    }

    private void showReSignDialog() {
        // The positive button opens trade management and dismisses the dialog.
        final NotePositiveDialog forgetDialog = new NotePositiveDialog(this);
        forgetDialog.getNoteView().setText(R.string.check_sign_tips);
        forgetDialog.getPositiveButton().setOnClickListener(view -> {
            startActivity(new Intent(CommonWebView.this, UITradeManageActivity.class));
            forgetDialog.dismiss();
        });
        forgetDialog.show();
    }

    private boolean jump;
    private boolean hasRisk;//风控
    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View view) {
        // The header back button steps back through WebView history and closes the activity when
        // none remains.
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                // Counts a leave event when the URL carries either failure marker.
                if(!TextUtils.isEmpty(url) && url.contains("qq_fail") || url.contains("wangyi_fail")){
                    Tools.figureCount((Context) this,"click_leave_logininterrupt");
                }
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

    /**
     * Fallback URL for message codes 5 and 30, filled by getFunctionIconCall; null until that
     * response arrives.
     */
    private String XYKDHUrl;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            // On the points page the back key is consumed and passed to the page's backTypeFn
            // instead of navigating.
            if (url.contains("integralParadise")) {
                mWebView.loadUrl("javascript:backTypeFn();");
                return true;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                // After finish, control falls through to the superclass handler for the key
                // result.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all WebView cookies before releasing the WebView, so the next page starts
        // without the seeded values.
        clearWebViewCache();
        ImmersionBar.with(this).destroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    public void clearWebViewCache() {
        // Needed on old platforms before CookieManager calls.
        CookieSyncManager.createInstance(CommonWebView.this);
        CookieManager.getInstance().removeAllCookie();
    }

    private InsuranceCompanyInfo companyInfoBean;

    private CookieManager cookieManager;
    //获取XYKDH地址
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> getFunctionIconCall = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> t) {
            findXykdhUrl(t);
        }

        private void findXykdhUrl(JSONEntity<ArrayList<IconFunctionBean>> mJsonEntity) {
            // Hides any loading dialog before checking the response code.
            CommonUtils.hideLoadingDialog();
            // Only response code 0000 is scanned; any other result leaves XYKDHUrl unchanged.
            if (mJsonEntity != null && "0000".equals(mJsonEntity.getCode())) {
                ArrayList<IconFunctionBean> iconfunctionbeans = mJsonEntity.getData();
                for (int i = 0; i < iconfunctionbeans.size(); i++) {
                    // The first entry with that id wins, and the loop stops there.
                    if (iconfunctionbeans.get(i).getIconId().equals("XYKDH")) {
                        XYKDHUrl = iconfunctionbeans.get(i).getForwardUrl();
                        break;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
}
