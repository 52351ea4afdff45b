/*
 * Hosts a repayment web page in a WebView and bridges it to native screens and the device camera
 * and gallery. initViews reads the "url" extra, sets up the header, status bar, JavaScript bridges
 * and clients, plants cookies for the page host and only then loads a URL extended with
 * customer-state parameters. Page activity comes back through KyWebViewClient (navigation, errors,
 * downloads, script injection), through MainHandler messages handed to MyWebChromeClient, and
 * through EventBus messages in onMessage, which call JavaScript functions on the page. A
 * file-chooser request from the page is stored in mUploadMessage5, then passes through a
 * permission check, a gallery-or-camera dialog and onActivityResult, which answers it with image
 * URIs or null.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.zenvito.utils.AppUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.jsbridge.BaseJs_Bradge;
import com.ng8.mobile.jsbridge.UIADWebShow_Bridge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.information.UIImproveInformation;
import com.ng8.mobile.ui.onLineService.OnlineServiceHelper;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.MyLocationBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能描述:信用卡还款
 */
public class UIReplaceRepayment extends BaseWebActivity implements View.OnClickListener, MyWebChromeClient.FileChooserCallback {

    private WebView mKyWebView;
    /**
     * Replaced in initViews by the host of the start URL. It is the domain every cookie is set for
     * and one of the hosts that isAppHost keeps inside the WebView.
     */
    private String host = "repayment.example";
    private CookieManager mCookieManager;
    /**
     * Passed to MyWebChromeClient so page events arrive as MainHandler messages. Its pending
     * messages are removed and the field is nulled in onDestroy.
     */
    private Handler mHandler = new MainHandler();
    /**
     * Region code written into the optionOrgCode cookie. It falls back to "0000" while the region
     * lookup is still pending.
     */
    private String mCityCode;
    private String mEncodeJs;
    private String url;
    /**
     * Drives message 853. A value of 1 skips the device list, -1 opens it with isShow true, and 0
     * clears the stored bind flag and opens it with isShow false.
     */
    private int isHasDevice;

