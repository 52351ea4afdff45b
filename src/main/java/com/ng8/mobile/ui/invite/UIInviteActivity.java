/*
 * Hosts a web page in a WebView and connects it to native screens, device setup and an eligibility
 * check. initViews builds the page URL from stored account values, registers JavaScript bridges
 * and web clients, and writes cookies for the page's host; onResume loads that URL. Page actions
 * arrive as messages on mHandler, which is also given to the chrome client, or as EventBus
 * messages on onMessage, and each code maps to a screen, a device step or a JavaScript callback.
 * The check chain handlePayCard, initSuccess, initDevice, checkVip, observer and handler shares
 * the isSending flag, so only one check request runs at a time.
 */
package com.ng8.mobile.ui.invite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.utils.AppUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.jsbridge.UIADWebShow_Bridge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.wxapi.WXPayEntryActivity;
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the click listener for the native header's back button.
 */
public class UIInviteActivity extends BaseWebActivity implements View.OnClickListener {
    /**
     * These codes are posted only by the check observer to mHandler, and they never clash with the
     * literal codes the handler also handles.
     */
    private static final int CHECK_VIP_SUCC = 1;
    private static final int CHECK_VIP_FAIL = 2;
    private static final int LOGIN_OUT_DATE = 3;
    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;
    @BindView(R.id.rl_header_root)
    RelativeLayout mHeaderRoot;
    private String url;
    /**
     * Created when the activity is constructed, so it runs on the main thread's looper.
     * handleMessage therefore can start activities and touch views directly.
     */
    private Handler mHandler = new InviteMessageHandler();
    /**
     * These share fields are overwritten from the bundle of every message mHandler receives,
     * whatever its code.
     */
    private String content;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String shareUrl;
    private String taskTip;
    private String taskDesc;
    /**
     * Set true when a check request is sent. It is cleared only by handler codes 1 to 3, so a
     * later checkVip sends nothing while it is true.
     */
    private boolean isSending = false;
    /**
     * Event id passed with every reportTradeEvent call from the handler.
     */
    private String page_event_id = "activity_content";
    /**
     * All four are reset to false on every onResume.
     */
    private boolean isSending1, isSending2, isSending3, isSending4;

    @BindView(R.id.wv_main_progressbar)
    ProgressBar mProgress;
    /**
     * Loaded in handlePayCard for the current device type over Bluetooth, then used for the init
     * and reconnect steps.
     */
    DeviceInfo2 devizeInfo;

