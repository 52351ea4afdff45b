/*
 * Shows a web page in a WebView. The launching intent's "type", "title", "url" and notification
 * flags decide which URL is loaded, which header buttons appear and what the title reads.
 * initViews configures the WebView once and attaches WebShowClient as both page client and
 * download listener, plus a MyWebChromeClient that shares this activity's handler. It then loads
 * exactly one URL through an if-else chain. Fields set there are read later: position and
 * mGongaoData let onClick page through announcements, and isNotification decides in onClick and
 * onKeyDown whether leaving first opens UINavi.
 */
package com.ng8.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.MyWebChromeClient;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.MsgCenterListVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * webview展示网页
 */
public class UIWebShow extends BaseWebActivity implements View.OnClickListener {
    private WebView webView;
    private TextView mTitle;
    /**
     * Index into mGongaoData of the item on screen. It is parsed from the intent's string extra
     * and raised by one on each tap of the right header text.
     */
    private int position;
    /**
     * Announcement list passed in the intent. It is only assigned in the non-notification "公告详情"
     * branch and stays null otherwise, which onClick treats as nothing to page through.
     */
    private List<MsgCenterListVO> mGongaoData;
    /**
     * When true, onPageFinished replaces the header title with the loaded page's own title. The
     * login-protocol branch forces it on whatever the intent said.
     */
    private boolean isNeedNetTitle;
    /**
     * Selects the notification header layout and makes back and close open UINavi before
     * finishing.
     */
    private boolean isNotification;
    private String redirect;

