/*
 * Shows a QR-code payment web page in a WebView and turns the page's requests into native actions.
 * initViews sets up the WebView and writes session cookies. It builds the start URL, adding
 * account query parameters only for the service host, and loads it. PayWebViewClient tracks each
 * page: it sets screen brightness, the FLAGS value, screenshot listening and a 5-second timeout
 * that shows the error panel if a page stalls. PayMessageHandler receives codes that open the
 * scanner, open trade records, end the loading state or download an image; a downloaded image goes
 * through the second handler into the gallery, and UIShowPop opens 3 seconds later. Scan results
 * come back through onActivityResult to a gateway call, and EventBus messages 39 and 40 are passed
 * back into page JavaScript callbacks.
 */
package com.ng8.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.AppLog;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.jsbridge.CommonWebviewJSBridge;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.qr.MipcaActivityCapture;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.ScreenShotListenManager;
import com.ng8.okhttp.responseBean.qrTradeEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("static-access")
public class UIQrCodePay extends BaseWebActivity implements View.OnClickListener {

    /**
     * Request code for the scanner activity; onActivityResult only acts on this value.
     */
    public static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Static and never assigned in this class, so whatever value was set elsewhere is passed both
     * to the scanner and to scanQrCodePay.
     */
    public static String amount;
    /**
     * Static and never assigned here; it is forwarded to the scanner under the key
     * "isShowKahuiBtn".
     */
    public static String isShowKaHuiBtn;
    /**
     * Holds the data of the last message PayMessageHandler received and is overwritten on every
     * message; case 808 reads image_url from it.
     */
    private Bundle bundle;
    private AnimationDrawable drawable;
    private View mIvLoading;
    private RelativeLayout mRlNetError;
    private TextView mTvRetry;
    private View mRlLoadingRoot;
    private WebView webView;
    private String url = "";
    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so its cases may touch views directly.
     */
    private PayMessageHandler mMyHandler = new PayMessageHandler();
    /**
     * Set by both onReceivedError overloads and cleared only by the retry button; message 900
     * reads it to choose between the page and the error panel.
     */
    private boolean hasError;
    /**
     * 125 is only a fallback until initViews reads the system value; onPageStarted restores this
     * value on every page except the brightened one.
     */
    private int defaultScreenBrightness = 125;
    private String image_url;
    private String openUrl;
    /**
     * At most one timeout is pending, because startTimer cancels any earlier timer before it
     * creates a new one.
     */
    private Timer timer;
    //用来保存加载网页的url
    private String startUrl;
    /**
     * Set true when the timeout fires and reset to false each time a page starts.
     */
    private boolean isReload;
    /**
     * Listening starts only when a URL contains YLPayCode=Y, and it stops on any finished page
     * without that marker and in onDestroy.
     */
    private ScreenShotListenManager screenShotListenManager;
    /**
     * Either "1" or "2", taken from the sourceOfYLPay marker in URLs seen by either interception
     * callback; the last URL seen wins, and the value is sent to UIShowPop as the "flags" extra.
     */
    public String FLAGS = "1";
    private TextView mTvBack;
    private HintDialog goSetDialog;
    private PermissionHelper mDialogUtils;