    @Override
    public int layoutResId() {
        return R.layout.layout_invite_main;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initViews() {
        // 拼接页面所需的公共参数
        String param = "";
        String accessUrlCustomerNo;
        // When the stored customer number is the marker "noCustomerNo", the login name is sent in
        // its place. For example, with marker stored and login name "u1", the param starts
        // "customerNo=u1".
        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            accessUrlCustomerNo = AppPreferences.getLoginName();
        } else {
            accessUrlCustomerNo = AppPreferences.getCustomerNo();
        }
        // Values are appended as stored, joined by "&" with no leading separator; appendQueryParam
        // merges the whole string into the page URL.
        param += "customerNo=" + accessUrlCustomerNo;
        param += "&operatorCode=" + AppPreferences.getOperatorCode();
        param += "&loginKey=" + AppPreferences.getTerminalInfo();
        param += "&phoneMAC=" + AppPreferences.getDeviceId();
        param += "&resource=YOUSHUA";
        param += "&version=3.0.0";
        param += "&reqFrom=ky";

        // The caller must supply the "url" extra, because the next calls dereference url. The
        // header check runs on the raw URL, but the appended params contain neither flag, so the
        // order gives the same result.
        url = getIntent().getStringExtra("url");
        //判断是否显示内嵌Native标题
        setNativeHeaderVisibility();
        url = AppUtils.appendQueryParam(url, param);
        setStatusBar();
        // 软键盘弹出时调整布局大小并默认隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The same bridge class is registered under three names so page scripts can reach it as
        // android, test or Android. Each name gets its own instance.
        mWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "android");
        mWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "test");
        mWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "Android");
        addJavascriptInterface();
        // Two separate InviteWebClient instances handle downloads and navigation. The class keeps
        // no fields of its own, so they behave alike.
        mWebView.setDownloadListener(new InviteWebClient(this));
        mWebView.setWebViewClient(new InviteWebClient(this));
        // The chrome client gets the progress bar and mHandler, which gives it a way to post page
        // actions to the handler below.
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mProgress, mHandler));
        WebSettingsConfigurator.create()
                .configure(mWebView);
        // Resetting to "NO" keeps WebView history. Only handler code 833 sets "YES", which makes
        // doUpdateVisitedHistory clear history.
        AppPreferences.lastUserPhone = "NO";

        // Cookies are keyed by the host of the final URL, so they only reach pages served from
        // that host.
        setCookies(url);

    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void setStatusBar() {
        // This is a substring test, so any URL containing "immersive=1" matches. That includes
        // "immersive=10" or a match inside another parameter's value.
        if (url.contains("immersive=1")) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true).init();
        }
    }


    private void setNativeHeaderVisibility() {
        // Same substring test. The header is only ever hidden here and never made visible again.
        if (url.contains("isShowNavi=0")) {
            mHeaderRoot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full URL is reloaded on every resume, so coming back from any launched screen
        // refreshes the page. The four flags are reset each time.
        mWebView.loadUrl(url);
        isSending1 = false;
        isSending2 = false;
        isSending3 = false;
        isSending4 = false;
    }

    @SuppressLint("HandlerLeak")
    private class InviteMessageHandler extends Handler {
        private Intent pendingIntent;

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getData returns an empty bundle when none was set, so for such messages every share
            // field becomes null.
            Bundle data = msg.getData();
            title = (String) data.get("title");
            desc = (String) data.get("desc");
            link = (String) data.get("link");
            imgUrl = (String) data.get("imgUrl");
            taskTip = (String) data.get("taskTip");
            taskDesc = (String) data.get("taskDesc");
            switch (msg.what) {
                // Failure and success both open UIConsume and clear isSending. Only success starts
                // the device SDK first.
                case CHECK_VIP_FAIL:
                    isSending = false;
                    startActivity(new Intent(UIInviteActivity.this, UIConsume.class));
                    break;
                case CHECK_VIP_SUCC:
                    isSending = false;
                    AppPreferences.initDeviceSdk(UIInviteActivity.this, AppPreferences.getCurrentDeviceType());
                    Intent intent = new Intent(UIInviteActivity.this, UIConsume.class);
                    startActivity(intent);
                    break;
                // The check path clears isSending and then, like code 837, wipes stored data,
                // opens login and closes this screen.
                case LOGIN_OUT_DATE:
                    isSending = false;
                    CommonUtils.showNotify(UIInviteActivity.this, "登录超时，请重新登陆");
                    AppPreferences.clearAllData(UIInviteActivity.this);
                    startActivity(new Intent(UIInviteActivity.this, UILogin.class));
                    finish();
                    break;
                case 837:
                    CommonUtils.showNotify(UIInviteActivity.this, "登录超时，请重新登陆");
                    AppPreferences.clearAllData(UIInviteActivity.this);
                    startActivity(new Intent(UIInviteActivity.this, UILogin.class));
                    finish();
                    break;
                // Setting "YES" makes later history updates clear WebView history. The pay-card
                // chain runs only when checkCustomerNoFour passes.
                case 833:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "首次交易");
                    AppPreferences.lastUserPhone = "YES";
                    AppPreferences.initDeviceSdk(UIInviteActivity.this, AppPreferences.getCurrentDeviceType());
                    if (CommonUtils.checkCustomerNoFour(UIInviteActivity.this)) {
                        handlePayCard();
                    }
                    break;
                case 825:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "免费领机具");
                    startActivity(new Intent(getApplicationContext(), WXPayEntryActivity.class));
                    break;
                case 854:
                    // msg.obj must be non-null; its text becomes the tel: number. ACTION_DIAL
                    // opens the dialer with the number filled in and does not place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg.obj.toString())));
                    break;
                case 859:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "查看优惠券");
                    startActivity(new Intent(UIInviteActivity.this, UIDiscountCoupon.class));

                    break;
                case 838:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "查看发货信息");
                    // Copying the launch intent carries its extras, such as "url", to the next
                    // screen. The class is then retargeted and "from" is set to "invite".
                    pendingIntent = new Intent(getIntent());
                    pendingIntent.setClass(UIInviteActivity.this, UIOrderDetails.class);
                    pendingIntent.putExtra("from", "invite");
                    startActivity(pendingIntent);
                    break;
                case 839:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "完善信息");
                    pendingIntent = new Intent(getIntent());
                    pendingIntent.putExtra("from", "invite");
                    pendingIntent.setClass(UIInviteActivity.this, UIAddSettlementCard.class);
                    startActivity(pendingIntent);
                    break;
                // Same target and extras as code 839; only the reported event label differs.
                case 840:
                    CommonUtils.reportTradeEvent(UIInviteActivity.this, page_event_id, "推荐有奖", "绑定结算卡");
                    pendingIntent = new Intent(getIntent());
                    pendingIntent.putExtra("from", "invite");
                    pendingIntent.setClass(UIInviteActivity.this, UIAddSettlementCard.class);
                    startActivity(pendingIntent);
                    break;
                case 1305:
                    AppLog.logVerbose("去交易");
                    finish();
                    break;
            }

        }
    }

    /**
     * The && chain short-circuits left to right. Without a usable device, initSuccess opens the
     * device list and nothing else runs. The check is sent only when device init and reconnect
     * both succeed and the unsigned count is zero or less.
     */
    private void handlePayCard() {
        AppPreferences.initDeviceSdk(UIInviteActivity.this, AppPreferences.getCurrentDeviceType());
        devizeInfo = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),ConnectType.BLUETOOTH);
            if (initSuccess() && CommonUtils.initDeviceIfNeeded(UIInviteActivity.this, devizeInfo) && CommonUtils.reconnectDevice(UIInviteActivity.this, devizeInfo)) {
                if (AppPreferences.getUnSignCount() <= 0) {
                    checkVip();
                } else {
                    CommonUtils.showNotify(UIInviteActivity.this, getString(R.string.check_sign_tips));
                }
            }
    }
    /**
     * Returns true only when a typed device is bound and the stored device amount is exactly 1. An
     * amount of -1 opens the device list with isShow true. An amount of 0 marks the device unbound
     * and passes isShow false. Any other amount, such as 2, opens the list with no isShow extra.
     */
    private boolean initSuccess() {
        if (!initDevice()) {
            return false;
        }
        if (initDevice() && AppPreferences.getDeviceAmount() != 1) {
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            if (AppPreferences.getDeviceAmount() == -1) {
                intent.putExtra("isShow", true);
            } else if (AppPreferences.getDeviceAmount() == 0) {
                AppPreferences.setDeviceIsBind(this, false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
            return false;
        }

        return true;
    }
    /**
     * Succeeds when a device is bound and its stored type is not "N". Otherwise it opens the
     * device list and returns false.
     */
    private boolean initDevice() {
        if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {

            AppPreferences.getUserDeviceType().split(",");
            return true;
        }
        Intent intent = new Intent(this, UIDeviceList.class);
        startActivity(intent);
        return false;
    }

    /**
     * 检查活动资格
     *
     */
    private void checkVip() {
        // With no network the user is told and no request is sent, so isSending is left unchanged.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getString(R.string.network_not_connected));
        } else {
            // The progress indicator is shown even when a request is already in flight and no new
            // one is sent.
            showProgress();
            if (!isSending) {
                isSending = true;
                Map<String, String> map = new HashMap<>();
                map.put("phoneMAC", AppPreferences.getDeviceId());
                map.put("operatorCode", AppPreferences.getOperatorCode());
                map.put("loginKey", AppPreferences.getTerminalInfo());
                map.put("posSn", AppPreferences.getSerialNo());
                map.put("appType", "ishua");
                GatewayService.getInstance().checkActivityMcc(map, mCheckCustomerObserverNew);
            }
        }
    }

    /**
     * A single observer is reused for every request. It never navigates itself and only posts
     * codes to mHandler, so all screen changes happen in handleMessage.
     */
    private GatewayEncryptionSimpleObserver<VIPWrapperBean> mCheckCustomerObserverNew = new GatewayEncryptionSimpleObserver<VIPWrapperBean>() {
        @Override
        public void onParse(VIPWrapperBean wrapperBean) {
            handleVipResponse(wrapperBean);
        }

        @Override
        public void onError(Throwable e) {
            // An error shows the exception message and posts the failure code. That clears
            // isSending and still opens UIConsume.
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), e.getMessage());
            HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
        }

        public void handleVipResponse(VIPWrapperBean wrapperBean) {

            String status = wrapperBean.status;
            // A status of "TRUE" with isAct "Y" stores the trimmed mcc, which must be non-null.
            // "N" stores an empty flag, and both count as success. Any other isAct is a failure. A
            // status of "FALSE" shows the server message and fails. Any other status, including
            // null, posts nothing and changes no state.
            if (TextUtils.equals(status, "TRUE")) {
                VIPWrapperBean.ContentData contentData = wrapperBean.content;
                //isAct: Y是N否
                String isAct = contentData.isAct;
                if (TextUtils.equals(isAct, "Y")) {
                    AppLog.logVerbose("检测成功--S");
                    AppPreferences.setActivityFlag(UIInviteActivity.this, contentData.mcc.trim());
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_SUCC);
                } else if (TextUtils.equals(isAct, "N")) {
                    AppLog.logVerbose("检测成功--Y");
                    AppPreferences.setActivityFlag(UIInviteActivity.this, "");
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_SUCC);
                } else {
                    AppPreferences.setActivityFlag(UIInviteActivity.this, "");
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
                }
            } else if (TextUtils.equals(status, "FALSE")) {
                AppLog.logVerbose("检测失败");
                CommonUtils.showNotify(getApplicationContext(), wrapperBean.msgStr);
                AppPreferences.setActivityFlag(UIInviteActivity.this, "");
                HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
            }
        }
    };

    @Override
    @OnClick(R.id.tv_header_left_btn)
    public void onClick(View view) {
        // The back button steps back through web history first and closes the activity only when
        // there is none.
        if (view.getId() == R.id.tv_header_left_btn) {
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when web history exists. Otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Codes arrive by EventBus on the main thread. Codes 2, 8 and 11 leave the page, and code
        // 10 hands the bridge's result to the page as a literal argument.
        switch (msg.what) {
            case 2:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case 8:
                finish();
                break;
            case 11:
                finish();
                break;
            case 10:
                mWebView.loadUrl("javascript:checkAliPayInstalled(" + BaseJs_Bradge.checkAliPayInstalled(this) + ")");
                break;
            // Sign-in and device-init failures also mark init as failed. An open failure (-300)
            // only shows the dialog.
            case -2:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "签到失败原因" + (String) msg.obj);
                break;
            case -300:
                CommonUtils.showConnectDialogWithMessage(this, "设备打开失败，原因：" + (String) msg.obj);
                break;
            case -100:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case 19:
                // A null or empty text runs onPauseHook; any other text is reported as an error.
                String message = (String) msg.obj;
                if (TextUtils.isEmpty(message)) {
                    CommonUtils.onPauseHook(UIInviteActivity.this);
                } else {
                    CommonUtils.reportError(UIInviteActivity.this, message);
                }
                break;
            // msg.obj is pasted into the script as raw JavaScript text, so it must already be a
            // valid expression, such as a quoted string or an object literal.
            case 7://原生调h5解密body
                mWebView.loadUrl("javascript:decipheringInfo(" + (String) msg.obj + ")");
                break;
            case 6:// 客户端调h5加密 body
                mWebView.loadUrl("javascript:getEncryptObjByRSA(" + (String) msg.obj + ")");
                break;
            case 32:
                Intent authIntent = new Intent(UIInviteActivity.this, UIImproveInformation.class);
                authIntent.putExtra("jumptohome", "Y");
                startActivity(authIntent);
                break;
            case 100:
                CommonUtils.showConnectSuccess(UIInviteActivity.this);
                break;
            case 818:
                CommonUtils.showConnectDialogWithMessage(UIInviteActivity.this,"蓝牙连接失败，原因："+(String)msg.obj);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar state that setStatusBar may have set up.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    /**
     * Decides where link clicks and downloads go. Only the page's own hosts load inside the
     * WebView; everything else is handed to the system.
     */
    private class InviteWebClient extends BaseWebViewClient implements DownloadListener {

        public InviteWebClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page load, calling the page's setWebViewFlag and copying the page
            // title to the activity when there is one.
            view.loadUrl("javascript:setWebViewFlag()");
            if (view.getTitle() != null) {
                UIInviteActivity.this.setTitle(view.getTitle());
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // While the flag is "YES", history is cleared on each update, so canGoBack stays false
            // and back closes the activity.
            if ("YES".equals(AppPreferences.lastUserPhone)) {
                mWebView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The "alipay" prefix already covers any "alipays:" URL. If no app handles it, an
            // install dialog appears. Both paths return true, so the WebView never loads these
            // URLs.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(UIInviteActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", this::openAlipayDownloadPage)
                            .setNegativeButton("取消", null).show();
                }
                return true;
            }
            // A URL with no host, such as "tel:123", or with a foreign host goes to the system. If
            // no app handles it, the failure is only logged.
            if (!isLoginKeyHost(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    AppLog.logVerbose(e.getMessage());
                }
                return true;
            }
            // Known hosts load in place with the stored login key sent as a LOGINKEY request
            // header.
            Map<String, String> map = new HashMap<>();
            if (isLoginKeyHost(url)) {
                map.put("LOGINKEY", AppPreferences.getLoginKey());
            }
            view.loadUrl(url, map);
            return true;
        }

        private boolean isLoginKeyHost(String target) {
            String host = target == null ? null : Uri.parse(target).getHost();
            if (host == null) {
                return false;
            }
            String customerApp = AppPreferences.getCustomerAppUrl();
            return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                    || (UIInviteActivity.this.url != null && host.equalsIgnoreCase(Uri.parse(UIInviteActivity.this.url).getHost()));
        }

        /**
         * Button callback of the install dialog, which opens the download page in an external
         * viewer.
         */
        private void openAlipayDownloadPage(DialogInterface dialog, int which) {
            Uri uri = Uri.parse("https://d.alipay.com");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // For an APK URL, if the specific package is installed, that app is opened instead of
            // downloading. Every other case hands the URL to the system viewer, so the WebView
            // itself never downloads.
            if (CommonUtils.isApkUrl(url)) {
                if (CommonUtils.isPackageInstalled(UIInviteActivity.this, "com.xinxiaoyao.blackrhino")) {
                    CommonUtils.openBlackRhinoMain(UIInviteActivity.this);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }


    /**
     * setCookie takes one cookie per call, so each value is written separately for the host of
     * url. Later pages on that host send all of them.
     */
    public void setCookies(final String url) {
        String cookies;
        CookieSyncManager cookieSyncManager = null;
        // Before Lollipop a CookieSyncManager must exist before cookies can be synced; newer
        // versions persist with flush instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(this);
        }
        String host = Uri.parse(url).getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookies = "APP_NAME=YOUSHUA";
        cookieManager.setCookie(host, cookies);
        cookies = "APP_VERSION=3.0.0";
        cookieManager.setCookie(host, cookies);
        cookies = "LOGINKEY=" + AppPreferences.getTerminalInfo();
        cookieManager.setCookie(host, cookies);
        cookies = "PHONENO=" + AppPreferences.getLoginName();
        cookieManager.setCookie(host, cookies);
        cookies = "authToken =" + AppPrefs.getInstance().getVipAccountToken();
        cookieManager.setCookie(host, cookies);
        // Built from the stored base URL plus the head-image path and three query values, joined
        // as-is.
        cookies = "headImgUrl=" + AppPreferences.getMesUrl() + "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo() + "&phoneNo=" + AppPreferences.getLoginName();
        cookieManager.setCookie(host, cookies);
        cookies = "customerName=" + AppPreferences.getCustomerTerminalNo();
        cookieManager.setCookie(host, cookies);
        cookies = "accessToken=" + AppPrefs.getInstance().getAccessToken();
        cookieManager.setCookie(host, cookies);
        cookies = "authToken =" + AppPrefs.getInstance().getVipAccountToken();
        cookieManager.setCookie(host, cookies);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
        } else {
            // Writes the cookies to persistent storage so they survive until the page requests
            // them.
            cookieManager.flush();
        }
    }

}
