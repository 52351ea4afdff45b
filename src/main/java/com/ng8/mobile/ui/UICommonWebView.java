/*
 * Shows the web page named by the "url" intent extra, after seeding that page's host with session
 * cookies, and gives the page a JavaScriptInterface bridge under three names so it can navigate,
 * share, dial, start payment screens or close the screen. Native screens answer the page through
 * EventBus Message events, which onMessage turns into javascript: calls on the same WebView. The
 * url field drives header visibility, the status bar, back-key handling, in-app link routing and
 * cookie refresh, and onResume reads it to load the page. A file input runs through
 * onShowFileChooser, a permission request, a gallery or camera choice and onActivityResult, which
 * answers the ValueCallback held in mUploadMessage5. onDestroy removes every WebView cookie and
 * destroys the WebView.
 */
package com.ng8.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.utils.DesCipher;
import com.zenvito.utils.Tools;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVManager;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.share.popup.SharePopupWindow;
import com.ng8.mobile.ui.share.bean.ShareContent;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardRePaymentMain;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.onLineService.OnlineServiceClient;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route, passing
 * the same extras that initViews reads.
 */
@Route(path = "/commom/webview")
public class UICommonWebView extends BaseWebActivity implements View.OnClickListener,
        MyWebChromeClient.FileChooserCallback {

    /**
     * Boolean extra read in onNewIntent; when it is true, the new intent's "url" replaces the
     * current page and its cookies are set again.
     */
    public static final String EXTRA_IS_FROM_PUSH_PUNCH_IN = "extra_is_from_push_punch_in";
    /**
     * Tag for the two error logs in setCookies.
     */
    private static final String TAG = UICommonWebView.class.getSimpleName();

    @BindView(R.id.pb_rights_question)
    ProgressBar mProgress;

    /**
     * Every page load, javascript: call and history step in this class goes through this view;
     * onDestroy destroys it.
     */
    @BindView(R.id.vv_rights_question)
    WebView mWebView;
    
    @BindView(R.id.ll_common_web_root)
    LinearLayout mViewRoot;

    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    
    /**
     * Hidden together with the divider by setNativeHeaderVisibility.
     */
    @BindView(R.id.rl_header_root)
    RelativeLayout nativeHeaderRoot;
    @BindView(R.id.top_divider_line)
    ImageView mDividerLine;

    /**
     * Filled by setCookies or setCookie; onResume reads it, so the setCookies call in initViews
     * has to run before the first resume.
     */
    private CookieManager cookieManager;
    /**
     * Set to true only when event 33 opens the ad page; onNewIntent then reloads the current url
     * when this screen comes back.
     */
    private boolean isShowFloatButton;
    /**
     * H5-native交互参数
     */
    private String mTaobaoUrl;
    private String mLink;
    private String mTitle;
    private String mImageUrl;
    private String mContent;
    /**
     * Once true, onResume stops reloading. Only URLs containing "integralParadise" set it, so any
     * other page is reloaded on every resume.
     */
    private boolean integralIsLoaded = false;
    /**
     * Page address from the "url" extra. onNewIntent replaces it for push or notification intents,
     * and many methods test its text with contains().
     */
    private String url;
    /**
     * When true, commonCheckStatus shows the risk dialog once for the life of this activity,
     * tracked by bit 1 of source.
     */
    private boolean hasRisk;
    private InsuranceCompanyInfo companyInfoBean;
    private String mShowSm;
    /**
     * Raw JSON from the "mauthorbean" extra, inserted as is as the argument of the page's
     * authorization function for events 18 and 20.
     */
    private String mAuthorBeanJson;
    private boolean defaultChooseInsurcane;//是否默认选中保险公司

    /**
     * 判断授权检查标识，位运算
     */
    private int source;
    /**
     * Forwarded unchanged to the security manager screen that the risk dialog opens.
     */
    private boolean jump;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Camera output location that takePhoto gives to the capture intent.
     */
    private Uri mOutputUri;
    private final static int REQUEST_CODE_PICK_IMAGE = 0;
    /**
     * Pending file-chooser callback from the WebView, stored by onShowFileChooser. It is answered
     * with null on cancel, denial or a failed result, and with a Uri array on success.
     */
    ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Camera target file that takePhoto creates and PicAsyncTask later reads and compresses.
     */
    private File tempFile;
    /**
     * Passed to UIConsume only by openInsuranceConsume.
     */
    private String checkedAmount;// 保险所需参数
    /**
     * When true, the native header is hidden and event 15 updates the "integral_tips" value before
     * the screen closes.
     */
    private boolean isFromjfzx;
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private CommonHintDialog unFreezeDialog;
    /**
     * Filled by the icon response; openReplaceRepayment uses it when its argument has no "http".
     * Until the response arrives it stays null, and the empty check there blocks the launch.
     */
    private String XYKDHUrl;//信用卡代还 跳转地址

    @Override
    public int layoutResId() {
        return R.layout.layout_question_show;
    }

    @Override
    public void initViews() {
        // Insurance company data passed on to UIConsume by both consume bridge methods.
        companyInfoBean = (InsuranceCompanyInfo) getIntent().getSerializableExtra("companyInfoBean");
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so inputs on
        // the page are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // One client object handles both page navigation and downloads.
        CommonWebViewClient webViewClient = new CommonWebViewClient(this);
        mWebView.setDownloadListener(webViewClient);
        mWebView.setWebViewClient(webViewClient);

        // Passing this as the FileChooserCallback sends page file inputs to onShowFileChooser; the
        // progress bar follows page loading.
        MyWebChromeClient webChrome = new MyWebChromeClient(this, mProgress, this);
        mWebView.setWebChromeClient(webChrome);
        // The same bridge class is registered as "android", "test" and "Android", so a page
        // calling any of these names reaches the same methods, which all share this activity's
        // fields.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "android");
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "test");
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);
        // url must be read before setStatusBar and setNativeHeaderVisibility, which both inspect
        // it.
        url = getIntent().getStringExtra("url");
        setStatusBar();
        hasRisk = getIntent().getBooleanExtra("hasRisk", false);
        jump = getIntent().getBooleanExtra("jump", false);
        mShowSm = getIntent().getStringExtra("show_sm");
        mAuthorBeanJson = getIntent().getStringExtra("mauthorbean");
        defaultChooseInsurcane = getIntent().getBooleanExtra("defaultChooseInsurcane", false);
        checkedAmount = getIntent().getStringExtra("checkedAmount");
        isFromjfzx = getIntent().getBooleanExtra("isfromjfzx", false);
        setNativeHeaderVisibility();
        // URLs with either failure marker count one event_id hit on entry; the header back button
        // counts a separate leave event for the same URLs.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("qq_fail")
                    || url.contains("wangyi_fail"))
                Tools.figureCount((Context) this, event_id);
        }
        // Cookies are stored before onResume loads the page, so the first request already carries
        // them.
        setCookies(url);
        // Clears any sticky Message posted earlier, so an old code 37 does not reload this new
        // page.
        removeStickyEvent();
    }

    @Override
    protected WebView getWebView() {
        // Gives the bound WebView to the base activity.
        return mWebView;
    }


    /**
     * Only a URL containing "immersive=1" gets a transparent status bar with dark icons; other
     * pages keep the default bar.
     */
    private void setStatusBar() {
        if (!TextUtils.isEmpty(url) && url.contains("immersive=1")) {
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
    }

    /**
     * 链接带isShowNavi=0、来自积分中心或要求隐藏标题栏时，不展示原生标题栏
     */
    private void setNativeHeaderVisibility() {
        // The divider is hidden with the header so no line is left at the top of the page.
        if (url.contains("isShowNavi=0") || isFromjfzx || getIntent().getBooleanExtra("hide_title_bar", false)) {
            nativeHeaderRoot.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }

    }

    /**
     * Writes each session value as its own name=value cookie for the host of the given url, then
     * persists them. Any exception is caught and logged, so the page still loads, with whatever
     * cookies were stored before the failure.
     */
    public void setCookies(String url) {
        CookieSyncManager cookieSyncManager = null;
        try {
            // CookieSyncManager is only created below API 21; from API 21 the later flush persists
            // the cookies instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieSyncManager = CookieSyncManager.createInstance(this);
            }

            // Cookies are keyed by host only, so every path on that host receives them.
            String domainName = Uri.parse(url).getHost();

            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(domainName, "APP_NAME=YOUSHUA");
            cookieManager.setCookie(domainName, "APP_VERSION=3.0.0");
            cookieManager.setCookie(domainName, "LOGINKEY=" + AppPreferences.getLoginKey());
            // The phone number goes out under both PHONENO and phoneNo, because cookie names are
            // case-sensitive and pages may read either spelling.
            cookieManager.setCookie(domainName, "PHONENO=" + AppPreferences.getLoginName());
            cookieManager.setCookie(domainName, "phoneNo=" + AppPreferences.getLoginName());
            cookieManager.setCookie(domainName, "CUSTOMERNO=" + AppPreferences.getCustomerNo());
            cookieManager.setCookie(domainName, "deviceID=" + AppPrefs.getInstance().getPhoneUid());
            cookieManager.setCookie(domainName, "appid=KY");
            // Avatar address built from the server base URL plus the login key, customer number
            // and phone number as query parameters.
            cookieManager.setCookie(domainName, "headImgUrl=" + AppPreferences.getServerUrl()
                    + "user/downloadHeadImg?loginKey=" + AppPreferences.getLoginKey()
                    + "&customerNo=" + AppPreferences.getCustomerNo()
                    + "&phoneNo=" + AppPreferences.getLoginName());
            cookieManager.setCookie(domainName, "UUID=" + AppPrefs.getInstance().getPhoneUid());
            cookieManager.setCookie(domainName, "webUrl=" + url);
            cookieManager.setCookie(domainName, "customerName=" + AppPreferences.getCustomerTerminalNo());
            cookieManager.setCookie(domainName, "accessToken=" + AppPrefs.getInstance().getAccessToken());
            cookieManager.setCookie(domainName, "authToken =" + AppPrefs.getInstance().getVipAccountToken());
            // 加密商户号放到cookie上，不足16位时补A
            String code = AppPreferences.getCustomerNo();
            // The length is taken before the loop because code grows on each pass. A 10-character
            // number gets 6 'A's to reach 16; a number of 16 or more characters gets none, since
            // 16 - length is 0 or less.
            int codeLength = code.length();
            for (int i = 0; i < 16 - codeLength; i++) {
                code = code + "A";
            }
            // The padded value is what gets encrypted, so the cipher input is 16 characters for
            // any number of up to 16 characters.
            String encryptedCode = DesCipher.encrypt("YOUR_DES_KEY_HERE", code);
            cookieManager.setCookie(domainName, "customerNoEncryption=" + encryptedCode);
            // 标识设备类型，手机为1，平板为2
            String deviceType = CommonUtils.isTablet(this) ? "2" : "1";
            cookieManager.setCookie(domainName, "deviceType=" + deviceType);

            // Below API 21 the sync manager pushes the cookies to storage; from API 21 flush does
            // the same.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (cookieSyncManager != null) {
                    cookieSyncManager.sync();
                }
            } else {
                cookieManager.flush();
            }
        } catch (Exception e) {
            // The url is logged too, because a bad or null url is the usual cause of failure here.
            Log.e(TAG, "setCookies() url: " + url);
            Log.e(TAG, "setCookies() error", e);
        }
    }

    /**
     * Cookie中添加isAuthorizeSec=true
     */
    public void setCookie() {
        // Adds one isAuthorizeSec=true cookie for the current page's host. Unlike setCookies it
        // has no try block, so a parse failure reaches the caller, handleAuthInfo.
        CookieSyncManager cookieSyncManager;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        } else {
            cookieSyncManager = null;
        }

        String domainName = null;
        domainName = Uri.parse(url).getHost();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domainName, "isAuthorizeSec=true");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
        } else {
            cookieManager.flush();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the launch intent and the new extras
        // would be missed.
        setIntent(intent);
        boolean isFromPushPunchIn = getIntent().getBooleanExtra(EXTRA_IS_FROM_PUSH_PUNCH_IN, false);
        boolean isNotification = getIntent().getBooleanExtra("isNotification", false);
        log("onNewIntent() isFromPushPunchIn: " + isFromPushPunchIn);
        if (isFromPushPunchIn || isNotification) {
            url = getIntent().getStringExtra("url");
            log("onNewIntent() url: " + url);
            setCookies(url);
            mWebView.loadUrl(url);
        } else {
            if (isShowFloatButton) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Discards its message, so the log(...) calls in this class print nothing.
     */
    private static void log(String msg) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart()");
    }

    @Override
    protected void onResume() {
        // Re-applies the session cookies when stored cookies exist but lack PHONENO; an empty
        // cookie string triggers nothing. Then the page is loaded and the icon list requested
        // again, except after an integralParadise page has loaded once.
        super.onResume();
        log("onResume()");

        // Looks up cookies by the full url, while setCookies stored them by host; the cookie
        // manager matches them by host.
        String cookies = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookies)) {
            if (!cookies.contains("PHONENO")) {
                setCookies(url);
            }
        }

        if (!integralIsLoaded) {
            if (url.contains("integralParadise")) {
                integralIsLoaded = true;
            }
            mWebView.loadUrl(url);
            // Each reload also asks for the icon list again, which refreshes XYKDHUrl.
            addSubscription(GatewayService.getInstance().getIcons(getFunctionIconCall));

        }
    }

    /**
     * Icon list observer: on a parsed response it picks out the forward URL of the "XYKDH" icon
     * for the replace-repayment bridge methods.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> getFunctionIconCall = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> arrayListJSONEntity) {
            handleIconFunctions(arrayListJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        private void handleIconFunctions(JSONEntity<ArrayList<IconFunctionBean>> arrayListJSONEntity) {
            // The loading dialog is hidden before the result is checked, so it closes even when
            // the response is rejected.
            CommonUtils.hideLoadingDialog();
            // A null entity or any code other than "0000" returns at once and keeps the previous
            // XYKDHUrl.
            if (arrayListJSONEntity == null || !"0000".equals(arrayListJSONEntity.getCode()))
                return;
            ArrayList<IconFunctionBean> data = arrayListJSONEntity.getData();
            // break keeps the first matching icon; later entries with the same id are ignored.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIconId().equals("XYKDH")) {
                    XYKDHUrl = data.get(i).getForwardUrl();
                    break;
                }
            }
        }
    };


    /**
     * True for instalment or integral pages; goBackOrFinishInstalment then closes the screen
     * instead of stepping back in history.
     */
    private boolean isInstalMent() {
        return url.contains("repayInstalment") || url.contains("integralParadise");
    }

    /**
     * Builds the share popup with friend, circle and copy targets and anchors it on the given
     * view; any exception while building or showing it becomes a toast.
     */
    private void showMoreWindow(View view, ShareContent shareContent) {
        SharePopupWindow sharePopupWindow = null;
        try {
            sharePopupWindow = new SharePopupWindow(this, shareContent);
            sharePopupWindow.setShowFriend(true);
            sharePopupWindow.setShowCircle(true);
            sharePopupWindow.setShowCopy(true);
            sharePopupWindow.init();
            sharePopupWindow.show(view);
        } catch (Exception e) {
            Toast.makeText(this, "获取分享数据异常", Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Runs on the main thread for every Message posted on the default bus; unknown what codes
        // fall to default and are ignored.
        switch (msg.what) {
            // 微信回调js事件
            case 3923:
                // obj must be a String label; any label other than the two checked leaves
                // mCallback empty, so the page receives wxCallback('').
                String result = (String) msg.obj;
                String mCallback = "";
                if ("微信".equals(result)) {
                    mCallback = "shareFriend";
                } else if ("朋友圈".equals(result)) {
                    mCallback = "shareCircle";
                }
                // Pages whose URL contains "tenYuanStorm" do not get the callback.
                if (!url.contains("tenYuanStorm"))
                    mWebView.loadUrl("javascript:wxCallback('" + mCallback + "')");
                break;

            // Codes 8 and 11 both only close the screen.
            case 8:
                finish();
                break;
            case 6:
                // obj is inserted without quotes, so the sender must post valid JavaScript
                // argument text, such as JSON object text.
                mWebView.loadUrl("javascript:" + "getEncryptObjByRSA(" + (String) msg.obj + ")");
                break;
            case 7:
                mWebView.loadUrl("javascript:" + "decipheringInfo(" + (String) msg.obj + ")");
                break;

            case 32:
                // Opens the information screen with jumptohome set to "Y".
                Intent improvematerial = new Intent(this, UIImproveInformation.class);
                improvematerial.putExtra("jumptohome", "Y");
                startActivity(improvematerial);
                break;

            case 10:
                // The bridge check result is concatenated into the call, so the page receives it
                // as a literal argument.
                mWebView.loadUrl("javascript:" + "checkAliPayInstalled(" + BaseJs_Bradge.checkAliPayInstalled(this) + ")");
                break;
            case 11:
                finish();
                break;
            case 19:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickToXNHY", "", "", "", ""));
                // This local url hides the field url inside the switch; the page address field is
                // not changed.
                String url = (String) msg.obj;
                if (TextUtils.isEmpty(url)) {
                    CommonUtils.onPauseHook(this);
                } else {
                    CommonUtils.reportError((Context) UICommonWebView.this, url);
                }
                break;
            case 15:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_grantXNHY_clickConfirm", "", "", "", ""));
                // Only when opened from the integral center: an empty "check_integral_tips" stores
                // "needtip", any other value clears "integral_tips".
                if (isFromjfzx) {
                    if (TextUtils.isEmpty(MMKVManager.decodeString("check_integral_tips"))) {
                        MMKVManager.encodeString("integral_tips", "needtip");
                    } else {
                        MMKVManager.encodeString("integral_tips", "");
                    }
                }
                finish();
                break;
            case 16:
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickLookAfterGrantXNHYOver", "",
                        "", "", ""));
                // The page is answered later, when the auth info response arrives in
                // handleAuthInfo.
                initAuthInfo();
                break;

            case 18:
            case 20:
                // Codes 18 and 20 both pass the intent's JSON to the page; if the extra was
                // missing, the argument text is "null".
                mWebView.loadUrl("javascript:" + "authorization(" + mAuthorBeanJson + ")");
                break;
            case 17:
                String intentUrl = (String) msg.obj;
                // return here has the same effect as break, since nothing follows the switch.
                if (TextUtils.isEmpty(intentUrl))
                    return;
                mWebView.loadUrl(intentUrl);
                break;
            case 21:
                // The tab is set before UINavi starts, so it opens on the main tab; this screen
                // then closes.
                AppPreferences.currentTab = NaviTarget.MAIN;
                Intent intent_microfinance = new Intent(this, UINavi.class);
                startActivity(intent_microfinance);
                finish();
                break;
            case 33:
                String adUrl = (String) msg.obj;
                // The flag is set before the ad page starts, so returning through onNewIntent
                // reloads this page.
                isShowFloatButton = true;
                Intent intent_ad = new Intent(this, UIADWebShow.class);
                intent_ad.putExtra("url", adUrl);
                intent_ad.putExtra("isShowFloatButton", isShowFloatButton);
                startActivity(intent_ad);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageSticky(Message msg) {
        if (msg.what == 37 && mWebView != null) {
            mWebView.reload();
            removeStickyEvent();
        }
    }

    private void removeStickyEvent() {
        // Removes by class, so any sticky Message is dropped, not only one with code 37.
        if (EventBus.getDefault().getStickyEvent(Message.class) != null) {
            EventBus.getDefault().removeStickyEvent(Message.class);
        }
    }

    private void openWithBrowser(String url) {
        Intent intent_url = new Intent();
        intent_url.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent_url.setData(content_url);
        // NEW_TASK lets the browser start in its own task.
        intent_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent_url);
    }

    /**
     * toast通知
     */
    private void showNotify(String msg) {
        // Empty or null messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            IconToast.showShort(this, msg);
        }
    }

    //初始化授权公用参数
    private void initAuthInfo() {
        // Requests the auth info. Missing data or a missing token calls authorization() with no
        // argument; otherwise the data object is serialized with Gson and passed to the page.
        GatewayEncryptionSimpleObserver call = new GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>>() {
            @Override
            public void onParse(JSONEntity<CheckGrantAuthorBean> o) {
                handleAuthInfo(o);
            }

            private void handleAuthInfo(JSONEntity<CheckGrantAuthorBean> checkGrantAuthorUrlBeanJSONEntity) {
                if (checkGrantAuthorUrlBeanJSONEntity == null || checkGrantAuthorUrlBeanJSONEntity.getData() == null
                        || TextUtils.isEmpty(checkGrantAuthorUrlBeanJSONEntity.getData().data)
                        || TextUtils.isEmpty(checkGrantAuthorUrlBeanJSONEntity.getData().authToken)) {
                    mWebView.loadUrl("javascript:" + "authorization()");
                } else {
                    Gson gson = new Gson();
                    // This local shadows the field mAuthorBeanJson, so events 18 and 20 keep
                    // sending the intent's JSON.
                    String mAuthorBeanJson = gson.toJson(checkGrantAuthorUrlBeanJSONEntity.getData()).toString();
                    mWebView.loadUrl("javascript:" + "authorization(" + mAuthorBeanJson + ")");
                }
                // Runs in both branches, so the isAuthorizeSec cookie is set even when the page
                // got no data.
                setCookie();
                // Makes onDestroy start the real-URL service.
                needRefreshRealUrl = true;
            }
        };
        addSubscription(GatewayService.getInstance().initAuthInfo(call));
    }

    /**
     * Set only by handleAuthInfo and read in onDestroy.
     */
    private boolean needRefreshRealUrl = false;

    /**
     * Counter event id that initViews records for login-failure URLs.
     */
    private String event_id = "load_login_intercept";

