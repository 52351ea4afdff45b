/*
 * Shows a web page in a WebView and turns requests from that page into native actions such as
 * sharing, opening other screens, dialling or starting a card payment. Each time the activity
 * resumes, it appends customer and session parameters to the "url" extra and loads that address.
 * Messages that reach MyHandler carry a numeric code, and share text sits in their bundle;
 * mHandler is also handed to the chrome client. The payment path runs from handlePayCard through
 * initSuccess and initDevice to checkVip, then to the network observer and back to the handler,
 * and it ends on the consume screen. MyWebViewClient decides which links stay in the WebView, and
 * EventBus brings device and sign-in results while the activity is started.
 */
package com.bramelin.mobile.ui.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zenvito.base.A;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.jsbridge.UIADWebShow_Bridge;
import com.bramelin.mobile.model.timeoutrepo.MESRepo;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.ui.tradesuccess.HzSDKListenerImpl;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.UMHybrid;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.bramelin.mobile.wxapi.WXPayEntryActivity;
import com.bramelin.okhttp.responseBean.VIPWrapperBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIInviteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;

    @BindView(R.id.rl_header_root)
    RelativeLayout mHeaderRoot;

    /**
     * Handed to MyWebChromeClient together with mHandler in initViews.
     */
    @BindView(R.id.wv_main_progressbar)
    ProgressBar mProgress;

    UMShareAPI mShareAPI;
    private SHARE_MEDIA share_media;
    /**
     * Created once in initViews and reused by every share; setupShareData overwrites its title,
     * text, image and target before each share.
     */
    private ShareAction shareAction;
    /**
     * title through taskDesc are overwritten from every message's bundle before MyHandler's switch
     * runs, so they hold the values of the latest message; a key missing from that bundle leaves
     * the field null.
     */
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String shareUrl;
    private String taskTip;
    private String taskDesc;
    /**
     * Event id passed to Tools.dataCount for every tracked tap on the page.
     */
    private String page_event_id = "activity_content";
    /**
     * Once-per-resume share guards: isSending1 covers both code 820 and code 841, and isSending2
     * covers 821. onResume clears all four, so a repeated tap is ignored until the activity comes
     * back to the foreground.
     */
    private boolean isSending1;
    private boolean isSending2;
    private boolean isSending3;
    private boolean isSending4;
    DeviceInfo2 devizeInfo;
    private String customerId;
    private HzSDKBean sdkBean;

    private String url;
    /**
     * Built during field initialisation with no Looper argument, so it runs on the thread that
     * creates the activity.
     */
    private Handler mHandler = new MyHandler();

    /**
     * Result codes of the VIP check; they share MyHandler's switch with the page codes such as 820
     * and must not collide with them.
     */
    private static final int CHECK_VIP_SUCC = 1;
    private static final int CHECK_VIP_FAIL = 2;
    private static final int LOGIN_OUT_DATE = 3;
    /**
     * Lets only one VIP check be in flight; MyHandler clears it on CHECK_VIP_SUCC, CHECK_VIP_FAIL
     * and LOGIN_OUT_DATE.
     */
    private boolean isSending = false;

    @Override
    public int layoutResId() {
        return R.layout.layout_invite_main;
    }


    /**
     * Sets up cookies, clients and settings but loads nothing; onResume does the loading, so this
     * configuration is in place before the first request.
     */
    @RequiresApi(api = 21)
    @Override
    public void initViews() {
        shareAction = new ShareAction(this);
        // The sync manager instance is created before CookieManager is used, as older API levels
        // require.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String sessionIdParam = "LOGINKEY=" + AppContext.getLtLoginKey();
        // The LOGINKEY cookie is attached to the customer app address, so the first request to
        // that host already carries the session.
        cookieManager.setCookie(AppContext.getCustomerApp(), sessionIdParam);
        WebSettings settings = mWebView.getSettings();
        // Page scripts reach the bridge object under the name "android".
        mWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "android");
        // Downloads and navigation use two separate MyWebViewClient instances; the class keeps no
        // fields, so nothing is shared between them.
        mWebView.setDownloadListener(new MyWebViewClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient(UIInviteActivity.this, mProgress, mHandler));
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        //设置缓冲
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        // Starts with history kept; MyHandler codes 833 and 841 switch it to "YES", and then
        // doUpdateVisitedHistory clears history on every navigation.
        AppContext.isNeedClear = "NO";
        initHeziBean();
    }

    /**
     * Builds the HzSDK configuration once from the user data in AppContext; onMessage case 1 only
     * sets the event name on it before triggering.
     */
    private void initHeziBean() {
        sdkBean = new HzSDKBean();
        // 悬浮UI
        sdkBean.setIconAutoHidden(true);
        sdkBean.setIconAutoPullOver(true);
        sdkBean.setIconAutoTransparent(true);
        // 业务必传数据
        sdkBean.setMobile(AppContext.getUserName());
        sdkBean.setHzBackIcon(R.drawable.icon_return2);
        sdkBean.setUserName(AppContext.getCustomerNo());
        // 导航条背景色、文案颜色
        sdkBean.setHzBarBackground(getResources().getColor(R.color.white));
        sdkBean.setHzBarTitleColor(getResources().getColor(R.color.black));
        sdkBean.setHzSDKListener(new HzSDKListenerImpl());
    }

    /**
     * Rebuilds and reloads the address every time the activity comes back to the foreground, then
     * re-arms the share guards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // If the stored customer number is the literal "noCustomerNo", the user name is sent as
        // customerNo instead.
        customerId = "noCustomerNo".equals(AppContext.getCustomerNo()) ? AppContext.getUserName() : AppContext.getCustomerNo();
        // The parameters are appended starting with "?"; if the "url" extra is absent, string
        // concatenation makes the address begin with "null".
        url = getIntent().getStringExtra("url") + "?customerNo=" + customerId + "&operatorCode=" + AppContext.getOperatorCode() + "&loginKey=" + AppContext.getLoginKey() + "&phoneMAC=" + AppContext.getDevUniqueID() + "&version=1.4.5";
        A.e("进入html页面，url＝＝＝onResume" + url);
        mWebView.loadUrl(url);
        isSending1 = false;
        isSending2 = false;
        isSending3 = false;
        isSending4 = false;
    }

    /**
     * Forwards results to UMShareAPI so share callbacks reach umShareListener after the user
     * returns from the share target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached from message 833. It initialises the current device type, reads its Bluetooth device
     * info, and calls checkVip only when a single bound device is initialised, checked and has no
     * unsigned count.
     */
    private void handlePayCard() {
        AppContext.initDevice(UIInviteActivity.this, AppContext.getCurrDevizeType());
        devizeInfo = AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
        if (initSuccess()) {  //设备绑定成功
            if (Tools.IsInitialize(this, devizeInfo) && Tools.IsCheck(this, devizeInfo)) {
                // A positive unsigned count shows the sign-in tip instead of starting the check.
                if (AppContext.getUnSignCount() <= 0) {  //去消费
                    checkVip();
                } else {
                    Tools.showNotify(this, getString(R.string.check_sign_tips));
                }
            }
        }
    }

    /**
     * Returns true only when the device is bound and the device amount is exactly 1. For example,
     * amount -1 opens the device list with isShow true, amount 0 marks the device unbound and
     * passes isShow false, and amount 2 opens the list with no extra.
     */
    private boolean initSuccess() {
        if (!initDevice()) {
            return false;
        }
        if (initDevice() && AppContext.getDeviceAmount() != 1) {
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            if (AppContext.getDeviceAmount() == -1) {
                intent.putExtra("isShow", true);
            } else if (AppContext.getDeviceAmount() == 0) {
                AppContext.setDeviceIsBind(this, false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Returns false and opens the device list when no device is bound or the user device type is
     * "N".
     */
    private boolean initDevice() {

        if (!AppContext.isDeviceIsBind()
                || "N".equals(AppContext.getUserDevizeType())) {
            Intent intent = new Intent(this, UIDeviceList.class);
            startActivity(intent);
            return false;
        }
        AppContext.getUserDevizeType().split(",");
        return true;
    }

    // 检测是否是VIP，进入相应的页面
    private void checkVip() {
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.network_not_connected));
        } else {
            // The progress indicator is shown even when a request is already in flight; only the
            // request itself is guarded by isSending.
            showProgress();
            if (!isSending) {
                isSending = true;
                Map<String, String> reqMap = new HashMap<>();
                reqMap.put("phoneMAC", AppContext.getDevUniqueID());
                reqMap.put("operatorCode", AppContext.getOperatorCode());
                reqMap.put("loginKey", AppContext.getLoginKey());
                reqMap.put("posSn", AppContext.getSn());
                reqMap.put("appType", "ishua");
                // The result comes back through mCheckCustomerObserverNew, which posts
                // CHECK_VIP_SUCC or CHECK_VIP_FAIL to mHandler.
                MESRepo.getInstance().checkCustomerNew(reqMap, mCheckCustomerObserverNew);
            }
        }
    }

    /**
     * Maps the response to handler messages. Status "TRUE" with isAct "Y" stores the trimmed mcc
     * as the act flag and succeeds; "N" clears the flag and succeeds; any other isAct clears it
     * and fails. Status "FALSE" shows msgStr and fails. Any other status posts nothing, so
     * isSending stays true.
     */
    private SimpleObserver<VIPWrapperBean> mCheckCustomerObserverNew = new SimpleObserver<VIPWrapperBean>() {
        @Override
        public void onParse(VIPWrapperBean bean) {
            String status = bean.status;
            if (TextUtils.equals(status, "TRUE")) {
                VIPWrapperBean.ContentData content = bean.content;
                String isAct = content.isAct;
                if (TextUtils.equals(isAct, "Y")) {
                    A.e("检测成功--S");
                    AppContext.setActFlag(UIInviteActivity.this, content.mcc.trim());
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_SUCC);
                } else if (TextUtils.equals(isAct, "N")) {
                    A.e("检测成功--Y");
                    AppContext.setActFlag(UIInviteActivity.this, "");
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_SUCC);
                } else {
                    AppContext.setActFlag(UIInviteActivity.this, "");
                    HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
                }
            } else if (TextUtils.equals(status, "FALSE")) {
                A.e("检测失败");
                Tools.showNotify(getApplicationContext(), bean.msgStr);
                AppContext.setActFlag(UIInviteActivity.this, "");
                HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
            }
        }

        // A transport error also posts CHECK_VIP_FAIL, so the handler still clears isSending and
        // opens the consume screen.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(getApplicationContext(), e.getMessage());
            HandlerUtils.sendMessage(mHandler, CHECK_VIP_FAIL);
        }
    };

    /**
     * The thumbnail always comes from the imgUrl field, whatever text is passed in; callers must
     * run this before setPlatform and share, because shareAction is reused.
     */
    private void setupShareData(String title, String desc, String link) {
        UMImage thumb = new UMImage(UIInviteActivity.this, imgUrl);
        shareAction.withTitle(title)
                .withText(desc)
                .withMedia(thumb)
                .withTargetUrl(link);
    }

    @Override
    public void onClick(View v) {
        // The header's left button steps back in the page history, and only when there is none
        // does it close the activity.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        break;
                    } else {
                        finish();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back works the same way: back in the WebView first, then the default handling.
        // Once history has been cleared, the first back press leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when the target's host matches, ignoring case, the host of the customer app address or
     * of the starting "url" extra. A null target, or one without a host such as a "tel:" link,
     * gives false.
     */
    private boolean isLoginKeyHost(String target) {
        String host = target == null ? null : Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        String customerApp = AppContext.getCustomerApp();
        String startUrl = getIntent().getStringExtra("url");
        return (customerApp != null && host.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                || (startUrl != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost()));
    }

    /**
     * Scans every installed package one by one; returns true as soon as com.tencent.mm is found.
     */
    public static boolean isWxInstall(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every link the page follows, and every download it starts, passes through here.
     */
    private class MyWebViewClient extends WebViewClient implements DownloadListener {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's setWebViewFlag function after every finished load.
            view.loadUrl("javascript:setWebViewFlag()");
            // The activity title follows the title of the loaded page.
            if (view.getTitle() != null) {
                UIInviteActivity.this.setTitle(view.getTitle());
            }
            if (url != null) {
                // Sends one analytics page-start event per load, chosen by the first path fragment
                // the address contains.
                if (url.contains("/getRegistPage")) {
                    MobclickAgent.onPageStart("getRegistPage");
                } else if (url.contains("/rewardRulesPage")) {
                    MobclickAgent.onPageStart("rewardRulesPage");
                } else if (url.contains("/posSalesDetailPage")) {
                    MobclickAgent.onPageStart("posSalesDetailPage");
                } else if (url.contains("/newUserActiPage")) {
                    MobclickAgent.onPageStart("newUserActiPage");
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // While the flag is "YES", each visit wipes the history, so back navigation and the
            // header button finish the activity instead of returning to earlier pages.
            if ("YES".equals(AppContext.isNeedClear)) {
                mWebView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates on its own. "umeng" addresses
            // are URL-decoded and run by UMHybrid, matching hosts are loaded here with a LOGINKEY
            // header, and anything else goes to an outside app, with failures such as a missing
            // handler caught.
            if (url.startsWith("umeng")) {
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    url = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(UIInviteActivity.this).execute(url, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isLoginKeyHost(url)) {
                Map<String, String> map = new HashMap<>();
                map.put("LOGINKEY", AppContext.getLtLoginKey());
                // The header repeats the session key for links that move away from the address the
                // cookie was set on.
                view.loadUrl(url, map);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Download links are handed to whatever app views that address, not fetched in the
            // WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and no path lets it go ahead.
            handler.cancel();
        }
    }

    /**
     * The callbacks only log; they do not clear isSending1 or isSending2, which only onResume
     * resets.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrip 分享开始的回调
         */
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台类型
         * @descrip 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrip 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @param platform 平台类型
         * @descrip 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so onMessage receives events only while the activity
        // is started, and EventBus is never asked to register the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Inner class, so it reads and writes the activity's share fields and flags directly.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        /**
         * Holds a copy of the activity's own intent, so the next screen receives the same extras,
         * such as "url", plus "from".
         */
        private Intent mIntent;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getData creates an empty bundle when none was set, so the VIP result messages, which
            // carry no data, reset all six share fields to null.
            Bundle data = msg.getData();
            title = (String) data.get("title");
            desc = (String) data.get("desc");
            link = (String) data.get("link");
            imgUrl = (String) data.get("imgUrl");
            taskTip = (String) data.get("taskTip");
            taskDesc = (String) data.get("taskDesc");
            switch (msg.what) {
                case CHECK_VIP_SUCC:
                    isSending = false;
                    // On success the device is initialised again before the consume screen opens;
                    // on failure that screen opens without it.
                    AppContext.initDevice(UIInviteActivity.this, AppContext.getCurrDevizeType());
                    startActivity(new Intent(UIInviteActivity.this, UIConsume.class));
                    break;
                case CHECK_VIP_FAIL:
                    isSending = false;
                    startActivity(new Intent(UIInviteActivity.this, UIConsume.class));
                    break;
                case LOGIN_OUT_DATE:
                    //登录超时，重新登录
                    isSending = false;
                    Tools.showNotify(UIInviteActivity.this, "登录超时，请重新登陆");
                    AppContext.logout(UIInviteActivity.this);
                    startActivity(new Intent(UIInviteActivity.this, UILogin.class));
                    finish();
                    break;
                // Same steps as LOGIN_OUT_DATE, except that isSending is not cleared.
                case 837:   // 登录超时
                    Tools.showNotify(UIInviteActivity.this, "登录超时，请重新登陆");
                    AppContext.logout(UIInviteActivity.this);
                    startActivity(new Intent(UIInviteActivity.this, UILogin.class));
                    finish();
                    break;
                case 820:   // 微信分享
                    if (isWxInstall(UIInviteActivity.this)) {
                        // The share content is refreshed before the guard check, so it changes
                        // even when a repeated tap is ignored.
                        setupShareData(title, desc, link);
                        if (!isSending1) {
                            Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "微信分享");
                            isSending1 = true;
                            share_media = SHARE_MEDIA.WEIXIN;
                            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    } else {
                        Tools.showNotify("未安装微信");
                    }
                    break;
                case 821:  // 微信朋友圈分享
                    A.e("朋友圈分享");
                    if (isWxInstall(UIInviteActivity.this)) {
                        setupShareData(title, desc, link);
                        if (!isSending2) {
                            Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "朋友圈分享");
                            isSending2 = true;
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    } else {
                        Tools.showNotify("未安装微信");
                    }
                    break;
                case 840:    // 在推荐有奖页面上 绑定结算信息
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "绑定结算卡");
                    mIntent = getIntent();
                    mIntent = new Intent(mIntent);
                    mIntent.putExtra("from", "invite");
                    mIntent.setClass(UIInviteActivity.this, UIAddSettlementCard.class);
                    startActivity(mIntent);
                    break;
                case 833:   // 在推荐有奖页面上 首次交易
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "首次交易");
                    // Clears history from the next navigation on, then returns before the payment
                    // check if Tools reports no bound customer.
                    AppContext.isNeedClear = "YES";
                    AppContext.initDevice(UIInviteActivity.this, AppContext.getCurrDevizeType());
                    if (!Tools.checkIsBindCustomer(UIInviteActivity.this)) {
                        return;
                    }
                    handlePayCard();
                    break;
                case 859:   // 在推荐有奖页面上 查看优惠券
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "查看优惠券");
                    startActivity(new Intent(UIInviteActivity.this, UIDiscountCoupon.class));
                    break;
                case 841:   // 微信提醒好友分享
                    if (isWxInstall(UIInviteActivity.this)) {
                        // Uses the task tip and description as title and text but the shared link
                        // as target. Because it shares isSending1 with code 820, whichever share
                        // runs first blocks the other until onResume.
                        setupShareData(taskTip, taskDesc, link);
                        if (!isSending1) {
                            AppContext.isNeedClear = "YES";
                            Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "微信提醒");
                            isSending1 = true;
                            share_media = SHARE_MEDIA.WEIXIN;
                            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    } else {
                        Tools.showNotify("未安装微信");
                    }
                    break;
                case 1305:
                    A.e("去交易");
                    finish();
                    break;
                case 838:   // 立即查看发货信息
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "查看发货信息");
                    Intent t = getIntent();
                    mIntent = new Intent(t);
                    mIntent.setClass(UIInviteActivity.this, UIOrderDetails.class);
                    mIntent.putExtra("from", "invite");
                    startActivity(mIntent);
                    break;
                case 839:  // 完善信息
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "完善信息");
                    mIntent = getIntent();
                    mIntent = new Intent(mIntent);
                    mIntent.setClass(UIInviteActivity.this, UIAddSettlementCard.class);
                    mIntent.putExtra("from", "invite");
                    startActivity(mIntent);
                    break;
                case 854:   // 拨打电话
                    // msg.obj must be non-null; its text becomes the number. ACTION_DIAL only
                    // opens the dialer and places no call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg.obj.toString()));
                    startActivity(intent);
                    break;
                case 825:  //  免费领机具
                    Tools.dataCount(UIInviteActivity.this, page_event_id, "推荐有奖", "免费领机具");
                    startActivity(new Intent(getApplicationContext(), WXPayEntryActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 818:
                Tools.showFailed(UIInviteActivity.this, "蓝牙连接失败，原因：" + (String) msg.obj);
                break;
            case 1:
                sdkBean.setEvent("toInteractDraw");
                HzSDK.getInstance().trigger(UIInviteActivity.this, sdkBean);
                break;
            case -100:
                AppContext.setInitSuccess(UIInviteActivity.this, false);
                Tools.showFailed(UIInviteActivity.this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case -2:
                AppContext.setInitSuccess(UIInviteActivity.this, false);
                Tools.showFailed(UIInviteActivity.this, "签到失败原因" + (String) msg.obj);
                break;
            case 100:
                Tools.showSuc(UIInviteActivity.this);
                break;
            case -300:
                Tools.showFailed(UIInviteActivity.this, "设备打开失败，原因：" + (String) msg.obj);
                break;
        }
    }
}
