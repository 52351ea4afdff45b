/*
 * Shows a partner web page inside a WebView for the signed-in customer and passes that customer's
 * login key along with it. initViews sets a LOGINKEY cookie for the customer app URL and installs
 * LoginKeyWebViewClient, which adds the same key as a header when the page navigates to the
 * partner or customer app host. It then loads the partner URL with customer and device details in
 * the query string. mPartnerUrl is set in initViews and read later by the client for host
 * matching. Event bus messages from the page either show a notice or close the screen.
 */
package com.ng8.mobile.ui.invite;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseWebActivity;
import com.zenvito.base.BaseWebViewClient;
import com.zenvito.base.WebSettingsConfigurator;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.ShareWebChromeClient;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.PartnerBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class UINGBaoActivity extends BaseWebActivity {

    @BindView(R.id.ui_wv_instruction)
    WebView mWebView;
    @BindView(R.id.wv_main_progressbar)
    ProgressBar mProgress;

    /**
     * Partner base URL from the intent, kept so LoginKeyWebViewClient can compare later navigation
     * hosts against it.
     */
    private String mPartnerUrl;

    @Override
    public int layoutResId() {
        return R.layout.layout_invite_main;
    }


    @Override
    public void initViews() {
        setTitle(R.string.invite_goods_address_title);
        //添加cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(AppPreferences.getCustomerAppUrl(), "LOGINKEY=" + AppPreferences.getLoginKey());
        mWebView.setWebViewClient(new LoginKeyWebViewClient(this));
        mWebView.setWebChromeClient(new ShareWebChromeClient(this, mProgress));
        addJavascriptInterface();
        WebSettingsConfigurator.create().configure(mWebView);
        String customerNo;
        // A stored customer number of "noCustomerNo" means there is no customer number, so the
        // login name is sent in its place.
        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            customerNo = AppPreferences.getLoginName();
        } else {
            customerNo = AppPreferences.getCustomerNo();
        }
        PartnerBean partnerBean = (PartnerBean) getIntent().getSerializableExtra("partner");
        mPartnerUrl = partnerBean.getUrl();

        // Values are joined without URL encoding, and the loginKey parameter is filled from
        // getTerminalInfo, not getLoginKey.
        String url = partnerBean.getUrl() + "?customerNo=" + customerNo + "&operatorCode=" + AppPreferences.getOperatorCode() + "&loginKey=" + AppPreferences.getTerminalInfo() + "&phoneMAC=" +
                AppPreferences.getDeviceId() + "&partnerCode=" + partnerBean.getPartnerCode();
        mWebView.loadUrl(url);
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    @OnClick(R.id.tv_header_left_btn)
    public void onClick(View v) {
        // Back walks the WebView history first and finishes only at its start; nothing happens if
        // mWebView is null.
        if (v.getId() == R.id.tv_header_left_btn) {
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
    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * Delivered on the main thread because needEventBus returns true. For what 838, obj's text is
     * shown as a notice unless it contains "submitSuccBtn", in which case the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        if (message.what == 838) {
            String shareJson = message.obj.toString();
            if (!shareJson.contains("submitSuccBtn")) {
                CommonUtils.showNotify(getBaseContext(), shareJson);
            } else {
                finish();
            }
        }
    }

    private class LoginKeyWebViewClient extends BaseWebViewClient {
        public LoginKeyWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning true below means the WebView never loads a link itself; every URL is
            // reloaded here, and only known hosts get the LOGINKEY header.
            if (isKnownHost(s)) {
                Map<String, String> extraheaders = new HashMap<>();
                extraheaders.put("LOGINKEY", AppPreferences.getLoginKey());
                webView.loadUrl(s, extraheaders);
            } else {
                webView.loadUrl(s);
            }
            return true;
        }

        /**
         * Hosts are compared case-insensitively, so "Shop.Example.com" matches a partner URL on
         * "shop.example.com". A URL with no host is never treated as known.
         */
        private boolean isKnownHost(String url) {
            String host = hostOf(url);
            if (host == null) {
                return false;
            }
            return host.equalsIgnoreCase(hostOf(mPartnerUrl))
                    || host.equalsIgnoreCase(hostOf(AppPreferences.getCustomerAppUrl()));
        }

        /**
         * Returns null for a null URL or one that Uri parses without a host, such as a relative
         * path.
         */
        private String hostOf(String url) {
            if (url == null) {
                return null;
            }
            return Uri.parse(url).getHost();
        }
    }


}