//------------------------拍照选择图片--------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK answers a pending chooser with null and clears it, so the
        // page's file input can be used again.
        if (resultCode != RESULT_OK) {
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            return;
        }
        // Without a pending callback there is nothing to answer, for example after
        // requestPicturePermission.
        if (mUploadMessage5 == null) {
            return;
        }
        Uri resultUri = null;
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_CAPTURE:
                // The camera result is compressed off the main thread, and PicAsyncTask answers
                // the callback from there.
                PicAsyncTask(mOutputUri);
                break;
            case REQUEST_CODE_PICK_IMAGE:
                try {
                    resultUri = data != null ? data.getData() : null;
                    if (resultUri != null) {
                        mUploadMessage5.onReceiveValue(new Uri[]{resultUri});
                    } else {
                        // A gallery result with no Uri sends an empty array, not null.
                        mUploadMessage5.onReceiveValue(new Uri[]{});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    public class JavaScriptInterface extends BaseJs_Bradge {


        @JavascriptInterface
        public void goBackOrClose() {
            // canGoBack and goBack must run on the UI thread.
            runOnUiThread(() -> {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void goBackOrFinishInstalment() {
            runOnUiThread(() -> {
                // Instalment and integral pages skip history and close at once.
                if (isInstalMent()) {
                    finish();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openReplaceRepayment(String params) {
            // An argument containing "http" is used as the target; anything else falls back to the
            // icon URL loaded in onResume.
            String url;
            if (params.contains("http")) {
                url = params;
            } else {
                url = XYKDHUrl;
            }
            Intent intent = new Intent(UICommonWebView.this, UIReplaceRepayment.class);
            intent.putExtra("AppContext.isHasDevice", AppPreferences.isHasDevice);
            intent.putExtra("url", url);
            // jnhCheckStatus runs first, so its dialogs can appear even when the url turns out to
            // be empty.
            if (jnhCheckStatus() && !TextUtils.isEmpty(url)) {
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void dialPhone(String params) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + params);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openCreditCardRepayment() {
            // Opens repayment with no status checks, unlike the consume and replace-repayment
            // methods.
            Intent intent = new Intent(UICommonWebView.this, UICreditCardRePaymentMain.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openConsume() {
            // commonCheckStatus shows its own dialog when it fails, so nothing more is done here.
            if (commonCheckStatus()) {
                // The device SDK is set up for the current device type before the payment screen
                // starts.
                AppPreferences.initDeviceSdk(UICommonWebView.this, AppPreferences.getCurrentDeviceType());
                Intent intent_consume = new Intent();
                intent_consume.setClass(UICommonWebView.this, UIConsume.class);
                intent_consume.putExtra("authorAndPay", true);
                intent_consume.putExtra("companyInfoBean", companyInfoBean);
                intent_consume.putExtra("show_sm", mShowSm);
                startActivity(intent_consume);
                // This screen closes after opening UIConsume; openInsuranceConsume keeps it open.
                finish();
            }
        }

        @JavascriptInterface
        public void openInsuranceConsume(String consumeMoney) {
            if (commonCheckStatus()) {
                AppPreferences.initDeviceSdk(UICommonWebView.this, AppPreferences.getCurrentDeviceType());
                Intent intent_consume = new Intent();
                intent_consume.setClass(UICommonWebView.this, UIConsume.class);
                intent_consume.putExtra("companyInfoBean", companyInfoBean);
                intent_consume.putExtra("show_sm", mShowSm);
                // Also passes the insurance choice and amount that openConsume leaves out.
                intent_consume.putExtra("defaultChooseInsurcane", defaultChooseInsurcane);
                intent_consume.putExtra("checkedAmount", checkedAmount);
                startActivity(intent_consume);
            }
        }

        @JavascriptInterface
        public void shareWithMenu(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All four values are required; if any is empty a toast shows instead of the popup.
            if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                CommonUtils.showNotify("获取分享数据异常");
            } else {
                ShareContent shareContent = new ShareContent();
                shareContent.setContent(mContent);
                shareContent.setLink(mLink);
                shareContent.setTitle(mTitle);
                shareContent.setImageUrl(mImageUrl);
                showMoreWindow(mViewRoot, shareContent);
            }
        }

        @Override
        @JavascriptInterface
        public void closeActivity() {
            finish();
        }

        @JavascriptInterface
        public void validateText(String jsonStr) {
            if (jsonStr == null)
                return;
        }

        @JavascriptInterface
        public void ignoreInput(String jsonStr) {

        }

        @JavascriptInterface
        public void ignoreMessage(String jsonStr){

        }

        @JavascriptInterface
        public void shareData(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                Tools.showNotify(UICommonWebView.this, "获取分享数据异常");
            } else {
                ShareContent shareContent = new ShareContent();
                shareContent.setContent(mContent);
                shareContent.setLink(mLink);
                shareContent.setTitle(mTitle);
                shareContent.setImageUrl(mImageUrl);
            }
        }

        @JavascriptInterface
        public void parseShareData(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mLink = jsonObject.optString("link");
                mTitle = jsonObject.optString("title");
                mImageUrl = jsonObject.optString("image");
                mContent = jsonObject.optString("content");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                Tools.showNotify(UICommonWebView.this, "获取分享数据异常");
            } else {
                ShareContent shareContent = new ShareContent();
                shareContent.setContent(mContent);
                shareContent.setLink(mLink);
                shareContent.setTitle(mTitle);
                shareContent.setImageUrl(mImageUrl);
            }
        }

        /**
         * 通过隐式意图调用系统浏览器
         *
         * @param url 要浏览的资源地址
         */
        @JavascriptInterface
        public void openUrl(String url) {
            // Any scheme is passed to the system, which picks the handling app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openReplaceRepaymentFrom(String params) {
            String url;
            if (params.contains("http")) {
                url = params;
            } else {
                url = XYKDHUrl;
            }
            if (jnhCheckStatus() && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(UICommonWebView.this, UIReplaceRepayment.class);
                intent.putExtra("AppContext.isHasDevice", AppPreferences.isHasDevice);
                intent.putExtra("url", url);
                intent.putExtra("from", "commweb");
                startActivity(intent);
            }
        }

        /**
         * 在线申请办理新卡
         */
        @JavascriptInterface
        public void openCardOnline(String url, String sharedata) {
            // An empty url is ignored; sharedata is passed on unchanged.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(UICommonWebView.this, UIOpenCardOnLine.class);
                intent.putExtra("url", url);
                intent.putExtra("from", "commweb");
                intent.putExtra("sharedata", sharedata);
                startActivity(intent);
            }
        }

        /**
         * 打开广告页面
         */
        @JavascriptInterface
        public void openAdWeb(String url) {
            // Unlike event 33, this does not set isShowFloatButton, so coming back does not reload
            // the page.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(UICommonWebView.this, UIADWebShow.class);
                intent.putExtra("url", url);
                intent.putExtra("from", "commweb");
                startActivity(intent);
            }
        }


        /**
         * 调用系统浏览器
         *
         * @param url 要打开的地址
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            // Same result as openUrl, with the view action given as a string.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }


    /**
     * Decides where each link and download goes: in this WebView, in another app or in the
     * browser.
     */
    private class CommonWebViewClient extends BaseWebViewClient
            implements DownloadListener {

        public CommonWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            log("onPageStarted() url: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            log("shouldOverrideUrlLoading() url: " + url);

            if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                if (isAppHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    // If no app handles the payment URL, the exception is caught and a dialog
                    // offers the download page; Cancel only closes the dialog.
                    new AlertDialog.Builder(UICommonWebView.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
            return true;
        }

        private boolean isAppHost(String target) {
            // A null target or a URL without a host, such as tel:, gives false and goes to the
            // system.
            String host = target == null ? null : Uri.parse(target).getHost();
            if (host == null) {
                return false;
            }
            String customerApp = AppPreferences.getCustomerAppUrl();
            // Hosts are compared ignoring case against the customer-app URL and the current page,
            // so a link whose host differs from the page's host only in letter case stays in the
            // WebView.
            return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                    || (UICommonWebView.this.url != null && host.equalsIgnoreCase(Uri.parse(UICommonWebView.this.url).getHost()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            log("onPageFinished() url: " + url);
            // The header shows the document title after each page finishes.
            if (view.getTitle() != null && mTvTitle != null) {
                mTvTitle.setText(view.getTitle());
            }
            if (url.contains("fission/rule")) {
                // setTitle sets the activity title, not mTvTitle.
                setTitle("提现规则");
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            log("onDownloadStart() url: " + url);
            // Downloads never happen in this WebView. A URL that the helper recognizes opens the
            // installed app of that package; any other URL goes to the system with a view intent.
            if (CommonUtils.isBlackRhinoUrl(url)
                    && CommonUtils.isPackageInstalled((Context) UICommonWebView.this, "com.xinxiaoyao.blackrhino")) {
                CommonUtils.openBlackRhinoMain(UICommonWebView.this);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs three checks in order and stops at the first failure, which shows its dialog and
     * returns false.
     */
    private boolean jnhCheckStatus() {
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }
        // A TRANS_CUS customer is blocked only while the network flag is true.
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
            showAddSettleCard();
            return false;
        }

        if (!AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();
            return false;
        }
        return true;
    }

    /**
     * 前置检查，主要是实名认证、传结算卡、绑定设备、风险评估、签署
     */
    private boolean commonCheckStatus() {
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
            showAddSettleCard();
            return false;
        }

        if (!AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();
            return false;
        }

        // source starts at 0. The first call with hasRisk sets bit 1, shows the dialog and returns
        // false; later calls skip this check, since source is never cleared while the activity
        // lives.
        if (hasRisk && !CommonUtils.hasFlag(source, 1)) {
            source = source | 1;
            showRiskDialog();
            return false;
        }
        // Any unsigned count above zero blocks until the user signs.
        if (AppPreferences.getUnSignCount() > 0) {
            showReSignDialog();
            return false;
        }
        return true;
    }

    private void showAddSettleCard() {
        new CommonHintDialog(this, "14").show();
    }

    private void showNeedBindDevice() {
        // On confirm, initDevice either opens the device list itself and returns false, or
        // continues. isHasDevice 1 stops; -1 opens the list with isShow true; 0 first marks the
        // device unbound and opens it with isShow false. Any other value opens the list with no
        // extra.
        new CommonHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind), "N", () -> {
            if (initDevice()) {
                if (AppPreferences.isHasDevice == 1) {
                    return;
                }
                Intent intentDeviceList = new Intent();
                intentDeviceList.setClass(UICommonWebView.this, UIDeviceList.class);
                if (AppPreferences.isHasDevice == -1) {
                    intentDeviceList.putExtra("isShow", true);
                } else if (AppPreferences.isHasDevice == 0) {
                    AppPreferences.setDeviceIsBind(UICommonWebView.this, false);
                    intentDeviceList.putExtra("isShow", false);
                }
                startActivity(intentDeviceList);
            }
        }).show();
    }

    private void showRiskDialog() {
        // Both buttons dismiss the dialog; confirm first opens the security manager screen with
        // the jump flag.
        unFreezeDialog = new CommonHintDialog(this, "22", new CommonHintDialog.ActionListener() {
            @Override
            public void onCancelClick() {
                unFreezeDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(UICommonWebView.this, UISecurityManagerActivity.class);
                intent.putExtra("jump", jump);
                startActivity(intent);
                unFreezeDialog.dismiss();
            }
        });
        unFreezeDialog.show();
    }


//交易时设备检查
    /**
     * 检查是否已绑定设备且设备类型不为N，否则跳转设备列表
     */
    private boolean initDevice() {
        // An unbound device or device type "N" opens the device list and returns false, so
        // showNeedBindDevice stops.
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            Intent rebindIntent = new Intent(this, UIDeviceList.class);
            startActivity(rebindIntent);
            return false;
        } else {
            String[] strings = AppPreferences.getUserDeviceType().split(",");
            int count = strings.length;

        }
        return true;
    }

    private void showReSignDialog() {
        NotePositiveDialog notePositiveDialog = new NotePositiveDialog(this);
        notePositiveDialog.getNoteView().setText(R.string.check_sign_tips);
        // The positive button opens the trade management screen, then closes the dialog.
        notePositiveDialog.getPositiveButton().setOnClickListener(view -> {
            Intent intentSign = new Intent(this, UITradeManageActivity.class);
            startActivity(intentSign);
            notePositiveDialog.dismiss();
        });
        notePositiveDialog.show();
    }

    @Override
    @OnClick({R.id.tv_header_left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("qq_fail")
                            || url.contains("wangyi_fail"))
                        Tools.figureCount((Context) this, "click_leave_logininterrupt");
                }
                if (mWebView != null) {
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    else
                        finish();
                }
                break;
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // The callback is stored before the permission request, so denial, cancel or the activity
        // result can answer it.
        mUploadMessage5 = filePathCallback;
        requestPer(getString(R.string.permission_content_open_album));
    }

    @Override
    public void requestPicturePermission() {
        requestPer(getString(R.string.permission_content_open_album));
    }

    private void requestPer(String contentPer) {
        // Asks for storage read and camera under request code 10. Granted opens the source dialog;
        // denied answers the page with null and shows an explanation. onRequestPermissionsResult
        // forwards the outcome here.
        PermissionUtils.requestPermissions(this, 10, contentPer,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {

                showOptions();

                AppLog.logInfo("open permission and gps onPermissionGranted");
            }

            @Override
            public void onDenied() {
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                PermissionHelper.getInstance().showConfirmDialog(UICommonWebView.this, contentPer);
            }
        });
    }

    public void showOptions() {
        CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back or an outside tap answers the chooser with null, so the page is not left waiting.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
            }
        });
        builder.setTitle("选择图片");
        builder.setItems(items, (dialog, which) -> {
            // Item 0 picks from the gallery; any other item opens the camera.
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

            } else {
                takePhoto();

            }
        });
        builder.show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /*调用系统相机*/
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile adds a unique number to the prefix, so two photos taken in the same
            // second get different names.
            tempFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            if (!tempFile.exists()) {
                tempFile.mkdir();
            }
            /*Android 7.0起需通过FileProvider共享文件*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mOutputUri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", tempFile);
            } else {
                mOutputUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void PicAsyncTask(Uri uri) {
        new AsyncTask<Void, Void, Object>() {
            OnlineServiceClient service = new OnlineServiceClient();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                hideProgress();
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {

                    // Decodes the photo at about 1280 on the long side of landscape shots or 720
                    // on the long side of portrait shots.
                    Bitmap bitmap = compressImage(tempFile.getPath(), 1280.0F, 720.0F);
                    // Keeps the name after the last '/', so ".../Pictures/abc_1.jpg" becomes
                    // "abc_1.jpg" and is saved as "newabc_1.jpg".
                    String fileName = tempFile.getPath().substring(tempFile.getPath().lastIndexOf("/") + 1);

                    File path = AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File file = new File(path, "new" + fileName);
                    // An old file with the same name is deleted first, so createNewFile always
                    // starts from an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // Quality 50 cuts the file size a lot at the cost of detail.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri newuri = Uri.fromFile(file);
                    runOnUiThread(() -> mUploadMessage5.onReceiveValue(new Uri[]{newuri}));

                    return service;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

        }.execute();
    }


    /**
     * Reads only the image bounds first, then picks an integer sample size from the longer side,
     * so the full bitmap is decoded only once.
     */
    public static Bitmap compressImage(String filePath, float LoadPicWidth, float LoadPicHeight) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        //仅仅进行边缘检测
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);
        option.inJustDecodeBounds = false;
        int be = 1;//be=1表示不缩放
        int w = option.outWidth;
        int h = option.outHeight;
        // A 4000x3000 photo gives 4000 / 1280 = 3.1, so be is 3. A 3000x4000 photo gives 4000 /
        // 720 = 5.5, so be is 5. A square image matches neither branch and stays at 1.
        if (w > h && w > LoadPicWidth) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (option.outWidth / LoadPicWidth);
        } else if (w < h && h > LoadPicHeight) {//如果高度高的话根据高度固定大小缩放
            be = (int) (option.outHeight / LoadPicHeight);
        }
        // Keeps the sample size at least 1.
        if (be <= 0) be = 1;
        // The decoder rounds inSampleSize down to a power of two, so a value of 3 decodes at half
        // size and 5 at quarter size.
        option.inSampleSize = be;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inPurgeable = true;
        option.inInputShareable = true;

        return BitmapFactory.decodeFile(filePath, option);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils sees the result first, so the requestPer callbacks run.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean needEventBus() {
        // Returning true opts this screen into the base activity's EventBus handling, which the
        // @Subscribe methods need.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key: integral pages pass it to the page's backTypeFn and consume it. Other pages
        // step back in history, or close the screen and fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (url.contains("integralParadise")) {
                mWebView.loadUrl("javascript:backTypeFn();");
                return true;
            } else {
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
    protected void onDestroy() {
        // If auth info ran, the real-URL service starts; then cookies are cleared and the
        // status-bar helper and WebView are released.
        super.onDestroy();
        if (needRefreshRealUrl) {
            CommonUtils.startRealUrlService();
        }
        clearWebViewCache();
        ImmersionBar.with(this).destroy();
        if (null != mWebView) {
            mWebView.destroy();
        }
    }

    /**
     * The cookie manager is shared by the whole process, so this removes cookies for every host,
     * including those set by other WebView screens of the app. The sync manager is created first
     * because older APIs need it before cookies are changed.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(this);
        // 清理 Cookie 的所有值
        CookieManager.getInstance().removeAllCookie();
    }
}
