/*
 * Shows a web page for opening a credit card online inside a WebView, with a header back button
 * and an optional share icon. initViews sets the cookie and the web settings and then loads the
 * page. MyWebViewClient decides for each navigation whether the share icon shows and which
 * requests carry the LOGINKEY header. MyWebChromeClient reads JavaScript alerts either as share
 * data or as a login-timeout signal. Both clients reach the activity through the shared handler,
 * which stores the share title, content, link and image; onClick later packs these into a
 * RespShareH5Model for the share pop-up.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.ui.share.dialog.CreditCardPop;
import com.bramelin.mobile.ui.share.model.RespShareH5Model;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.UMHybrid;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开通信用卡的介绍
 */
@Route(path = "/card/online")
public class UIOpenCardOnLine extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;
    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;
    /**
     * These are the message codes for the handler. A message with any other what, such as the 0 of
     * a fresh Message.obtain(), only updates the share fields.
     */
    private static final int SHOW_SHARE = 0X203;
    private static final int GONE_SHARE = 0X204;
    private ProgressBar progressBar;
    @BindView(R.id.ll_open_online_root)
    LinearLayout mViewRoot;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    /**
     * Share data filled in by the handler from a JavaScript alert; all four must be non-empty
     * before the share pop-up opens.
     */
    private String mTitle;
    private String mContent;
    private String mLink;
    private String mImageUrl;

    /**
     * Created on the main thread, so it touches mIvRight directly. It is fed by onPageStarted,
     * which shows or hides the icon, and by sendJsonMessage, which supplies share data.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Only a bundle with a non-empty title replaces the share fields, so a message whose
            // bundle lacks a title leaves the earlier values in place.
            if (bundle != null) {
                String title = (String) bundle.get("title");
                if (!TextUtils.isEmpty(title)) {
                    mTitle = (String) bundle.get("title");
                    mContent = (String) bundle.get("content");
                    mLink = (String) bundle.get("link");
                    mImageUrl = (String) bundle.get("image");

                }
            }
            switch (msg.what) {
                case SHOW_SHARE:
                    mIvRight.setVisibility(View.VISIBLE);
                    mIvRight.setBackgroundResource(R.drawable.icon_share_gray);
                    break;
                case GONE_SHARE:
                    if (mIvRight != null)
                        mIvRight.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_activity_openonline));
        Tools.figureCount(this, "load_card_on_line");
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        // On older Android versions CookieSyncManager must be created before CookieManager is
        // used. The LOGINKEY cookie is then set for the AppContext.getCustomerApp() address, so
        // requests to that address carry it.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppContext.getCustomerApp(), "LOGINKEY=" + AppContext.getLtLoginKey());
        WebSettings webSettings = mWebView.getSettings();
        // One MyWebViewClient instance serves downloads and another handles navigation; the class
        // has no fields, so the two behave alike.
        mWebView.setDownloadListener(new MyWebViewClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient(this, handler));
        progressBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);
        mIvRight.setOnClickListener(this);
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is needed because the page reports back through alerts, and setWebViewFlag is
        // called on it after each load.
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends every load to the network; the 1 MB app cache size set below is a
        // separate setting.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(100);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setAppCacheMaxSize(1024 * 1024);
        webSettings.setSavePassword(false);

        if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
            AppContext.getUserName();
        }
        // The page path is appended to the A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL prefix, whose host
        // is also one of the two that isServiceHost accepts.
        mWebView.loadUrl(A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL + "creditCardNew/src/index.html");
    }

    @Override
    public void destroy() {
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_introduction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back button first walks back through the WebView history and closes the
            // screen only when no history is left, as onKeyDown does.
            case R.id.tv_header_left_btn:
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.iv_header_right_btn:
                // optString yields an empty string for a missing key, so a JSON alert that lacks
                // any of the four keys ends here with a notice.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink) || TextUtils.isEmpty(mImageUrl)) {
                    Tools.showNotify("获取分享数据异常");
                } else {
                    RespShareH5Model respshareBody = new RespShareH5Model();
                    respshareBody.setContent(mContent);
                    respshareBody.setLink(mLink);
                    respshareBody.setTitle(mTitle);
                    respshareBody.setImage(mImageUrl);
                    showMoreWindow(mViewRoot, respshareBody);
                }
                break;
            default:
                break;

        }


    }

    private void showMoreWindow(View v, RespShareH5Model respshareBody) {
        try {
            CreditCardPop morePopWindow = new CreditCardPop(this, respshareBody);
            morePopWindow.setQzone(true);
            morePopWindow.init();
            morePopWindow.showMoreWindow(v);
        } catch (Exception e) {
            Toast.makeText(this, "获取分享数据异常", Toast.LENGTH_LONG).show();
        }
    }

    private class MyWebViewClient extends WebViewClient implements DownloadListener {

        /**
         * Calls the page's setWebViewFlag function after each load, then records a page-start
         * event named creditCardNew with MobclickAgent whenever url is non-null.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:setWebViewFlag()");
            if (url != null) {
                MobclickAgent.onPageStart("creditCardNew");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The share icon follows the URL of each page as it starts. A URL containing
            // whetherShare=Y shows the icon and any other URL hides it, so leaving a shareable
            // page hides it again.
            if (url.contains("whetherShare=Y")) {
                HandlerUtils.sendMessage(handler, SHOW_SHARE);
            } else {
                HandlerUtils.sendMessage(handler, GONE_SHARE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with umeng are percent-decoded and passed to UMHybrid instead of being
            // loaded; a failure in decoding or execution is only printed.
            if (url.startsWith("umeng")) {
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    url = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(UIOpenCardOnLine.this)
                            .execute(url, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isServiceHost(url)) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("LOGINKEY", AppContext.getLtLoginKey());
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Compares the host case-insensitively against the hosts of the two base addresses. A URL
         * with no host, such as a javascript: URL, returns false.
         */
        private boolean isServiceHost(String url) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            return host.equalsIgnoreCase(Uri.parse(String.valueOf(A.LEFU_CUSTOMERAPP_SERVICE_SPECIAL)).getHost())
                    || host.equalsIgnoreCase(Uri.parse(String.valueOf(AppContext.getCustomerApp())).getHost());
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // A download is handed to whatever app handles ACTION_VIEW for its URL, instead of
            // being saved by the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so a page with a certificate error is not shown.
            handler.cancel();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        private Activity act;
        private Handler mHandler;
        public MyWebChromeClient(Activity act, Handler handler) {
            this.act = act;
            mHandler = handler;
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // An empty message is ignored, but the alert is still confirmed below so the page's
            // script can go on.
            if(!TextUtils.isEmpty(message)){
                Message msg = Message.obtain();
                A.e("messege======="+message);
                // A message that starts with { and contains title is taken as share JSON. The
                // exact message E0 logs the user out, opens UILogin and closes this screen. Any
                // other text is only logged.
                if (message.startsWith("{") && message.contains("title")){
                    sendJsonMessage(message, msg);
                }else if("E0".equals(message)){
                    Tools.showNotify(UIOpenCardOnLine.this, "登录超时，请重新登陆");
                    AppContext.logout(UIOpenCardOnLine.this);
                    startActivity(new Intent(UIOpenCardOnLine.this, UILogin.class));
                    finish();
                }

            }
            result.confirm();
            return true;
        }

        /**
         * Parses the four share keys into the message bundle and posts it. msg.what stays 0, so
         * the handler stores the fields without changing the icon. Invalid JSON shows a notice and
         * posts nothing.
         */
        private void sendJsonMessage(String message, Message msg) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String link = jsonObject.optString("link");
                String image = jsonObject.optString("image");
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("link", link);
                bundle.putString("image", image);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } catch (Exception e) {
               Tools.showNotify("返回数据有误");
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // For example, a progress of 40 shows the bar at 40 and sets the window progress
                // feature to 4000 out of its 0 to 10000 range; a progress of 100 hides the bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE){
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
            ConsoleMessage.MessageLevel.ERROR.compareTo(messageLevel);

            return super.onConsoleMessage(consoleMessage);
        }


        /**
         * Every JavaScript confirm is accepted at once without asking the user, so the page always
         * sees OK.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                setTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI, for the share flows started from the
        // pop-up.
        UMShareAPI.get(UIOpenCardOnLine.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and consumes the key. At the start of the history,
        // finish is called and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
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
}
