/*
 * Hosts a login-bound web page in a WebView and bridges the page's requests back into native
 * screens, image saving and the QR scanner. initViews sets up the WebView, writes session cookies
 * via syncCookie and loads the intent's "url" with customer credentials appended as query
 * parameters. Page callbacks in MyWebViewClient drive a loading watchdog: a 5-second timer is
 * armed when the page's own URL appears as a loaded resource, and if it fires, the main-thread
 * handler swaps the WebView for the retry panel. mMyHandler receives numbered commands (save an
 * image, open the scanner, open trade management, hide the loading overlay), and a scan result
 * comes back through onActivityResult to a trade query.
 */
package com.bramelin.mobile.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.model.CustomerAppModel;
import com.ng8.mobile.ui.qr.MipcaActivityCapture;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.MyWebChromeClient;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.qrTradeEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UIQrCodePay extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String url = "";

    /**
     * Passed to MyWebChromeClient in initViews; its message codes are handled in MyHandler below.
     */
    private MyHandler mMyHandler = new MyHandler();
    /**
     * 二维码
     */
    public static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Static, so shared by every instance; nothing in this class assigns them, and they are read
     * when launching the scanner and when submitting a scan result.
     */
    public static String amount;
    public static String isShowKaHuiBtn;
    private String openUrl;

    private boolean isReload;

    /**
     * Must run before the first load in initViews so the initial request already carries these
     * cookies. Session cookies are removed first, then the app, customer, login key, location and
     * city values are set on the same cookie domain.
     */
    public void syncCookie() {
        // Before Lollipop, CookieSyncManager has to be created before CookieManager is used and
        // synced afterwards; from Lollipop on, flush() persists the cookies instead.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".webhost.example", "version=1.4.5");
        cookieManager.setCookie(".webhost.example", "APP_NAME=KAYOU");
        cookieManager.setCookie(".webhost.example", "customerNo=" + AppContext.getCustomerNo());
        cookieManager.setCookie(".webhost.example", "loginKey=" + AppContext.getLtLoginKey());
        cookieManager.setCookie(".webhost.example", "LAL=" + AppPrefs.getInstance().getHeaderLocateData());
        cookieManager.setCookie(".webhost.example", "optionalOrgCode=" + AppContext.getLocateCity());

        String newCookie = cookieManager.getCookie(".webhost.example");
        A.e("cookieManager.getCookie(host)===" + ".webhost.example");
        A.e("cookieManager.getCookie(newCookie)===" + (newCookie != null));

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    private View mRlLoadingRoot;
    private View mIvLoading;
    private AnimationDrawable drawable;
    private LinearLayout mLlNetError;
    private TextView mTvRetry;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the retry button is registered with this listener; retrying restores the WebView
        // hidden by an error or the watchdog and reloads the current page.
        switch (v.getId()) {
            case R.id.tv_submain_retry:
                webView.setVisibility(View.VISIBLE);
                mLlNetError.setVisibility(View.GONE);
                webView.reload();
                break;
        }
    }

    @Override
    public void initViews() {
        mRlLoadingRoot = findViewById(R.id.rl_interface_loading_root);
        mIvLoading = findViewById(R.id.iv_loading);
        mLlNetError = (LinearLayout) findViewById(R.id.ll_submain_net_error);
        mTvRetry = (TextView) findViewById(R.id.tv_submain_retry);
        mTvRetry.setOnClickListener(this);

        mRlLoadingRoot.setVisibility(View.VISIBLE);
        // The loading image's background is cast to AnimationDrawable, so the layout must give it
        // an animation-list background or this cast fails.
        drawable = (AnimationDrawable) mIvLoading.getBackground();
        drawable.start();

        A.e("--------------------onCreate");

        webView = (WebView) findViewById(R.id.ui_wv_lsy);
        // 获取支持JS
        WebSettings webSettings = webView.getSettings();
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network; the app cache below is capped at 1024 * 1024
        // = 1,048,576 bytes.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启 application Cache功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024L);
        webSettings.setSavePassword(false);

        // Separate MyWebViewClient instances serve as download listener and page client, so they
        // share nothing beyond the activity fields.
        webView.setDownloadListener(new MyWebViewClient());
        VdsAgent.setWebChromeClient(webView, new MyWebChromeClient(UIQrCodePay.this, mMyHandler));
        webView.setWebViewClient(new MyWebViewClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is on only when the app is built debuggable, and only on KitKat and
            // later where the API exists.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        url = getIntent().getStringExtra("url");
        // For a url of "p" this yields "p?companySources=KAYOU&customerNo=<no>&loginKey=<key>";
        // openUrl is also the reference host for shouldOverrideUrlLoading.
        openUrl = url + "?companySources=KAYOU" +
                "&customerNo=" + AppContext.getCustomerNo() +
                "&loginKey=" + AppContext.getLtLoginKey();

        syncCookie();
        showProgress();
        VdsAgent.loadUrl(webView, openUrl);
    }

    @Override
    public int layoutResId() {
        return R.layout.lsy_show;
    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            A.i("onPageStarted url------" + url);
            // Recording the page URL arms the watchdog in onLoadResource; stopTimer clears it
            // again, so after the first non-matching resource no new timer starts until the next
            // page begins.
            startUrl = url;
            isReload = false;
            hideProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            A.i("onLoadResource url------**" + url);
            // Any other resource proves the page is progressing, so the pending timeout is
            // cancelled; only a request for the page URL itself (re)starts the 5-second timer.
            if (startUrl != null && !startUrl.equals(url)) {
                stopTimer();
            }
            if (startUrl != null && startUrl.equals(url)) {
                startTimer();
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page never triggers the network-error view from the watchdog.
            stopTimer();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the same host as openUrl (case-insensitive) are reloaded here with a
            // LOGINKEY header and true is returned; other hosts, or an openUrl without a host,
            // return false so the WebView loads them itself without that header.
            String trustedHost = Uri.parse(openUrl).getHost();
            if (trustedHost == null || !trustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return false;
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
            view.loadUrl(url, extraHeaders);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            A.e("网络异常" + errorCode + "---" + description + "---" + failingUrl);
            // The error panel replaces the WebView until the retry button in onClick swaps them
            // back.
            mLlNetError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            // Downloads are not handled in-app; the URL is handed to whatever activity handles
            // ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            VdsAgent.startActivity(UIQrCodePay.this, intent);
        }
    }

    /**
     * Created during construction on the main thread, so its messages run there; the timer thread
     * and the download pool post here instead of touching views. Codes: 1 carries a Bitmap to save
     * (null means decode failed), 2 reports a non-200 download, 3 shows the error panel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bitmap bm = (Bitmap) msg.obj;
            switch (msg.what) {
                case 1:
                    if (bm != null) {
                        saveImageToGallery(UIQrCodePay.this, bm);
                        VdsAgent.showToast(Toast.makeText(UIQrCodePay.this, "图片已保存到相册", Toast.LENGTH_SHORT));
                    } else {
                        VdsAgent.showToast(Toast.makeText(UIQrCodePay.this, "图片下载失败", Toast.LENGTH_SHORT));
                    }
                    break;

                case 2:
                    VdsAgent.showToast(Toast.makeText(UIQrCodePay.this, "图片下载失败", Toast.LENGTH_SHORT));
                    break;
                case 3:
                    mLlNetError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        private String image_url;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 808:
                    image_url = (String) bundle.get("image_url");
                    getImage(image_url);
                    break;

                case 809:
                    Intent intent = new Intent();
                    intent.setClass(UIQrCodePay.this, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("amount", amount);
                    intent.putExtra("isShowKahuiBtn", isShowKaHuiBtn);
                    VdsAgent.startActivity(UIQrCodePay.this, intent);
                    break;

                case 855:
                    Intent intent855 = new Intent(UIQrCodePay.this, UITradeManageActivity.class);
                    intent855.putExtra("isNeedFinish", true);
                    VdsAgent.startActivity(UIQrCodePay.this, intent855);
                    break;

                case 900:
                    drawable.stop();
                    mRlLoadingRoot.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    private void getImage(final String imageUrl) {

        // Images are cached by last path segment, so two URLs ending in the same file name share
        // one cache file and the second is served from cache.
        final File file = new File(this.getCacheDir(), getFileName(imageUrl));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // 开启线程中下载
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on AppContext.mPool; connect and read each time out after 8000 ms. An
                    // exception is only printed, so no message reaches handler and no toast
                    // appears.
                    try {
                        URL url = new URL(imageUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(8000);
                        conn.connect();
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            byte[] buf = new byte[1024];
                            int len = 0;
                            FileOutputStream out = new FileOutputStream(file);
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.close();

                            // Decoding from the written file rather than the stream lets a later
                            // request reuse the cached copy; a null result still sends code 1,
                            // which the handler reports as a failed download.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Every save writes the same qrCode.jpg, overwriting the previous image, as a JPEG at quality
     * 100.
     */
    protected void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(AppConfig.OPEN_USER_PIC_FOLDER);
        // mkdir creates only the last directory level; if the parent folder is missing, the
        // directory is not created and opening the stream fails with FileNotFoundException, which
        // is only printed.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "qrCode.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            // insertImage copies the file into the system image store, and the scan broadcast then
            // makes the file itself visible to gallery apps.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }


    /**
     * 根据url生成文件名称
     *
     * @param url 图片地址
     * @return 文件名称
     */

    public String getFileName(String url) {
        // Returns the text after the last '/', e.g. "img/qr.png" gives "qr.png"; with no slash
        // lastIndexOf returns -1, so the whole URL is used.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first and finishes the activity only when there is no
            // page to return to; the key is always consumed.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1 with RESULT_OK is handled: the "result" extra and the static
            // amount are sent to getTradeResult, whose answer arrives in getResult.
            case SCANNIN_GREQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        CustomerAppModel.getInstance().getTradeResult(amount, result, getResult);
                        showProgress();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private SimpleObserver<qrTradeEntity> getResult = new SimpleObserver<qrTradeEntity>() {

        @Override
        public void onParse(qrTradeEntity entity) {
            hideProgress();
            // Only response code "0413" counts as a successful scan; any other code, including
            // null, shows the failure notice.
            if ("0413".equals(entity.getResponseCode())) {
                Tools.showNotify(UIQrCodePay.this, "扫描成功");
            } else {
                Tools.showNotify(UIQrCodePay.this, "扫描失败");
            }
        }

        @Override
        public void onError(Throwable e) {
            // Progress is hidden on both parse and error paths so the indicator shown in
            // onActivityResult never stays up.
            super.onError(e);
            hideProgress();
            Tools.showNotify(UIQrCodePay.this, "扫描异常");
        }
    };

    /**
     * Shared between MyWebViewClient callbacks and the timer methods; startUrl null means the
     * watchdog is disarmed.
     */
    private String startUrl;
    private Timer timer;

    private void startTimer() {
        A.i("startTimer------");
        // Runs on the Timer's own thread, so it stops the timer and posts code 3 rather than
        // changing views directly.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                A.i("timerTask reload------");
                stopTimer();
                isReload = true;
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        };
        // At most one timer exists; starting again cancels the previous one, so repeated page-URL
        // loads push the 5-second deadline forward.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 5 * 1000);
    }

    private void stopTimer() {
        A.i("stopTimer------");
        // Clearing startUrl disarms onLoadResource until the next onPageStarted sets it again.
        startUrl = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
