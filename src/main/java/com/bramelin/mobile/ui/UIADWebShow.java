/*
 * Hosts a WebView that loads the URL passed in the launching Intent and turns page actions into
 * native features. Page code reaches MyHandler through the chrome client and the JS bridge. For
 * each message, MyHandler reads share fields from the message Bundle and then starts a social
 * share, runs the collection checks, or shows a profile dialog. Collection runs checkStatus, then
 * checkAct's network request, whose observer calls setIntent on success or error to open a consume
 * screen. While the activity is started, an EventBus Message with what 1 triggers HzSDK using the
 * bean that initHeziBean builds during initViews.
 */
package com.bramelin.mobile.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.base.BaseActivity;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.dornenex.mobile.dialog.Style2Btn1Dialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.jsbridge.UIADWebShow_Bridge;
import com.bramelin.mobile.model.timeoutrepo.MESRepo;
import com.bramelin.mobile.ui.common.BigPosConsumeScreen;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.bramelin.mobile.ui.tradesuccess.HzSDKListenerImpl;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.utils.UMHybrid;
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

public class UIADWebShow extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ui_wv_001)
    WebView webView;
    @BindView(R.id.tv_header_title)
    TextView mTitle;//标题
    @BindView(R.id.wv_main_progressbar)
    ProgressBar progressbar;

    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private String url;
    /**
     * Created on the thread that constructs the activity and handed to MyWebChromeClient in
     * initViews, so page events arrive here as Messages handled by MyHandler.
     */
    private Handler mHandler = new MyHandler();
    private ShareAction shareAction;//分享实例
    private SHARE_MEDIA share_media;
    /**
     * These two flags debounce the friend share and the timeline share separately; once set,
     * repeated requests are dropped until onResume clears them after the share screen returns.
     */
    private boolean isSending1;
    private boolean isSending2;

    private static final String[] SUPPORT_DEVICES = new String[]{
            "M7",
            "TY711",
            "TYhestia711",
            "K205",
            "WP30"
    };

    /**
     * Read from the launching Intent and forwarded to UIConsume as "is_perfect_auth" when
     * setIntent picks that screen.
     */
    private boolean isPerfectAuth;//是否完成实名认证状态

    /**
     * Built once in initHeziBean and reused for every trigger; each trigger only overwrites its
     * event name.
     */
    private HzSDKBean sdkBean;
    @Override
    public int layoutResId() {
        return R.layout.activity_web_show;
    }

    @Override
    public void initViews() {

        Intent intent = getIntent();
        // May be null if the extra is absent, in which case isHomeHost rejects every link and all
        // non-umeng navigation goes to external apps.
        url = intent.getStringExtra("url");
        shareAction = new ShareAction(this);
        isPerfectAuth = intent.getBooleanExtra("isPerfectAuth", false);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");

        settings.setTextZoom(100);
        // JavaScript must be on for the "android" bridge object and for the setWebViewFlag call
        // made after each page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        // A separate MyWebViewClient instance acts as the download listener; its onDownloadStart
        // is empty, so download requests produce no action.
        webView.setDownloadListener(new MyWebViewClient());
        webView.addJavascriptInterface(new UIADWebShow_Bridge(), "android");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient(this, mTitle, progressbar, mHandler));
        webView.loadUrl(url);

        // The SDK bean is configured after loading starts; it is first read when onMessage runs,
        // which can only happen after onStart registers with EventBus.
        initHeziBean();

    }

    // 配置盒子SDK
    private void initHeziBean() {
        sdkBean=new HzSDKBean();
        sdkBean.setIconAutoHidden(true);
        sdkBean.setIconAutoPullOver(true);
        sdkBean.setIconAutoTransparent(true);
        // User values are copied from AppContext at view setup, so the bean keeps whatever
        // identity was current when the screen opened.
        sdkBean.setMobile(AppContext.getUserName());
        sdkBean.setHzBackIcon(R.drawable.icon_return2);
        sdkBean.setUserName(AppContext.getCustomerNo());
        sdkBean.setHzBarBackground(getResources().getColor(R.color.white));
        sdkBean.setHzBarTitleColor(getResources().getColor(R.color.black));
        sdkBean.setHzSDKListener(new HzSDKListenerImpl());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so Messages posted while the activity is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Only what == 1 is handled; every other Message posted on the bus is ignored by this
        // activity.
        switch (message.what) {
            case 1:
                sdkBean.setEvent("toInteractDraw");
                HzSDK.getInstance().trigger(this,sdkBean);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both flags when the user returns from the share screen allows the next share
        // request to go through.
        isSending1 = false;
        isSending2 = false;
    }

    @OnClick(R.id.tv_header_left_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_header_left_btn:
                // If the view is missing, the header button does nothing at all; otherwise it
                // steps back through page history before closing the screen.
                if (null != webView) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish the share flow and invoke
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The image comes from the imgUrl field rather than a parameter, so callers must assign imgUrl
     * first, as handleMessage does.
     */
    private void setupShareData(String titles, String desc, String link) {
        shareAction
                .withTitle(titles)
                .withText(desc)
                .withMedia(new UMImage(this, imgUrl))
                .withTargetUrl(link);
    }

    /**
     * 分享结果回调监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Tools.showNotify("分享成功");
        }

        // Errors are only logged, and only when a throwable is supplied; cancel and start produce
        // no feedback, and only success shows a notice.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All four share fields are overwritten on every message, including collection and
            // profile messages; a missing key leaves the field null.
            Bundle datas = msg.getData();
            title = (String) datas.get("title");
            desc = (String) datas.get("desc");
            link = (String) datas.get("link");
            imgUrl = (String) datas.get("imgUrl");

            switch (msg.what) {
                case 820: // 微信好友分享
                    // Share data is rebuilt even when the sending flag blocks the share, but the
                    // platform and callback are set only for the first request.
                    if (isWxInstall(UIADWebShow.this)) {
                        setupShareData(title, desc, link);
                        if (!isSending1) {
                            isSending1 = true;
                            share_media = SHARE_MEDIA.WEIXIN;
                            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    } else {
                        Tools.showNotify("未安装微信");
                    }
                    break;
                case 821: // 朋友圈分享
                    A.e("朋友圈分享");
                    if (isWxInstall(UIADWebShow.this)) {
                        setupShareData(title, desc, link);
                        if (!isSending2) {
                            isSending2 = true;
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                        }
                    } else {
                        Tools.showNotify("未安装微信");
                    }
                    break;
                case 857: // 收款
                    // A rapid second tap returns before any checks run, so no dialog or request is
                    // issued.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    // isQuickPay is cleared only after every gate in checkStatus passes, just
                    // before the customer check request is sent.
                    if (checkStatus()) {
                        AppContext.isQuickPay = false;
                        checkAct();
                    }
                    break;
                case 858: // 需要完善资料
                    Tools.showNeedPerfectDialog(UIADWebShow.this);
                    break;
                default:
                    break;

            }
        }
    }


    private class MyWebViewClient extends WebViewClient implements DownloadListener {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Invokes a page-defined function after every finished load so the page can detect it
            // is inside the app.
            view.loadUrl("javascript:setWebViewFlag()");

            if (null != view.getTitle())
                setTitle(view.getTitle());

            // Analytics page tracking starts only for the credit application page; other pages are
            // not reported here.
            if (url != null && url.contains("/creditApplicationActivityPage.html")) {
                MobclickAgent.onPageStart("creditApplicationActivityPage.html");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true on every path means the WebView never navigates by itself: umeng
            // scheme URLs are URL-decoded and run by UMHybrid, same-host links are reloaded
            // explicitly, and everything else goes to an external viewer.
            if (url.startsWith("umeng")) {
                    try {
                        A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                        String jsonSTr = URLDecoder.decode(url, "UTF-8");
                        UMHybrid.getInstance(UIADWebShow.this).execute(jsonSTr, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isHomeHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Exceptions are caught and printed, so a link no app can open simply does
                        // nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            return true;
        }

        private boolean isHomeHost(String target) {
            String home = UIADWebShow.this.url;
            if (null == home || null == target) {
                return false;
            }
            // Hosts are compared ignoring case, so "Shop" and "shop" match; a URI without a host,
            // such as a relative or opaque one, yields null and is treated as foreign.
            String homeHost = Uri.parse(home).getHost();
            return null != homeHost && homeHost.equalsIgnoreCase(Uri.parse(target).getHost());
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        }
    }
    private void checkAct(){
        // Request parameters come from the current session in AppContext; appType is fixed for
        // this request.
        Map<String, String> map = new HashMap<>();
        map.put("phoneMAC", AppContext.getDevUniqueID());
        map.put("operatorCode", AppContext.getOperatorCode());
        map.put("loginKey", AppContext.getLoginKey());
        map.put("posSn", AppContext.getSn());
        map.put("appType", "ishua");
        addSubscription(MESRepo.getInstance().checkCustomerNew(map,simpleObserver));
    }

    private SimpleObserver<VIPWrapperBean> simpleObserver = new SimpleObserver<VIPWrapperBean>() {
        @Override
        public void onParse(VIPWrapperBean wrapperBean) {
            String status = wrapperBean.status;
            // The flag is the trimmed mcc only when status is "TRUE" and isAct is "Y"; for
            // example, status "TRUE" with isAct "N" stores an empty flag.
            String actFlag = TextUtils.equals(status, "TRUE") && TextUtils.equals(wrapperBean.content.isAct, "Y") ? wrapperBean.content.mcc.trim() : "";
            AppContext.setActFlag(UIADWebShow.this, actFlag);
            setIntent();

        }

        @Override
        public void onError(Throwable e) {
            setIntent();
        }
    };
    private void setIntent(){
        // Device setup runs again before choosing the target: a new person ("Y") gets UIConsume
        // with the auth flag, and anyone else gets BigPosConsumeScreen.
        AppContext.initDevice(UIADWebShow.this, AppContext
                .getCurrDevizeType());

        Intent intent = new Intent();
        if ("Y".equals(AppContext.getIsNewPerson())) {
            intent.putExtra("is_perfect_auth", isPerfectAuth);
            intent.setClass(UIADWebShow.this, UIConsume.class);
        } else {
            intent.setClass(UIADWebShow.this, BigPosConsumeScreen.class);
        }
        startActivity(intent);
    }

    private boolean checkStatus(){
        // Gates run in a fixed order (bound customer, settle card, bound device, unsigned items);
        // the first one that fails shows its own prompt and returns false, so at most one dialog
        // appears per attempt.
        if (!Tools.checkIsBindCustomer(this)) {
            return false;
        }

        if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
            showBindCardDialog();
            return false;
        } else {
            if (AppContext.isDeviceIsBind() == false) {
                showNeedBindDevice();
                return false;
            } else {
                if (AppContext.getUnSignCount() > 0) {
                    showResignDialog();
                    return false;
                }
            }
        }
        // Device initialisation happens only after every gate passes.
        AppContext.initDevice(UIADWebShow.this, AppContext
                .getCurrDevizeType());
        return true;
    }

    private void showBindCardDialog() {
        String name = "14";
        RigntsHintDialog hintDialog = new RigntsHintDialog(this, name);
        hintDialog.show();
    }

    private void showNeedBindDevice() {
        RigntsHintDialog switchDeviceDialog = new RigntsHintDialog(this, "NINE",
                getResources().getString(R.string.remind_content), getResources().getString(R.string.remind_bind),"N", () -> {

            // State is checked again when the button is pressed: isHasDevice -1 opens the device
            // list with isShow true, 0 marks the device unbound and opens it with isShow false,
            // and 1 opens nothing.
            if (AppContext.isDeviceIsBind() == false && AppContext.isHasDevice != 1) {
                // 绑定列表
                Intent intent = new Intent();
                intent.setClass(UIADWebShow.this, UIDeviceList.class);
                if(AppContext.isHasDevice == -1) {
                    intent.putExtra("isShow", true);
                }else if(AppContext.isHasDevice == 0) {
                    AppContext.setDeviceIsBind(UIADWebShow.this, false);
                    intent.putExtra("isShow", false);
                }
                startActivity(intent);
            }

        });
        switchDeviceDialog.show();
    }

    private void showResignDialog() {
        Style2Btn1Dialog reSignDialog = new Style2Btn1Dialog(UIADWebShow.this);
        reSignDialog.getContent().setText(R.string.check_sign_tips);
        // The positive button opens trade management for re-signing and dismisses the dialog so it
        // does not stay behind that screen.
        reSignDialog.getPositive().setOnClickListener(view -> {
            Intent intent = new Intent(UIADWebShow.this, UITradeManageActivity.class);
            startActivity(intent);

            reSignDialog.dismiss();
        });
        reSignDialog.show();
    }

    /**
     * 判断是否已安装微信客户端
     */
    public static boolean isWxInstall(Context context) {
        // Walks every installed package and returns true on the first exact package-name match; a
        // null list or no match yields false.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, Back goes back one page and consumes the event; without history, the
        // screen finishes and the event still passes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && null != webView) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