    /**
     * Passed to MyWebChromeClient in initViews, so messages arriving here come through that
     * client.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 1305 leaves this screen for UINavi and finishes this activity.
                case 1305:
                    startActivity(new Intent(getBaseContext(), UINavi.class));
                    finish();
                    break;

                default:
                    break;
            }
            // Every message counts as handled, including unknown codes.
            return true;
        }
    });

    @Override
    public void initViews() {

        webView = (WebView) findViewById(R.id.ui_wv_001);
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));
        ProgressBar pBar = (ProgressBar) findViewById(R.id.wv_main_progressbar);

        // 防止WebView被软键盘顶起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        redirect = intent.getStringExtra("redirect");
        isNeedNetTitle = intent.getBooleanExtra("isNeedNetTitle", false);
        mTitle = (TextView) findViewById(R.id.main_head_title);

        isNotification = intent.getBooleanExtra("isNotification", false);
        boolean newNotification = intent.getBooleanExtra("newNotification", false);
        // Settings are applied before clients are attached and before any loadUrl in the chain
        // below.
        WebSettingsConfigurator.create().configure(webView);
        WebShowClient webClient = new WebShowClient(this);
        webView.setDownloadListener(webClient);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new MyWebChromeClient(this, pBar, handler));
        addJavascriptInterface();
        Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        // Only some branches pass this map to loadUrl. The login-protocol, notification and
        // unfreeze loads go out without the LOGINKEY header.
        additionalHttpHeaders.put("LOGINKEY", AppPreferences.getLoginKey());
        //展示登录协议
        if ("login_protocol".equals(type)) {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            isNeedNetTitle = true;
        } else if ("notice_detail".equals(type)) {//消息中心的公告显示
            ((TextView) findViewById(R.id.main_head_title)).setText(R.string.mg_notice_detail_title);
            CommonUtils.reportStatus((Context) this, "load_message_platform_notice_detail");
            // The notice URL is built from the customer app base URL, the customer number and the
            // intent's "notice_id".
            webView.loadUrl(AppPreferences.getCustomerAppUrl() + "notice/getbulletininfo?customerNo=" + AppPreferences.getCustomerNo() + "&bulletinId=" + intent.getStringExtra("notice_id"), additionalHttpHeaders);
        } else if ("二维码收款".equals(title)) {
            ((TextView) findViewById(R.id.main_head_title)).setText(title);
            webView.loadUrl(url + "?customerNo=" + AppPreferences.getCustomerNo() + "&loginKey=" + AppPreferences.getLoginKey(), additionalHttpHeaders);
        } else if (!isNotification && "公告详情".equals(title)) {
            mTitle.setText(title);
            findViewById(R.id.main_head_right_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.main_head_right_text)).setText(getString(R.string.msg_center_next_msg));
            ((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
            findViewById(R.id.main_head_right_text).setOnClickListener(this);
            mGongaoData = (List<MsgCenterListVO>) intent.getSerializableExtra("mGongaoData");
            // An empty or missing list loads nothing. A non-numeric or out-of-range "position"
            // throws inside the try, is only logged, and leaves the page blank.
            if (mGongaoData != null && mGongaoData.size() > 0) {
                try {
                    position = Integer.valueOf(intent.getStringExtra("position"));
                    MsgCenterListVO msgCenterListVO = mGongaoData.get(position);
                    webView.loadUrl(msgCenterListVO.url + "&userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA", additionalHttpHeaders);
                } catch (Exception e) {
                    AppLog.logVerbose("gongao next fail" + e);
                }
            }
        } else if (isNotification && "公告详情".equals(title) && !newNotification) {
            // Reached only for a notification whose newNotification flag is false. It shows a
            // close button in place of back and hides the next-item text without removing its
            // space.
            mTitle.setText("公告");
            findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
            findViewById(R.id.main_head_back).setVisibility(View.GONE);
            findViewById(R.id.main_head_close).setOnClickListener(this);
            ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));

            findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
            webView.loadUrl(url + "&userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA");

        } else if (isNotification && "活动通知".equals(title)) {
            mTitle.setText("活动");
            findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
            ((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));
            ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));

            findViewById(R.id.main_head_back).setVisibility(View.GONE);
            findViewById(R.id.main_head_close).setOnClickListener(this);
            findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));

            webView.loadUrl(url);
        } else if (isNotification && "公告详情".equals(title) && newNotification) {
            // Reached only when isNotification and newNotification are both true. The earlier
            // branches test the same title and flags, so their order decides which one wins. The
            // header title is left as the layout sets it.
            CommonUtils.reportStatus((Context) this, "load_message_activity_reminder_detail");
            findViewById(R.id.main_head_close).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.main_head_close)).setText(getString(R.string.msg_center_close));

            findViewById(R.id.main_head_back).setVisibility(View.GONE);
            findViewById(R.id.main_head_close).setOnClickListener(this);
            ((TextView) findViewById(R.id.main_head_close)).setTextColor(getResources().getColor(R.color._333333));

            findViewById(R.id.main_head_right_text).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.main_head_right_text)).setTextColor(getResources().getColor(R.color._333333));
            webView.loadUrl(url + "&app=YOUSHUA");

        } else if ("applyunfreezz".equals(type)) {
            ((TextView) findViewById(R.id.main_head_title)).setText(getString(R.string.apply_unfreezz_title));
            webView.loadUrl(url);
            //风险提示标志
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // The stored risk record is pipe-separated: the URL, two literal 1 flags, then today's
            // date in yyyy-MM-dd format written twice.
            AppPreferences.setRiskData(url + "|1|1|" + date + "|" + date);
        } else {
            ((TextView) findViewById(R.id.main_head_title)).setText(title);
            // Fallback for any other type and title. The customer number is appended straight onto
            // the intent URL.
            webView.loadUrl(url + "customerNo=" + AppPreferences.getCustomerNo(), additionalHttpHeaders);
        }
    }

    @Override
    protected WebView getWebView() {
        // Gives BaseWebActivity access to the WebView created in initViews.
        return webView;
    }


    /**
     * 获取LoginKey
     */
    public String getLoginKey(String url) {
        // Stays empty when there is no cookie for the URL, the cookie lacks "LOGINKEY", or reading
        // it throws.
        String loginKey = "";
        try {
            CookieManager cm = CookieManager.getInstance();
            String cookie = cm.getCookie(url);

            AppLog.logInfo("getLoginKey,cookie found:" + (cookie != null));
            if (cookie != null && cookie.indexOf("LOGINKEY") != -1) {
                // Skips the 8 letters of "LOGINKEY" plus one separator character, then takes the
                // next 32 characters. If fewer than 32 remain, substring throws, and the catch
                // leaves the result empty.
                int index = cookie.indexOf("LOGINKEY") + 9;
                loginKey = cookie.substring(index, index + 32);
            }
        } catch (Exception ex) {
            AppLog.logVerboseWithThrowable("get loginkey error,", ex);
        }
        return loginKey;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_back:
                finish();
                break;
            case R.id.main_head_close:
                // Close behaves like the back key in onKeyDown: notifications return to UINavi,
                // and everything else just finishes.
                if (isNotification) {
                    startActivity(new Intent(UIWebShow.this, UINavi.class));
                    finish();
                } else
                    finish();
                break;
            case R.id.main_head_right_text:
                try {
                    if (mGongaoData == null || mGongaoData.size() <= 0) {
                        break;
                    }

                    int allSize = mGongaoData.size();
                    // Example: with 3 items and position 1, this click makes it 2 and loads the
                    // third item. The next click makes it 3, which is not below 3, so the
                    // last-message toast shows. Every later click raises position again and shows
                    // the same toast.
                    position++;
                    if (position < allSize) {
                        MsgCenterListVO msgCenterListVO = mGongaoData.get(position);
                        // This paging load sends no LOGINKEY header, unlike the first announcement
                        // load in initViews.
                        webView.loadUrl(msgCenterListVO.url + "&userNo=" + AppPreferences.getCustomerNo() + "&app=YOUSHUA");
                    } else {
                        CommonUtils.showToastOnUiThread(this, getString(R.string.msg_center_last_msg));
                    }
                } catch (Exception e) {
                    AppLog.logVerbose("gonggao next step exception" + e);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed here, so they never reach the system while this screen has
        // focus.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back always ends this activity and never walks the WebView's own history.
            if (isNotification) {
                startActivity(new Intent(UIWebShow.this, UINavi.class));
                finish();
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WebShowClient extends BaseWebViewClient implements DownloadListener {

        /**
         * 构造函数
         */
        public WebShowClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The header keeps its intent-supplied title unless network titles were requested and
            // the page actually has one.
            if (view.getTitle() != null && isNeedNetTitle)
                mTitle.setText(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
            // Payment scheme links are handed to another app through ACTION_VIEW. True is returned
            // even if the launch throws, so the WebView never tries to load these schemes itself.
            if (arg1.startsWith("alipays://") || arg1.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(arg1));
                    UIWebShow.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>();
            // Every other link is reloaded by this method with a fixed Referer header, and
            // returning true stops the WebView's default load.
            additionalHttpHeaders.put("Referer", "https://m.partner.example");
            // The login key is attached only when the link's host matches the customer app host.
            if (isSameHost(arg1, AppPreferences.getCustomerAppUrl())) {
                additionalHttpHeaders.put("LOGINKEY", AppPreferences.getLoginKey());
            }
            arg0.loadUrl(arg1, additionalHttpHeaders);
            return true;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // When CommonUtils recognises the URL and the named package is installed, the download
            // is handed to openBlackRhinoMain. Otherwise the URL goes to ACTION_VIEW, so the
            // WebView itself never downloads.
            if (CommonUtils.isBlackRhinoUrl(url) && CommonUtils.isPackageInstalled((Context) UIWebShow.this, "com.xinxiaoyao.blackrhino")) {
                CommonUtils.openBlackRhinoMain(UIWebShow.this);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                UIWebShow.this.startActivity(intent);
            }
        }
    }

    /**
     * Compares only the host parts, ignoring case. A null input or an unparsable host gives false,
     * and a subdomain of the reference host does not count as the same host.
     */
    private static boolean isSameHost(String url, String reference) {
        if (url == null || reference == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String referenceHost = Uri.parse(reference).getHost();
        return host != null && referenceHost != null && host.equalsIgnoreCase(referenceHost);
    }

    @Override
    public int layoutResId() {
        // Layout that BaseWebActivity inflates, so it must contain every view id used in
        // initViews.
        return R.layout.web_show;
    }

}