    /**
     * Clears session cookies, then writes identity and device cookies for the service domain so
     * the page's requests carry the login state. Before Lollipop a CookieSyncManager must exist
     * before the cookies are used and sync() persists them; later versions persist with flush().
     */
    public void syncCookie() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
        // The regex "[ ]*" removes every space from the model name, so "Pixel 7" becomes "Pixel7"
        // and the cookie value holds no spaces.
        String strMode = android.os.Build.MODEL.replaceAll("[ ]*", "");
        cookieManager.setCookie(".payservice.example", "version=" + "3.0.0");
        cookieManager.setCookie(".payservice.example", "APP_NAME=PAYAPP");
        cookieManager.setCookie(".payservice.example", "customerNo=" + AppPreferences.getCustomerNo());
        cookieManager.setCookie(".payservice.example", "loginKey=" + AppPreferences.getLoginKey());
        cookieManager.setCookie(".payservice.example", "LAL=" + AppPrefs.getInstance().getHeaderLocateData());
        cookieManager.setCookie(".payservice.example", "optionalOrgCode=" + AppPreferences.getOptionalOrgCode());
        cookieManager.setCookie(".payservice.example", " APP_CODE=" + "PAYAPP");
        cookieManager.setCookie(".payservice.example", " DEV_MODEL=" + strMode);
        cookieManager.setCookie(".payservice.example", " OS_NAME=" + "ANDROID");
        cookieManager.setCookie(".payservice.example", " IMEI=" + AppPrefs.getInstance().getPhoneUid());
        // The name is URL-encoded so non-ASCII characters survive in a cookie. If encoding throws,
        // only this cookie is skipped; the ones above are already set.
        try {
            cookieManager.setCookie(".payservice.example", "customerName=" + URLEncoder.encode(AppPreferences.getCustomerName(), "utf-8"));
        } catch (Exception e) {
        }
        // The cookie string is read back only to log it.
        String newCookie = cookieManager.getCookie(".payservice.example");
        AppLog.logDebug("cookieManager.getCookie(host)===" + ".payservice.example");
        AppLog.logDebug("cookieManager.getCookie(newCookie)===" + newCookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;

            // hasError is cleared before the reload so that the 900 message after it shows the
            // page again, unless a new error arrives first.
            case R.id.tv_submain_retry:
                hasError = false;
                startLoading();
                webView.reload();
                break;

        }
    }

    @Override
    public int layoutResId() {
        return R.layout.lsy_show;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    //打开网页
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public void initViews() {
        // The views must be looked up before startLoading, which reads the animation from
        // mIvLoading's background.
        mRlLoadingRoot = findViewById(R.id.rl_interface_loading_root);
        mIvLoading = findViewById(R.id.iv_loading);
        mRlNetError = (RelativeLayout) findViewById(R.id.rl_net_error);
        mTvRetry = (TextView) findViewById(R.id.tv_submain_retry);
        mTvBack = (TextView) findViewById(R.id.header_left_btn);
        mTvRetry.setOnClickListener(this);
        mTvBack.setOnClickListener(this);

        startLoading();
        // The system brightness is read before any page starts, so onPageStarted has a value to
        // restore.
        defaultScreenBrightness = getScreenBrightness(this);
        webView = (WebView) findViewById(R.id.ui_wv_lsy);
        WebSettingsConfigurator.create().configure(webView);
        // One client object serves as both the WebViewClient and the DownloadListener.
        PayWebViewClient payWebViewClient = new PayWebViewClient(this);
        webView.setDownloadListener(payWebViewClient);
        webView.setWebViewClient(payWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient(this, mMyHandler));
        //添加javascript接口
        webView.addJavascriptInterface(new CommonWebviewJSBridge(), "android");
        addJavascriptInterface();

        // The extra may be null; isServiceHost returns false for null, so openUrl then becomes
        // null as well.
        url = getIntent().getStringExtra("url");
        // Account parameters and cookies only go to the service host or its subdomains; other URLs
        // load unchanged.
        if (isServiceHost(url)) {
            try {
                // For example, a URL ending in /pay becomes
                // .../pay?companySources=PAYAPP&customerNo=<no>&loginKey=<key>&customerName=<encoded
                // name>&AppVersion=3.0.0.
                openUrl = url + "?companySources=" + "PAYAPP" +
                        "&customerNo=" + AppPreferences.getCustomerNo() +
                        "&loginKey=" + AppPreferences.getLoginKey() +
                        "&customerName=" + URLEncoder.encode(AppPreferences.getCustomerName(), "utf-8") + "&AppVersion=" + "3.0.0";
            } catch (Exception e) {
                // If encoding fails, openUrl keeps its earlier value, which is null on the first
                // call.
                e.printStackTrace();
            }
        } else {
            openUrl = url;
        }
        // Cookies are written before loadUrl so the first request already carries them.
        syncCookie();
        showProgress();
        webView.loadUrl(openUrl);
        // The listener is registered now, but screenshots are only reported after
        // shouldOverrideUrlLoading starts listening on a YLPayCode=Y page.
        screenShotListenManager = ScreenShotListenManager.newInstance(this);
        screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(final String imagePath) {
                Log.e("TAG", "已截图");

                final HintDialog hintDialog = new HintDialog.Builder(UIQrCodePay.this).setTitle(UIQrCodePay.this.getString(R.string.layout_pop_pay))
                        .setContent(R.string.layout_pop_save)
                        .setNegativeButton(UIQrCodePay.this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(UIQrCodePay.this.getString(R.string.layout_pop_savapage), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Saving is left to the page's conserve() function; the native
                                // side only triggers it.
                                webView.loadUrl("javascript:conserve()");

                            }
                        }).create();
                hintDialog.show();

                if (!hintDialog.isShowing()) {
                    hintDialog.show();
                }
            }
        });

    }

    /**
     * Parses the host and compares it case-insensitively. It matches the service domain itself or
     * any host ending in a dot followed by it, so a host that only shares the text without the dot
     * does not match. A null URL, or a URL with no host, gives false.
     */
    private static boolean isServiceHost(String target) {
        if (target == null) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("payservice.example") || host.endsWith(".payservice.example");
    }

    //获取屏幕的亮度值
    private int getScreenBrightness(Context context) {
        // Settings.System.getInt returns the default 125 when the setting is missing; the system
        // value lies in 0–255.
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        nowBrightnessValue = android.provider.Settings.System.getInt(
                resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
        return nowBrightnessValue;
    }

    //设置当前窗口的屏幕亮度
    private void setAppScreenBrightness(int brightness) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams l = localWindow.getAttributes();
        // Maps the 0–255 system scale to the window's 0.0–1.0 fraction, so 200 gives about 0.784.
        // The override applies to this window only.
        float f = brightness / 255.0f;
        l.screenBrightness = f;
        getWindow().setAttributes(l);
    }

    /**
     * Shows the overlay and starts the frame animation stored as mIvLoading's background; that
     * background must be an AnimationDrawable, or the cast throws.
     */
    private void startLoading() {
        mRlLoadingRoot.setVisibility(View.VISIBLE);
        drawable = (AnimationDrawable) mIvLoading.getBackground();
        drawable.start();
    }

    /**
     * Relies on startLoading having run first so that drawable is set; initViews guarantees this.
     */
    private void stopLoading() {
        drawable.stop();
        mRlLoadingRoot.setVisibility(View.GONE);
    }

    /**
     * Handles messages posted through mMyHandler, which is given to MyWebChromeClient, and runs
     * each case on the main thread.
     */
    private class PayMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bundle is stored in a field before the switch, because case 808 reads image_url
            // from it.
            bundle = msg.getData();
            switch (msg.what) {
                //扫一扫
                case 809:
                    Intent intent = new Intent();
                    intent.setClass(UIQrCodePay.this, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("amount", amount);
                    intent.putExtra("isShowKahuiBtn", isShowKaHuiBtn);
                    // The scanner's answer comes back to onActivityResult with
                    // SCANNIN_GREQUEST_CODE.
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                    break;
                //进入扫码记录
                case 855:
                    Intent intent_1 = new Intent(UIQrCodePay.this, UITradeManageActivity.class);
                    intent_1.putExtra("isNeedFinish", true);
                    startActivity(intent_1);
                    break;
                //webView加载完成
                case 900:
                    stopLoading();
                    // The flag set during loading decides which view becomes visible once loading
                    // ends.
                    if (hasError) {
                        webView.setVisibility(View.GONE);
                        mRlNetError.setVisibility(View.VISIBLE);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        mRlNetError.setVisibility(View.GONE);
                    }
                    break;
                //保存图片到本地
                case 808:
                    image_url = (String) bundle.get("image_url");
                    Log.e("TAG.IMAG", image_url);
                    getImage(image_url);
                    break;
            }
        }
    }

    /**
     * The file name is the current milliseconds plus "QrCode", for example 12345QrCode.
     * getFileName finds no slash in it and returns it unchanged. Because the name changes on every
     * call, exists() is almost always false and the download path runs.
     */
    private void getImage(final String path) {
        //以时间戳创建文件
        File pictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                getFileName(System.currentTimeMillis() + "QrCode"));

        if (pictureFile.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
            Message message = new Message();
            message.obj = bm;
            message.what = 1;
            handler.sendMessage(message);
        } else {
            // The network work runs on ioExecutor, off the main thread. Results go to handler as
            // what=1 with a bitmap, or what=2 on a non-200 response. An exception is only printed
            // and no message is sent, so no toast appears.
            AppPreferences.ioExecutor.execute(() -> {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.connect();
                    Log.e("TAG.EER", "" + conn.getResponseCode());
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        // Copies the response in 1 KB chunks until read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);//图片需要完整的路径地址
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.close();
                        // decodeFile returns null if the downloaded bytes are not an image; case 1
                        // then shows the failure toast instead of saving.
                        Bitmap bm = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());

                        Message message = new Message();
                        message.obj = bm;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bitmap bitmap = (Bitmap) msg.obj;
            switch (msg.what) {
                case 1:
                    if (bitmap != null) {
                        saveImageToGallery(UIQrCodePay.this, bitmap);
                        showPopwindow();
                    } else {
                        Toast.makeText(UIQrCodePay.this, "图片下载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(UIQrCodePay.this, "图片下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    mRlNetError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * Shows a centred custom toast, then opens UIShowPop 3000 ms later. FLAGS is read when the
     * Runnable runs, so a change within those 3 seconds is what UIShowPop receives.
     */
    private void showPopwindow() {
        Toast toast = new Toast(UIQrCodePay.this);
        View toastView = LayoutInflater.from(UIQrCodePay.this).inflate(R.layout.layout_showpop, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        /*延迟3s*/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UIQrCodePay.this, UIShowPop.class);
                intent.putExtra("flags", FLAGS);
                startActivity(intent);
            }
        }, 3000);

    }

    /**
     * 保存图片到图库中
     */
    protected void saveImageToGallery(Context context, Bitmap bmp) {
        // Writes the bitmap again as a JPEG at quality 100 under a new name ending in qrCode.jpg.
        // If writing throws, the exception is printed and the gallery step still runs on whatever
        // file exists.
        String filename_bak = System.currentTimeMillis() + "qrCode.jpg";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename_bak);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //这里android Q使用 context.getExternalFilesDir() 私有目录


        // 其次把文件插入到系统图库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later the bytes are copied into a MediaStore entry. Older versions
            // use insertImage followed by a media-scanner broadcast so the gallery lists the file.
            saveImageWithAndroidQ(context, file, filename_bak);
        } else {
            try {
                // insertImage throws FileNotFoundException when the file is missing; the scan
                // broadcast below is still sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename_bak, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        }
    }
    /*Android Q 上保存图片更新于此*/
    public void saveImageWithAndroidQ(Context context, File file, String displayName) {
        // RELATIVE_PATH is a Q-only column, which is why the caller checks the SDK version before
        // calling here. The entry lands under DCIM/signImage with the given display name.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/signImage");
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // insert can return null; os then stays null, nothing is copied, and the finally block
        // still closes the input stream.
        Uri insertUri = resolver.insert(external, values);
        BufferedInputStream bis = null;
        OutputStream os = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                // Copies in 4 KB chunks until end of stream, then flushes before the finally block
                // closes both streams.
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                while ((len = bis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * android Q 手动删除文件
     */
    public void deleteFileWithAndroidQ(String path) {
        // Deletes every image row whose display name equals the argument, so several entries with
        // the same name go together. The argument is matched as a display name, not as a path.
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = {path};
        getContentResolver().delete(externalUri, where, selectionArgs);
    }

    //获取文件名,根据url
    public String getFileName(String pathandname) {
        // lastIndexOf returns -1 when there is no slash, so substring(0) returns the whole string.
        // For example, "a/b/c.png" gives "c.png" and "c.png" stays "c.png".
        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first and closes the activity only when there is
        // none; the key is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Only a successful scan is read, and the intent is expected to carry a "result"
                // extra; cancelled scans are ignored.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String code = bundle.getString("result");
                    // Sends the amount and the scanned code to the gateway, with getResult as the
                    // observer. Both of its paths call hideProgress to end the progress shown
                    // next.
                    addSubscription(GatewayService.getInstance().scanQrCodePay(amount, code, getResult));
                    showProgress();
                }
                break;
        }
    }

    private GatewayEncryptionSimpleObserver<qrTradeEntity> getResult = new GatewayEncryptionSimpleObserver<qrTradeEntity>() {
        @Override
        public void onParse(qrTradeEntity o) {
            handleResult(o);
        }

        public void handleResult(qrTradeEntity result) {
            hideProgress();
            // Only the response code "0413" counts as success; any other code, including null,
            // shows the failure notice.
            if ("0413".equals(result.getResponseCode())) {
                CommonUtils.showNotify(UIQrCodePay.this, "扫描成功");
            } else {
                CommonUtils.showNotify(UIQrCodePay.this, "扫描失败");
            }
        }

        @Override
        public void onError(Throwable t) {
            // Network or parse errors hide the progress and show a separate error notice.
            super.onError(t);
            hideProgress();
            CommonUtils.showNotify(UIQrCodePay.this, "扫描异常");
        }
    };

    private class PayWebViewClient extends BaseWebViewClient implements DownloadListener {

        public PayWebViewClient(Activity context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.logInfo("onPageStarted url------" + url);
            // startUrl is recorded so onLoadResource can tell when the page's own URL is fetched.
            startUrl = url;
            isReload = false;
            hideProgress();
            // Pages whose URL contains toUnionpayCodeGetWay raise brightness to 200 of 255; all
            // other pages restore the value read at startup.
            if (url.contains("toUnionpayCodeGetWay")) {
                setAppScreenBrightness(200);
            } else {
                setAppScreenBrightness(defaultScreenBrightness);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成关闭计时器
            stopTimer();
            //支付结果之后的页面
            if (!url.contains("YLPayCode=Y")) {
                // Listening stops on any finished page without YLPayCode=Y, so the save prompt
                // only appears while the result page is showing.
                screenShotListenManager.stopListen();
            }
            super.onPageFinished(view, url);
        }

        /**
         * 页面开始加载回调的函数
         *
         * @param view view
         * @param url  当前加载的url
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with neither marker leaves FLAGS unchanged.
            if (url.contains("sourceOfYLPay=WXPay")) {
                Log.e("TAG", "微信");
                FLAGS = "1";
            } else if (url.contains("sourceOfYLPay=YLPay")) {
                Log.e("TAG", "第三方");
                FLAGS = "2";
            }
            //支付结果之后的页面
            if (url.contains("YLPayCode=Y")) {
                if (screenShotListenManager != null) {
                    Log.e("TAG", "开始监听");
                    screenShotListenManager.startListen();
                }
            }
            // Returning true and loading the URL here lets the LOGINKEY header be attached only
            // for the service host.
            if (isServiceHost(url)) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("LOGINKEY", AppPreferences.getTerminalInfo());
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        //加载完成某一个资源的回调
        @Override
        public void onLoadResource(WebView view, String url) {
            // A fetch of startUrl itself starts the 5 s timeout, and any other resource stops it.
            // stopTimer also clears startUrl, so later resources cannot restart it. For example,
            // page start sets startUrl=X, onLoadResource(X) starts the timer and onLoadResource(Y)
            // cancels it. If nothing else loads within 5 s, message 3 shows the error panel.
            if (startUrl != null && !startUrl.equals(url)) {
                //页面加载资源时候停止计时器
                stopTimer();
            }

            if (startUrl != null && startUrl.equals(url)) {
                //开启计时器
                startTimer();
            }
            super.onLoadResource(view, url);
        }

        /**
         * 页面加载出现错误的回调函数
         *
         * @param view
         * @param errorCode   错误码code
         * @param description 描述
         * @param failingUrl  失败时候的url
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy callback only sets the flag on M and later, leaving the panel to the
            // request-based overload there.
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                return;
            }
            webView.setVisibility(View.GONE);
            mRlNetError.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            hasError = true;
            // Only main-frame failures swap in the error panel at once. Sub-resource errors still
            // set hasError, so the 900 message later hides the page too.
            if (request.isForMainFrame()) {
                webView.setVisibility(View.GONE);
                mRlNetError.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to another app through ACTION_VIEW; startActivity throws
            // ActivityNotFoundException if no app can handle the URI.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebView calls this on a background thread for every request, including sub-resources
            // that never reach shouldOverrideUrlLoading. That lets the markers set FLAGS here as
            // well.
            AppLog.logDebug("shouldInterceptRequest---" + url);
            if (url.contains("sourceOfYLPay=WXPay")) {
                Log.e("TAG", "微信1");
                FLAGS = "1";
            } else if (url.contains("sourceOfYLPay=YLPay")) {
                Log.e("TAG", "第三方1");
                FLAGS = "2";
            }
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        // Each call replaces the pending task; the Timer thread fires once after 5000 ms and
        // reaches the UI only through handler.
        AppLog.logInfo("startTimer------");
        //设置定时处理任务及延时时间（页面加载开始开启定时5s执行，如果在5s内页面加载完成则在onPageFinished中停止
        //定时器,如果超过时间没有加载完则显示网络错误页面
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                AppLog.logInfo("timerTask reload------");
                // Clears the timer and startUrl first, so a late onLoadResource cannot start
                // another timeout for the same page.
                stopTimer();
                isReload = true;
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };

        // Cancelling the previous timer keeps a single pending timeout.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 5000);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Also clears startUrl, so the start condition in onLoadResource can only match again
        // after the next onPageStarted.
        AppLog.logInfo("stopTimer------");
        startUrl = null;
        if (timer != null) { //取消定时器
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops screenshot listening before the activity is destroyed, so no prompt is shown for a
        // dead activity.
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Runs on the main thread through EventBus. msg.obj is inserted into the JavaScript call
        // without quoting, so it must already be a valid JavaScript expression such as a quoted
        // string or JSON.
        switch (msg.what) {
            case 39:
                webView.loadUrl("javascript:encryptionYsGetWayCallback (" + (String) msg.obj + ")");
                break;
            case 40:
                webView.loadUrl("javascript:decipheringYsGetWayCallback (" + (String) msg.obj + ")");
                break;
        }
    }

}
