/*
 * Shows a web page from the "url" extra inside a WebView and links that page to native screens.
 * For pages not in float-button mode, it adds account query parameters and host cookies. Page
 * scripts reach the activity through JavaScript bridges, EventBus Message events handled in
 * onMessage, and the UIHandler passed to the chrome client; these lead to dialing, navigation,
 * device-binding checks and the consume screens. WebViewCallback keeps same-host http(s) links in
 * the WebView and hands other links to outside apps. Page file inputs go through a permission
 * prompt, a picker dialog and onActivityResult, and camera shots are compressed in the background
 * before their Uri is returned to the page.
 */
package com.ng8.mobile.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.utils.DesCipher;
import com.zenvito.utils.AppUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.jsbridge.ConsumeDutyGuide_Bradge;
import com.ng8.mobile.jsbridge.UIADWebShow_Bridge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.common.BigPosConsumeScreen;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardRePaymentMain;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.onLineService.OnlineServiceHelper;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.enums.NaviTarget;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MyWebChromeClient receives this activity as its FileChooserCallback, so page file inputs arrive
 * in onShowFileChooser and camera requests arrive in requestPicturePermission.
 */
public class UIADWebShow extends BaseWebActivity implements View.OnClickListener,
        MyWebChromeClient.FileChooserCallback {
    /**
     * 浮动按钮
     */
    @BindView(R.id.tv_float_button)
    TextView mFloatButton;
    /**
     * 顶部导航title
     */
    @BindView(R.id.tv_header_title)
    TextView mTitle;
    /**
     * 头部回退部分
     */
    @BindView(R.id.rl_header_root)
    RelativeLayout mHeaderRoot;
    /**
     * 页面进度条
     */
    @BindView(R.id.wv_main_progressbar)
    ProgressBar progressbar;
    /**
     * 页面
     */
    @BindView(R.id.ui_wv_001)
    WebView webView;
    /**
     * Holds the "url" extra, with account parameters appended unless float-button mode or the skip
     * extra is set; setStatusBar, isInstalMent and isHomeHost all read this final value.
     */
    private String mUrl;
    /**
     * When true, initViews appends no parameters and sets no cookies, onDestroy keeps cookies, and
     * the back key skips the installment-page script hook.
     */
    private boolean isShowFloatButton;
    /**
     * onResume resets both sending flags each time the activity returns; isPerfectAuth comes from
     * an extra and is forwarded to UIConsume by setIntent.
     */
    private boolean isSending1, isSending2, isPerfectAuth;
    /**
     * Compared with "commweb" in onPageFinished to decide whether to post the one-time EventBus
     * message.
     */
    private String from;
    /**
     * Set by setCookies to the host of the loaded URL; every cookie written there is scoped to
     * this host.
     */
    private String host;
    /**
     * Created by takePhoto before the camera starts; the background task in PicAsyncTask later
     * reads and compresses this file, so it must still point at the capture target when the result
     * comes back.
     */
    private File tempFile;
    private Uri mOutputUri;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Guards onPageFinished so the "commweb" message is posted at most once per activity instance,
     * even when later pages finish loading.
     */
    private boolean hasSend;
    // 是否可以直接finish返回
    private boolean canBackFinish;
    /**
     * Passed to MyWebChromeClient, which sends it messages that UIHandler handles by code (857 or
     * 858).
     */
    private Handler mHandler = new UIHandler();
    /**
     * Forward URL of the icon whose id is XYKDH, filled by getFunctionIconCall on each resume;
     * onMessage case 5 falls back to it when the page sends no http URL.
     */
    private String XYKDHUrl;
    /**
     * title, desc, link and imgUrl are overwritten from the Bundle of every UIHandler message,
     * whatever its code.
     */
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    /**
     * Order matters here: mUrl must be final before setStatusBar and loadUrl read it, and the
     * clients and JavaScript interfaces are attached before loadUrl, so the first page already has
     * them.
     */
    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        // 是否隐藏顶部
        boolean hideheader = intent.getBooleanExtra("hideheader", false);
        isShowFloatButton = intent.getBooleanExtra("isShowFloatButton", false);

        mUrl = intent.getStringExtra("url");

        // The header is hidden by the extra or when the URL itself carries isShowNavi=0; mUrl must
        // be non-null at this point.
        if (hideheader || mUrl.contains("isShowNavi=0")) {
            mHeaderRoot.setVisibility(View.GONE);
        }
        // 不显示浮动按钮且未要求跳过处理时，自动拼接参数
        if (!isShowFloatButton && !intent.getBooleanExtra("no_special_handle_url_required", false)) {
            // The "noCustomerNo" value means no customer number is stored yet, so the login name
            // is sent in its place.
            String customerNo = "noCustomerNo".equals(AppPreferences.getCustomerNo()) ? AppPreferences.getLoginName() :
                    AppPreferences.getCustomerNo();
            // Example: customer number C1, operator code O and terminal info T give
            // "customerNo=C1&operatorCode=O&loginKey=T&version=3.0.0&reqFrom=ky", which
            // AppUtils.appendQueryParam attaches to mUrl.
            String params = "customerNo=" + customerNo + "&operatorCode=" +
                    AppPreferences.getOperatorCode() + "&loginKey=" + AppPreferences.getTerminalInfo()
                    + "&version=3.0.0&reqFrom=ky";
            mUrl = AppUtils.appendQueryParam(mUrl, params);
        }

        setStatusBar();
        // 是否完善认证
        isPerfectAuth = intent.getBooleanExtra("isPerfectAuth", false);
        from = intent.getStringExtra("from");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 配置 webView
        WebSettingsConfigurator.create().configure(webView);
        // 编写标准客户端
        WebViewCallback webViewCallback = new WebViewCallback(this);
        webView.setDownloadListener(webViewCallback);
        webView.setWebViewClient(webViewCallback);
        webView.setWebChromeClient(new MyWebChromeClient(this, mTitle,
                progressbar, mHandler, this));

        // JavaScript object names are case-sensitive, so "android" and "Android" are separate
        // objects in the page; "test" exposes a further bridge instance.
        webView.addJavascriptInterface(new UIADWebShow_Bridge(), "android");
        webView.addJavascriptInterface(new ConsumeDutyGuide_Bradge(), "android");
        webView.addJavascriptInterface(new ConsumeDutyGuide_Bradge(), "test");
        webView.addJavascriptInterface(new WebJsBridge(), "Android");

        addJavascriptInterface();
        webView.loadUrl(mUrl);
        // 显示浮动按钮时不设置cookie
        if (!isShowFloatButton) {
            // Cookies are written for the host of the final mUrl, including any appended
            // parameters.
            setCookies(mUrl);
        }
        setFloatButtonPosition();
    }

    @Override
    protected WebView getWebView() {
        return this.webView;
    }

    //设置状态栏不遮挡
    private void setStatusBar() {
        // The status bar becomes transparent with dark icons only when the URL asks for it with
        // immersive=1; otherwise the default bar is kept.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("immersive=1")) {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .init();
            }
        }
    }

    /**
     * 设置webview的cookie
     */
    public void setCookies(String url) {
        // CookieSyncManager is created only before Lollipop; on newer versions the method ends
        // with CookieManager.flush instead.
        CookieSyncManager cookieSyncMngr = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncMngr = CookieSyncManager.createInstance(this);
        }

        host = Uri.parse(url).getHost(); //获取UrlHost

        CookieManager cookieManager = CookieManager.getInstance(); //获取CookieManager
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(host, "APP_NAME=YOUSHUA");
        cookieManager.setCookie(host, "APP_VERSION=3.0.0");
        cookieManager.setCookie(host, "LOGINKEY=" + AppPreferences.getTerminalInfo());
        cookieManager.setCookie(host, "PHONENO=" + AppPreferences.getLoginName());
        cookieManager.setCookie(host, "phoneNo=" + AppPreferences.getLoginName());
        cookieManager.setCookie(host, "customerNo=" + AppPreferences.getCustomerNo());
        cookieManager.setCookie(host, "authToken =" + AppPrefs.getInstance().getVipAccountToken());
        cookieManager.setCookie(host, "appid=" + "KY");
        cookieManager.setCookie(host, "deviceID=" + AppPrefs.getInstance().getPhoneUid());
        cookieManager.setCookie(host, "headImgUrl=" + AppPreferences.getMesUrl() +
                "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo()
                + "&customerNo=" + AppPreferences.getCustomerNo() + "&phoneNo=" + AppPreferences.getLoginName());
        cookieManager.setCookie(host, "customerName=" + AppPreferences.getCustomerTerminalNo());
        cookieManager.setCookie(host, "UUID=" + AppPrefs.getInstance().getPhoneUid());//移动端的唯一标识
        cookieManager.setCookie(host, "webUrl=" + url);
        cookieManager.setCookie(host, "accessToken=" + AppPrefs.getInstance().getAccessToken());
        cookieManager.setCookie(host, "authToken =" + AppPrefs.getInstance().getVipAccountToken());
        // Pads the customer number with "A" up to 16 characters before encrypting it. For example,
        // "12345678" becomes "12345678AAAAAAAA". A number of 16 or more characters skips the loop
        // and is not shortened.
        String keyA = "A";
        String customerNo = AppPreferences.getCustomerNo();
        int cusNoLength = customerNo.length();
        for (int a = 0; a < 16 - cusNoLength; a++) {
            customerNo = customerNo + keyA;
        }
        AppLog.logInfo("customerNoA   " + customerNo);
        // The padded number is encrypted with DesCipher and sent as the customerNoEncryption
        // cookie.
        String desString = DesCipher.encrypt("DES_KEY_PLACEHOLDER", customerNo);
        AppLog.logInfo("desString   " + desString);
        cookieManager.setCookie(host, "customerNoEncryption=" + desString);

        // The deviceType cookie is "2" on a tablet and "1" on any other device.
        String deviceType = CommonUtils.isTablet(this) ? "2" : "1";
        cookieManager.setCookie(host, "deviceType=" + deviceType);

        // Persists the cookies just written, using sync on old versions and flush on Lollipop and
        // later, to match how the manager was set up above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (cookieSyncMngr != null) {
                cookieSyncMngr.sync();
            }
        } else {
            cookieManager.flush();
        }
    }

    /**
     * 判断当前地址是否是分期页面
     */
    private boolean isInstalMent() {
        return mUrl.contains("repayInstalment") || mUrl.contains("integralParadise");
    }

    /**
     * Exposed to the page as "Android"; the page can call closeActivity to finish this screen.
     */
    class WebJsBridge extends BaseJs_Bradge {

        /**
         * 关闭activity 的接口
         */
        @Override
        @JavascriptInterface
        public void closeActivity() {
            finish();
        }
    }

    /**
     * EventBus delivers these on the main thread. event.what picks the action; for codes 12, 5, 6,
     * 7 and 13, event.obj carries a string payload. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message event) {
        switch (event.what) {
            // Code 21 sets the main tab as current, opens UINavi and closes this screen.
            case 21:
                AppPreferences.currentTab = NaviTarget.MAIN;
                startActivity(new Intent(this, UINavi.class));
                finish();
                break;
            case 12:
                String phoneNo = (String) event.obj;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNo);
                intent.setData(data);
                startActivity(intent);
                break;
            // Code 2 steps back in WebView history, or closes the screen when there is no history.
            case 2:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // Code 3 works like code 2, except that installment pages close at once instead of
            // going back.
            case 3:
                if (isInstalMent()) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case 4:
                startActivity(new Intent(this, UICreditCardRePaymentMain.class));
                break;
            case 8:
                finish();

                break;
            // Code 5: the payload is a URL. If it lacks "http", XYKDHUrl is used instead, which is
            // null until the icon request succeeds; the isEmpty check then stops the launch.
            case 5:
                String message = (String) event.obj;
                String loadurl = message;
                if (!message.contains("http")) {
                    loadurl = XYKDHUrl;
                }
                Intent Bintent = new Intent(UIADWebShow.this, UIReplaceRepayment.class);
                Bintent.putExtra("AppContext.isHasDevice", AppPreferences.isHasDevice);
                Bintent.putExtra("url", loadurl);
                // 判断开通了没？
                if (jnhCheckStatus() && !TextUtils.isEmpty(loadurl)) {
                    startActivity(Bintent);
                }
                break;
            case 6:
                // The payload is placed into the script call without quotes, so it must already be
                // a valid JavaScript expression, such as a quoted string or an object literal.
                String b64 = (String) event.obj;
                webView.loadUrl("javascript:getEncryptObjByRSA(" + b64 + ")");
                break;
            case 11:
                finish();
                break;
            case 7:
                String publicKey = (String) event.obj;
                webView.loadUrl("javascript:decipheringInfo(" + publicKey + ")");
                break;
            // Code 13 hands the URL to whatever app views it and then closes this screen.
            case 13:
                String viewUrl = (String) event.obj;
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(viewUrl));
                startActivity(viewIntent);
                finish();
                break;
            case 32:

                Intent intentCus = new Intent(this, UIImproveInformation.class);
                intentCus.putExtra("jumptohome", "Y");
                startActivity(intentCus);
                break;
            // Code 10 passes the result of BaseJs_Bradge.checkAliPayInstalled back to the page
            // function of the same name.
            case 10:
                webView.loadUrl("javascript:checkAliPayInstalled("
                        + BaseJs_Bradge.checkAliPayInstalled(this) + ")");
                break;
            default:
                break;
        }
    }

    /**
     * 设置浮动按钮的位置
     */
    private void setFloatButtonPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatButton
                .getLayoutParams();

        float height = CommonUtils.getScreenHeight(this);
        params.setMargins(0, (int) (height * 2.0F / 3.0F), 0, 0);
        mFloatButton.setLayoutParams(params);
    }

    /**
     * Checks run in order and stop at the first failure, after showing that failure's dialog. A
     * TRANS_CUS customer is blocked only while the network is marked available. Unlike
     * checkStatus, this skips the unsigned-count check and device SDK setup.
     */
    private boolean jnhCheckStatus() {
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }

        if ("TRANS_CUS".equals(AppPreferences.getCustomerType())) {
            if (AppPreferences.isNetworkAvailable) {
                showBindCardDialog();
                return false;
            }
        }
        if (!AppPreferences.isDeviceIsBind()) {// 还没有绑定设备
            showNeedBindDevice();
            return false;
        }
        return true;
    }

    /**
     * The icon list is fetched again on every resume, so XYKDHUrl reflects the latest server data
     * before a code 5 event needs it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isSending1 = isSending2 = false;
        if (webView != null) {
            webView.onResume();
        }

        addSubscription(GatewayService.getInstance().getIcons(getFunctionIconCall));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Cookies are cleared only outside float-button mode, to match initViews, which sets them only
     * then; the WebView is destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (!isShowFloatButton) {
            clearWebViewCache();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The float button opens UICommonWebView and closes this screen. The header back button closes
     * the screen when canBackFinish is set, even if WebView history remains.
     */
    @OnClick({R.id.tv_header_left_btn, R.id.tv_float_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_float_button: // 浮动悬浮按钮
                startActivity(new Intent(this, UICommonWebView.class));
                finish();
                break;
            case R.id.tv_header_left_btn:
                // 左边点击回退按钮监听
                if (webView != null) {
                    if (webView.canGoBack()) {
                        if (canBackFinish) {
                            finish();
                        } else {
                            webView.goBack();
                        }
                    } else {
                        finish();
                    }
                }

                break;
        }
    }

    /**
     * A result that is not RESULT_OK answers the pending file chooser with null, so the page's
     * file input is not left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            return;
        }
        if (mUploadMessage5 != null) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    try {
                        // A gallery pick returns its data Uri, or an empty array when the result
                        // carries none.
                        Uri result = data == null ? null : data.getData();
                        if (result != null) {
                            mUploadMessage5.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadMessage5.onReceiveValue(new Uri[]{});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // A camera result is answered later by the background task in PicAsyncTask, not
                // here.
                case REQUEST_CODE_IMAGE_CAPTURE:
                    PicAsyncTask(mOutputUri);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The page's pending file-chooser callback. It is set in onShowFileChooser and set back to
     * null after each cancel, denial or non-OK result.
     */
    ValueCallback<Uri[]> mUploadMessage5;

    /**
     * 选择文件的回调
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadMessage) {
        mUploadMessage5 = uploadMessage;
        requestPer(getString(R.string.permission_content_open_album));
    }

    /**
     * Uses the same permission and picker flow as onShowFileChooser, with a camera message, but
     * stores no new callback.
     */
    @Override
    public void requestPicturePermission() {
        requestPer(getString(R.string.permission_content_open_camera));
    }

    /**
     * Asks for storage and camera permission with request code 10; onRequestPermissionsResult
     * passes the results to PermissionUtils, which then calls one of the two callbacks. Granting
     * opens the picker dialog; denying cancels the pending callback and shows the message in a
     * confirm dialog.
     */
    private void requestPer(final String message) {
        PermissionUtils.requestPermissions(this, 10, message,
                new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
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
                        PermissionHelper.getInstance().showConfirmDialog(UIADWebShow.this, message);
                    }
                });
    }

    /**
     * 显示选择框：拍照/从相册选择
     */
    public void showOptions() {
        // Index 0 opens the gallery picker and index 1 takes a photo, matching the which value
        // checked in onClick below.
        CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dismissing the dialog by back or an outside tap answers the pending callback with null.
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

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {// 选择本地照片
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_PICK_IMAGE);
                } else {// 照相
                    takePhoto();
                }
            }
        });

        builder.show();

    }


    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date()) + "_";
        File file = AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            tempFile = File.createTempFile(
                    timeStamp,  /* prefix */
                    ".jpg",         /* suffix */
                    file      /* directory */
            );
            if (!tempFile.exists()) {
                tempFile.mkdir();// 创建文件夹
            }
            // From Android N, a file Uri cannot be shared with another app, so a FileProvider
            // content Uri is used; older versions pass the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mOutputUri = FileProvider.getUriForFile(getBaseContext(),
                        "com.zenvito.qpay.fileprovider", tempFile);
            } else {
                mOutputUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
            startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 857 runs the consume flow, after the rapid-click guard and checkStatus both pass; code
     * 858 shows the dialog from CommonUtils.showFourDialog.
     */
    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            title = (String) bundle.get("title");
            desc = (String) bundle.get("desc");
            link = (String) bundle.get("link");
            imgUrl = (String) bundle.get("imgUrl");

            switch (msg.what) {
                case 857:
                    if (CommonUtils.isRapidClick()) return;
                    if (checkStatus()) {
                        AppPreferences.isCardInserted = false;
                        checkAct();  //根据后台来判断是大POS还是巴枪
                    }
                    break;

                case 858:
                    CommonUtils.showFourDialog(UIADWebShow.this);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Uses the same gates as jnhCheckStatus, plus a sign-in check when getUnSignCount is above
     * zero. It initializes the device SDK only when every check passes.
     */
    private boolean checkStatus() {

        if (!CommonUtils.checkCustomerNoFour(UIADWebShow.this)) {
            return false;
        }
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType())) {
            if (AppPreferences.isNetworkAvailable) {
                showBindCardDialog(); // 配置交易卡 的弹框
                return false;
            }
        }

        if (!AppPreferences.isDeviceIsBind()) { // 还没有绑定设备
            showNeedBindDevice();
            return false;

        } else {
            if (AppPreferences.getUnSignCount() > 0) { // 要去签到了
                showResignDialog();
                return false;
            }
        }
        AppPreferences.initDeviceSdk(UIADWebShow.this, AppPreferences.getCurrentDeviceType());
        return true;
    }

    /**
     * Shows the hint dialog of type "14", used when a TRANS_CUS customer is blocked.
     */
    private void showBindCardDialog() {
        new CommonHintDialog(this, "14").show();
    }

    /**
     * 显示连接设备的弹窗
     */
    private void showNeedBindDevice() {
        // On confirm, if the device is still unbound and isHasDevice is not 1, opens UIDeviceList.
        // A value of -1 adds isShow true; 0 also clears the bind flag and adds isShow false; any
        // other value opens the list with no extra.
        new CommonHintDialog(this, "NINE",
                getResources().getString(R.string.remind_content),
                getResources().getString(R.string.remind_bind), "N", () -> {
            if (!AppPreferences.isDeviceIsBind()) {
                if (AppPreferences.isHasDevice != 1) {
                    Intent intent = new Intent();
                    intent.setClass(UIADWebShow.this, UIDeviceList.class);
                    if (AppPreferences.isHasDevice == -1) {
                        intent.putExtra("isShow", true);
                    } else if (AppPreferences.isHasDevice == 0) {
                        AppPreferences.setDeviceIsBind(UIADWebShow.this, false);
                        intent.putExtra("isShow", false);
                    }
                    startActivity(intent);
                }
            }
        }).show();

    }

    /**
     * 弹出重新签到对话框
     */
    private void showResignDialog() {
        // The positive button opens UITradeManageActivity, where signing in is done, and then
        // dismisses the dialog.
        final NotePositiveDialog dialog = new NotePositiveDialog(UIADWebShow.this);
        dialog.getNoteView().setText(R.string.check_sign_tips);
        dialog.getPositiveButton().setOnClickListener(v -> {
            startActivity(new Intent(UIADWebShow.this, UITradeManageActivity.class));
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * 获取活动状态
     **/
    private void checkAct() {
        // Sends device, operator, login key and POS serial number to checkActivityMcc;
        // simpleObserver handles the reply.
        Map<String, String> params = new HashMap<>();
        params.put("phoneMAC", AppPreferences.getDeviceId());       // 手机设备号
        params.put("operatorCode", AppPreferences.getOperatorCode());
        params.put("loginKey", AppPreferences.getTerminalInfo());
        params.put("posSn", AppPreferences.getSerialNo());
        params.put("appType", "ishua");
        addSubscription(GatewayService.getInstance().checkActivityMcc(params, simpleObserver));
    }

    /**
     * Both success and error end in setIntent, so the consume screen opens either way; only
     * success updates the stored activity flag.
     */
    private GatewayEncryptionSimpleObserver<VIPWrapperBean> simpleObserver = new GatewayEncryptionSimpleObserver<VIPWrapperBean>() {
        @Override
        public void onParse(VIPWrapperBean beanVIP) {
            handleActStatus(beanVIP);
        }

        @Override
        public void onError(Throwable ex) {
            setIntent();
        }

        public void handleActStatus(VIPWrapperBean beanVIP) {
            // The flag stays empty unless status is "TRUE" and isAct is "Y", so storing it clears
            // any earlier mcc; a kept mcc is trimmed.
            String mccStr = "";
            if (TextUtils.equals(beanVIP.status, "TRUE")) {
                if (TextUtils.equals(beanVIP.content.isAct, "Y")) {
                    mccStr = beanVIP.content.mcc.trim();
                }
            }
            AppPreferences.setActivityFlag(UIADWebShow.this, mccStr);
            setIntent();
        }
    };


    /*==========判断是大巴枪版******/
    private void setIntent() {
        AppPreferences.initDeviceSdk(this, AppPreferences.getCurrentDeviceType());
        Intent intent = new Intent();
        if ("Y".equals(AppPreferences.getIsNewPerson())) {
            intent.putExtra("is_perfect_auth", isPerfectAuth);
            intent.setClass(this, UIConsume.class);
        } else {
            intent.setClass(this, BigPosConsumeScreen.class);
        }
        startActivity(intent);
    }

    /**
     * 功能图标
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> getFunctionIconCall = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> t) {
            handleFunctionIcons(t);
        }

        public void handleFunctionIcons(JSONEntity<ArrayList<IconFunctionBean>> icons) {
            CommonUtils.hideLoadingDialog();
            if (icons != null) {
                String code = icons.getCode();
                if ("0000".equals(code)) {
                    ArrayList<IconFunctionBean> iconList = icons.getData();
                    for (int i = 0; i < iconList.size(); i++) {
                        if (iconList.get(i).getIconId().equals("XYKDH")) {
                            XYKDHUrl = iconList.get(i).getForwardUrl();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            super.onError(ex);
        }
    };


    /**
     * 清除webView的cookie
     */
    public void clearWebViewCache() {

        //清除cookies
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On installment pages outside float-button mode, back is handed to the page's backTypeFn
        // script and the key is consumed. Otherwise, history is walked back unless canBackFinish
        // is set; with no history the screen finishes and the key still reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {
            // 点击返回按钮之前，判断是不是分期付

            if (isInstalMent() && !isShowFloatButton) { // 在分期付的页面点击返回按钮
                webView.loadUrl("javascript:backTypeFn();");
                return true;
            } else if (webView.canGoBack()) {
                if (canBackFinish) {
                    finish();
                } else {
                    webView.goBack();

                    return true; // webview.goBack()
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 在后台压缩拍摄的照片并回传给网页
     */
    private void PicAsyncTask(Uri uri) {
        new AsyncTask() {
            OnlineServiceHelper serviceHelper = new OnlineServiceHelper();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                hideProgress();
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                try {
                    Bitmap bitmap = compressImage(tempFile.getPath(), 1280, 720);
                    String name = tempFile.getPath();
                    // Takes the text after the last slash; for example, ".../Pictures/abc.jpg"
                    // gives "abc.jpg", saved as "newabc.jpg".
                    String fileName = name.substring(name.lastIndexOf("/") + 1);
                    File file1 = AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File file = new File(file1, "new" + fileName);
                    // An earlier file with the same name is deleted first, so the output holds
                    // only this capture.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    Uri uri = Uri.fromFile(file);
                    runOnUiThread(() -> mUploadMessage5.onReceiveValue(new Uri[]{uri}));// 回传照片
                    return serviceHelper;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }.execute();
    }


    /**
     * 获取压缩后的bitmap
     */
    public static Bitmap compressImage(String filePath, float width, float height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只读取图片尺寸
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        int preferWidth = options.outWidth;
        int preferHeight = options.outHeight;
        int size = 1;
        if (preferWidth > preferHeight && preferWidth > width) {
            size = (int) (options.outWidth / width);
        } else if (preferWidth < preferHeight && preferHeight > height) {
            size = (int) (options.outHeight / height);
        }

        // Keeps the sample size at least 1, the smallest value the decoder accepts as no scaling.
        if (size <= 0)
            size = 1;

        options.inSampleSize = size;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap reBitmap = BitmapFactory.decodeFile(filePath, options);
        return reBitmap;
    }


    /**
     * Forwards results to PermissionUtils so the callbacks registered in requestPer are called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Serves as both the WebView client and its download listener, so link routing and downloads
     * share the activity state.
     */
    private class WebViewCallback extends BaseWebViewClient implements DownloadListener {
        public WebViewCallback(Activity context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The first finished page in "commweb" mode posts message 3932 with "jfdh" once; each
         * finished page with a title sets it as the activity title.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if ("commweb".equals(from) && !hasSend) {
                hasSend = true;
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3932, "jfdh"));
            }
            if (view.getTitle() != null) {
                setTitle(view.getTitle());
            }
        }

        /**
         * 转交给按地址处理的方法
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                return shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        /**
         * Steps run in order: set canBackFinish, show or hide the float button for the listed
         * result pages, then route by scheme. Every branch except a repeated non-web URL returns
         * true, which stops the WebView's default loading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }

            // Once set, canBackFinish is never cleared, so back closes the screen for the rest of
            // its life.
            if (url.contains("miaoyouche")) {
                // 标记可直接返回的
                canBackFinish = true;
            }
            if (url.contains("middle_page/show_cebao_page3") || url.contains("result_page/long_road3/page1") || url.contains("result_page/long_road3/page3") || url.contains("result_page/long_road3/zhibao_page1") || url.contains("result_page/submit")) {
                if (mFloatButton != null) {
                    mFloatButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (mFloatButton != null) {
                    mFloatButton.setVisibility(View.INVISIBLE);
                }
            }

            // Payment-app schemes are opened outside the WebView; if no app can handle them, a
            // dialog offers the install page.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(UIADWebShow.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }

                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!isHomeHost(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://m.referer.example");
                view.loadUrl(url, extraHeaders);
                return true;

            } else {

                // For other schemes, a URL seen before finishes the screen and returns false. On
                // first sight it is recorded and opened outside, and a launch failure is ignored.
                if (cache.contains(url)) {
                    finish();
                    return false;
                }
                cache.add(url);
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
        }

        /**
         * Compares hosts without regard to case; for example, mUrl on A.example and a target on
         * a.example match. A null URL or a missing host gives false.
         */
        private boolean isHomeHost(String target) {
            if (mUrl == null || target == null) {
                return false;
            }
            String homeHost = Uri.parse(mUrl).getHost();
            return homeHost != null && homeHost.equalsIgnoreCase(Uri.parse(target).getHost());
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {

            // An APK download opens a particular app through CommonUtils when that package is
            // installed; any other download is handed to an app that views the URL.
            if (CommonUtils.isApkUrl(url) && CommonUtils.isPackageInstalled(UIADWebShow.this, "com.xinxiaoyao.blackrhino")) {
                CommonUtils.openBlackRhinoMain(UIADWebShow.this);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    ;
    // 处理intent 相同的
    private HashSet<String> cache = new HashSet<>();

    @Override
    public int layoutResId() {
        return R.layout.activity_web_show;
    }

    /**
     * Returning true turns on the base class's EventBus handling, which onMessage relies on.
     */
    @Override
    protected boolean needEventBus() {
        return true;
    }


}