    private LinearLayout mLlNetError;
    private RelativeLayout nativeHeaderRoot;
    private DialogLoading dialogLoading;
    /**
     * Makes sure the 3932 EventBus message from onPageFinished is posted at most once per activity
     * instance, even though every page finish calls that method.
     */
    private boolean hasSend;
    private String from;
    /**
     * Set in initViews and cleared after the one guarded load in loadPage.
     */
    private boolean isNewCreat;

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "credit_card_repayment");

        // Hides the base activity's header. The layout's own header under rl_header_root is the
        // one that isShowNavi=0 controls.
        findViewById(R.id.main_header_relativelayout).setVisibility(View.GONE);

        isNewCreat = true;
        mLlNetError = findViewById(R.id.ll_submain_net_error);//网络异常布局
        nativeHeaderRoot = findViewById(R.id.rl_header_root);

        findViewById(R.id.tv_submain_retry).setOnClickListener(this);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);//点击返回
        ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));

        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
        Intent intent = getIntent();
        // A "url" extra is required: setNativeHeaderVisibility calls url.contains and
        // Uri.parse(url) also runs on it, so a missing extra throws NullPointerException before
        // the page loads.
        url = intent.getStringExtra("url");

        // Both checks run before loadPage appends its parameters, so they see only the flags the
        // caller put in the URL.
        setStatusBar();
        setNativeHeaderVisibility();

        from = intent.getStringExtra("from");
        // Cookies and isAppHost now follow the real page host. A URL without a host gives null
        // here.
        host = Uri.parse(url).getHost();
        isHasDevice = intent.getIntExtra("", 0);

        TextView titleTv = (TextView) findViewById(R.id.main_head_title);

        mKyWebView = (WebView) findViewById(R.id.ui_wv_001);

        // The same bridge type is registered under three names, each as a separate instance, so
        // page scripts can call window.android, window.test or window.Android.
        mKyWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "android");
        mKyWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "test");
        mKyWebView.addJavascriptInterface(new UIADWebShow_Bridge(), "Android");

        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mKyWebView);

        // One client instance handles both link navigation and download requests.
        KyWebViewClient webViewClient = new KyWebViewClient(this);
        mKyWebView.setDownloadListener(webViewClient);//下载链接处理
        mKyWebView.setWebViewClient(webViewClient);

        // Passing this as the FileChooserCallback is what routes the page's file inputs to
        // onShowFileChooser.
        mKyWebView.setWebChromeClient(new MyWebChromeClient(this, titleTv, mProgressBar,
                mHandler, this));
        mCityCode = AppPreferences.getCityCode();

        // 获取城市地区编码
        if (TextUtils.isEmpty(mCityCode)) {
            // The placeholder keeps the cookie non-empty. findRegion runs asynchronously with the
            // stored coordinates, and mLocationObserver later overwrites the cookie with the real
            // code.
            mCityCode = "0000";
            addSubscription(GatewayService.getInstance()
                    .findRegion(mLocationObserver, AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude())
            );
        }

        // Cookies are set before loadPage so the very first request to host already carries them.
        syncCookie();
        loadPage();
    }

    private void setStatusBar() {
        if (!TextUtils.isEmpty(url) && url.contains("immersive=1")) {
            ImmersionBar.with(UIReplaceRepayment.this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
    }

    private void loadPage() {
        // Any customer type other than "VISITOR" counts as authenticated.
        boolean authenticated = !"VISITOR".equals(AppPreferences.getCustomerType());

        // Visitors keep true here, so the query reports isCard=false for them.
        boolean hasDebitCard = true;

        if (authenticated) {
            // Only the type "TRANS_CUS" counts as having a debit card. For example, another
            // non-visitor type gives infoComplete=true and isCard=true.
            hasDebitCard = "TRANS_CUS".equals(AppPreferences.getCustomerType());
        }

        String currentVersion = "3.0.0";

        // The parameters are appended through AppUtils.appendQueryParam. For a TRANS_CUS customer
        // this part reads
        // tpCustomerNo=<no>&infoComplete=true&isCard=false&infoFace=<isOffline>&appName=YS&appVersion=3.0.0&isMachine=<isTradeRunning>.
        String startUrl = "tpCustomerNo=" + AppPreferences.getCustomerNo() +
                "&infoComplete=" + authenticated +
                "&isCard=" + !hasDebitCard +
                "&infoFace=" + AppPreferences.isOffline +
                "&appName=YS" +
                "&appVersion=" + currentVersion +
                "&isMachine=" + AppPreferences.isTradeRunning;

        url = AppUtils.appendQueryParam(url, startUrl);

        if (!authenticated) {
            mKyWebView.loadUrl(url);
        } else {
            // The page loads at once unless the customer is authenticated, has no debit card, and
            // both isOffline and isTradeRunning are true. In that case the load depends on
            // isNewCreat.
            if (hasDebitCard || !AppPreferences.isOffline || !AppPreferences.isTradeRunning)
                mKyWebView.loadUrl(url);
            else {
                // 仅首次创建时加载
                if (isNewCreat) {
                    mKyWebView.loadUrl(url);
                    isNewCreat = false;
                }
            }
        }
    }

    /**
     * 设置nativeheader是否显示
     */
    private void setNativeHeaderVisibility() {
        // Reads the caller's URL, before any parameters are appended, to decide whether the native
        // header is hidden.
        if (url.contains("isShowNavi=0")) {
            nativeHeaderRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Pending WebView file-chooser callback. It is answered with null on permission denial, dialog
     * cancel or any non-OK activity result, and is then cleared.
     */
    ValueCallback<Uri[]> mUploadMessage5;

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadMessage) {
        // The callback is stored before the permission prompt because the result arrives
        // asynchronously in onActivityResult.
        mUploadMessage5 = uploadMessage;

        requestPer();
    }

    @Override
    public void requestPicturePermission() {
        // This path stores no callback, so the resulting image is dropped by the null check in
        // onActivityResult.
        requestPer();
    }

    private void requestPer() {
        AppLog.logInfo("requestPer----");
        try {
            //判断当前系统的SDK版本是否大于等于6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Storage and camera are requested together with request code 1. The callback
                // fires once onRequestPermissionsResult forwards the grant results to
                // PermissionUtils.
                PermissionUtils.requestPermissions(this, 1, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showOptions();

                        AppLog.logInfo("open permission and gps onPermissionGranted");
                    }

                    @Override
                    public void onDenied() {
                        // Denial answers the page with null so its pending file input is resolved.
                        if (mUploadMessage5 != null) {
                            mUploadMessage5.onReceiveValue(null);
                            mUploadMessage5 = null;
                        }
                    }
                });
            } else {
                // Below Android 6.0, permissions are granted at install time, so the dialog opens
                // directly.
                showOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOptions() {
        CharSequence[] items = {"相册", "拍照"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Fires only when the dialog is dismissed without a choice, for example by back or a tap
        // outside. Picking an item does not trigger it.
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
        // Index 0 opens the gallery picker and index 1 starts the camera. Both results come back
        // through onActivityResult under their own request codes.
        builder.setItems(items, (dialog, item) -> {
            if (item == 0) {
                needRefreshOnResume = false;

                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);

            } else {
                needRefreshOnResume = false;

                takePhoto();
            }
        });
        builder.show();

    }

    private void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fixed locale keeps the timestamp in ASCII digits. createTempFile adds a random part to
        // the name, and the file sits in the app's external Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        try {
            tempFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            if (!tempFile.exists()) {
                tempFile.mkdir();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mOutputUri = FileProvider.getUriForFile(getBaseContext(), "com.zenvito.qpay.fileprovider", tempFile);
            } else {
                mOutputUri = Uri.fromFile(tempFile);
            }
            // The camera writes the full-size image into mOutputUri and returns no data in the
            // intent, so tempFile is what the background task later reads.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
            startActivityForResult(intent,
                    REQUEST_CODE_IMAGE_CAPTURE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Uri mOutputUri;
    private final static int REQUEST_CODE_PICK_IMAGE = 0;
    private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;

    private File tempFile;

    /**
     * Results are matched by request code: 0 for the gallery and 1 for the camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any non-OK result, such as the user backing out of the camera or gallery, answers the
        // page with null whatever the request code.
        if (resultCode != RESULT_OK) {

            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
                mUploadMessage5 = null;
            }
            return;
        }

        // Without a pending callback there is nobody to deliver the image to, so the result is
        // ignored.
        if (null == mUploadMessage5)
            return;

        switch (requestCode) {

            case REQUEST_CODE_PICK_IMAGE:
                try {
                    Uri uri = null;
                    if (intent != null) {
                        uri = intent.getData();
                    }

                    if (uri != null) {
                        mUploadMessage5.onReceiveValue(new Uri[]{uri});
                    } else {
                        // A successful pick with no data URI still resolves the file input, with
                        // an empty array.
                        mUploadMessage5.onReceiveValue(new Uri[]{});
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                break;

            case REQUEST_CODE_IMAGE_CAPTURE:

                // The photo is compressed off the main thread, and the callback is answered from
                // there.
                PicAsyncTask(mOutputUri);

                break;
        }
    }

    /**
     * The anonymous AsyncTask holds a reference to the activity, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private void PicAsyncTask(Uri uri) {

        new AsyncTask() {

            OnlineServiceHelper helper = new OnlineServiceHelper();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

            }

            @Override
            protected Object doInBackground(Object[] params) {

                try {
                    // Decodes tempFile downsampled against the 1280 by 720 limits, then re-encodes
                    // it as JPEG at quality 50 into "new" plus the original name in the same
                    // directory. For example, X_123.jpg becomes newX_123.jpg.
                    Bitmap bitmap = compressImage(tempFile.getPath(), 1280.0f, 720.0f);
                    String fileName = tempFile.getPath().substring(tempFile.getPath().lastIndexOf("/") + 1);
                    File outPicture = new File(AppPreferences.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "new" + fileName);
                    // An old copy is deleted first so createNewFile starts from an empty file.
                    if (outPicture.exists()) {
                        outPicture.delete();
                    }
                    try {
                        outPicture.createNewFile();
                        FileOutputStream out = new FileOutputStream(outPicture);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.flush();
                        out.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri uriOut = Uri.fromFile(outPicture);
                    runOnUiThread(() -> mUploadMessage5.onReceiveValue(new Uri[]{uriOut}));

                    return helper;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }.execute();

    }

    /**
     * Returns a bitmap decoded with a sample size chosen from the image's bounds. Both decodes
     * read the file at path.
     */
    public static Bitmap compressImage(String path, float width, float height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        // 只读取图片尺寸
        Bitmap newBitmap = BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int beWidth = 1;

        // Only the longer side is checked, against width for landscape and height for portrait. A
        // 4000x3000 image gives 4000/1280 = 3, which the decoder rounds down to a power of two, 2,
        // so it decodes to 2000x1500. A 1080x1920 portrait gives 1920/720 = 2. Square images match
        // neither branch and keep 1.
        if (w > h && w > width) {
            beWidth = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            beWidth = (int) (options.outHeight / height);
        }
        // Keeps the sample size at least 1, for example when the bounds read back as unknown.
        if (beWidth <= 0)
            beWidth = 1;
        options.inSampleSize = beWidth;

        // 设置大小，这个一般是不准确的，是以options.inSampleSize的为准，但是如果非常接近了，就是差不多了

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Both flags are ignored by the platform from Android 5.0 on.
        options.inPurgeable = true;
        options.inInputShareable = true;

        newBitmap = BitmapFactory.decodeFile(path, options);
        return newBitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils runs first so the granted or denied callback from requestPer fires.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected WebView getWebView() {
        return mKyWebView;
    }

    //使用系统浏览器打开网页
    private void openBrowser(Message msg) {
        // msg.obj is expected to hold JSON whose "JNH_downLoad" value is the address to open. A
        // missing key gives an empty string, and any parse or launch exception is silently
        // ignored.
        String json = msg.obj.toString();
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject data = new JSONObject(json);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String url = data.optString("JNH_downLoad");
            Uri dest = Uri.parse(url);
            intent.setData(dest);
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    private boolean needRefreshOnResume = true;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 功能描述：   同步cookie
     */
    public void syncCookie() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Android 5.0, CookieSyncManager must exist before cookies are synced at the
            // end of this method.
            CookieSyncManager.createInstance(this);
        }

        mCookieManager = CookieManager.getInstance();
        // Drops cookies without an expiry before the fresh set is written, so values from an
        // earlier session do not linger.
        mCookieManager.removeSessionCookie();
        mCookieManager.setAcceptCookie(true);

        mCookieManager.setCookie(host, "APP_VERSION=3.0.0");
        mCookieManager.setCookie(host, "APP_NAME=YOUSHUA");
        mCookieManager.setCookie(host, "locationGps=" + AppPreferences.getLocateData());
        mCookieManager.setCookie(host, "optionOrgCode=" + mCityCode);
        mCookieManager.setCookie(host, "deviceId=" + AppPrefs.getInstance().getPhoneUid());
        mCookieManager.setCookie(host, "LOGINKEY=" + AppPreferences.getTerminalInfo());
        mCookieManager.setCookie(host, "customerNo=" + AppPrefs.getInstance().getCustomerNo());
        mCookieManager.setCookie(host, "cellPhone=" + AppPreferences.getLoginName());
        mCookieManager.setCookie(host, "PHONENO=" + AppPreferences.getLoginName());
        mCookieManager.setCookie(host, "authToken =" + AppPrefs.getInstance().getVipAccountToken());

        mCookieManager.setCookie(host, "CUSTOMERNO=" + AppPreferences.getCustomerNo());
        // The head image cookie combines the stored base URL with the login key, customer number
        // and phone number as query parameters.
        mCookieManager.setCookie(host, "headImgUrl=" + AppPreferences.getMesUrl() +
                "user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo()
                + "&phoneNo=" + AppPreferences.getLoginName());
        mCookieManager.setCookie(host, "customerName=" + AppPreferences.getCustomerTerminalNo());

        // 存入AccessToken
        mCookieManager.setCookie(host, "accessToken=" + AppPrefs.getInstance().getAccessToken());
        mCookieManager.setCookie(host, "authToken =" + AppPrefs.getInstance().getVipAccountToken());
        // Persists the cookies, through sync before Android 5.0 and flush from then on, so the
        // WebView sends them on the next request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            mCookieManager.flush();
        }
    }

    private class KyWebViewClient extends BaseWebViewClient implements DownloadListener {
        public KyWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only a screen opened with from set to "commweb" announces its first finished page,
            // with message 3932 and payload "jnh".
            if ("commweb".equals(from) && !hasSend) {
                hasSend = true;
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3932, "jnh"));
            }
            // Script injection repeats on every finished page, because each navigation loads a
            // fresh document.
            injectJs();
            if (view.getTitle() != null) {
                setTitle(view.getTitle());
            }
        }

        /**
         * Payment-app schemes go to an external app. Links on the page host or the customer app
         * host stay in this WebView, and everything else is handed to the system. Returning true
         * stops the WebView loading the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
            // 而不是新开Android的系统browser中响应该链接，必须覆盖 shouldOverrideUrlLoading()
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    // Launching fails when no app handles the scheme, so the dialog offers to open
                    // the payment app's download page.
                    new AlertDialog.Builder(UIReplaceRepayment.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            // 处理一般链接
            if (isAppHost(url)) {
                // For example, a link to the same host as the start URL loads here and keeps the
                // cookies set in syncCookie.
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Hosts are compared case-insensitively. URLs with no host, such as tel: links, give false
         * and are sent to external apps.
         */
        private boolean isAppHost(String target) {
            String targetHost = target == null ? null : Uri.parse(target).getHost();
            if (targetHost == null) {
                return false;
            }
            String customerApp = AppPreferences.getCustomerAppUrl();
            return (customerApp != null && targetHost.equalsIgnoreCase(Uri.parse(customerApp).getHost()))
                    || targetHost.equalsIgnoreCase(host);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload is also called for failed subresources, so any failed request switches
            // to the error layout. The retry button switches back and reloads.
            mLlNetError.setVisibility(View.VISIBLE);
            mKyWebView.setVisibility(View.GONE);
        }

        /**
         * 功能描述:处理下载
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            try {
                // An APK link opens a specific installed app's main screen instead of downloading.
                // Other downloads go to any app that can view the URL, and failures are ignored.
                if (CommonUtils.isApkUrl(url) && CommonUtils.isPackageInstalled((Context) UIReplaceRepayment.this, "com.xinxiaoyao.blackrhino")) {
                    CommonUtils.openBlackRhinoMain(UIReplaceRepayment.this);
                } else {
                    Uri name = Uri.parse(url);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, name);
                    startActivity(downloadIntent);
                }

            } catch (Exception e) {
            }

        }
    }

    /**
     * 功能描述:javascrip加载本地js
     */
    private void injectJs() {
        // Reuses the element with id ky_script when it exists, so repeated injections update one
        // script element instead of adding more. The mEncodeJs content is Base64 that the page
        // decodes with atob.
        mKyWebView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script =  document.getElementById('ky_script') || document.createElement('script');script.id = 'ky_script';script.charset= 'UTF-8';script.type = 'text/javascript';script.innerHTML = window.atob('" + mEncodeJs + "');parent.appendChild(script)})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_back:
                if (mKyWebView != null) {
                    // The header back button walks the WebView history first and closes the
                    // activity only at its first page.
                    if (mKyWebView.canGoBack()) {
                        mKyWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;

            case R.id.tv_submain_retry://重新加载
                // Undoes what onReceivedError did, then reloads the page that failed.
                mKyWebView.setVisibility(View.VISIBLE);
                mLlNetError.setVisibility(View.GONE);
                mKyWebView.reload();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mKyWebView != null) {
                // While the WebView exists, hardware back never closes the activity directly. It
                // hands control to the page's backTypeFn, so closing happens through other paths
                // such as message 1305 or the header back button.
                mKyWebView.loadUrl("javascript:backTypeFn();");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 850 to 853 open native screens, 1305 closes the activity and 1057 opens a link
            // in the system browser.
            switch (msg.what) {
                case 1305:
                    finish();
                    break;
                case 1057:
                    //调用系统默认浏览器下载
                    openBrowser(msg);
                    break;

                case 1056:
                    if (TextUtils.isEmpty(msg.obj.toString())) {
                        return;
                    }
                    break;
                case 852:
                    Intent intent1 = new Intent(getApplicationContext(), UIImproveInformation.class);
                    startActivity(intent1);
                    break;
                case 851:
                    Intent intent2 = new Intent(getApplicationContext(), UIAddSettlementCard.class);
                    startActivity(intent2);
                    break;
                case 853://默认设备
                    // initDevice already opens the device list when no usable device is bound, so
                    // this second launch happens only for a bound device. Any isHasDevice value
                    // other than 1, -1 or 0 opens the list with no isShow extra.
                    boolean isInitDevice = initDevice();
                    if (isInitDevice && isHasDevice != 1) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), UIDeviceList.class);
                        if (isHasDevice == -1) {
                            intent.putExtra("isShow", true);
                        } else if (isHasDevice == 0) {
                            AppPreferences.setDeviceIsBind(getApplicationContext(), false);
                            intent.putExtra("isShow", false);
                        }
                        startActivity(intent);
                    }
                    break;
                case 850://提额
                    Intent intent3 = new Intent(getApplicationContext(), UIPromoteLimit.class);
                    startActivity(intent3);
                    break;
            }
        }
    }

    private boolean initDevice() {
        // A device counts as usable when the bind flag is set and the stored device type is not
        // "N". Otherwise the device list opens and false is returned.
        if (AppPreferences.isDeviceIsBind() && !"N".equals(AppPreferences.getUserDeviceType())) {
            return true;
        }
        startActivity(new Intent(this, UIDeviceList.class));

        return false;
    }

    /**
     * Runs on the main thread because most cases touch the WebView or start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 2:
            case 8:
            case 11:
                finish();
                break;
            case 32:
                //去完善资料
                Intent intent1 = new Intent(UIReplaceRepayment.this, UIImproveInformation.class);
                intent1.putExtra("jumptohome", "Y");
                startActivity(intent1);
                break;

            case 6:
                // msg.obj is pasted into the script as raw source text, so it must already be a
                // valid JavaScript argument such as a quoted string or a JSON object.
                mKyWebView.loadUrl("javascript:getEncryptObjByRSA(" + (String) msg.obj + ")");
                break;

            case 7:
                mKyWebView.loadUrl("javascript:decipheringInfo(" + (String) msg.obj + ")");
                break;

            case 10:
                // The result of the payment-app check is passed to the page's checkAliPayInstalled
                // function.
                mKyWebView.loadUrl("javascript:checkAliPayInstalled(" + BaseJs_Bradge.checkAliPayInstalled(this) + ")");
                break;
        }
    }


    // 刷新Cookies
    private GatewayEncryptionSimpleObserver<MyLocationBean> mLocationObserver = new GatewayEncryptionSimpleObserver<MyLocationBean>() {

        @Override
        public void onParse(MyLocationBean response) {
            onLocationResult(response);
        }

        // Only the response code "0000" updates anything. The code is saved for later launches and
        // the cookie is rewritten through mCookieManager, which syncCookie assigns.
        public void onLocationResult(MyLocationBean info) {
            if ("0000".equals(info.code)) {
                AppPreferences.setCityCode(getBaseContext(), info.data.code);
                mCookieManager.setCookie(host, "optionOrgCode=" + info.data.code);

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    mCookieManager.flush();
                }
            }
        }
    };

    /**
     * Removing the queued messages keeps handleMessage from starting activities or finishing after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public int layoutResId() {
        // The layout must contain every view id that initViews looks up.
        return R.layout.web_show;
    }

    @Override
    protected boolean needEventBus() {
        // Opts into EventBus delivery, which onMessage depends on.
        return true;
    }
}
