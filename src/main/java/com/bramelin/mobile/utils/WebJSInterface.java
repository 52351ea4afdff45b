/*
 * Configures a WebView and routes messages from its pages back into native code. The constructor
 * turns on cookies, then initParams applies settings and attaches the two inner clients, which
 * read the outer doBusiness and fileUpload fields each time they are called, so the setters can
 * run before or after initParams. JavaScript alerts of the form "a|b|c|d|type|method|extra" are
 * parsed by the chrome client and passed to invoke, which hands them to the DoBusiness callback.
 * Link navigation is split between in-app loading and external viewers, and each finished page is
 * sent customer data through a script call.
 */
package com.bramelin.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;

public class WebJSInterface {

    /**
     * Native side of page requests: type "001" maps to openWithBrowser and "002" maps to
     * execLocalMethod, each with the parsed method and extra field.
     */
    public interface DoBusiness {
        void openWithBrowser(String obj, String paramString);

        void execLocalMethod(String type, String paramString);
    }

    public interface FileUpload {
        void fileChose(ValueCallback<Uri> uploadMsg);
    }

    /**
     * Left null until setDoBusiness is called; while it is null, invoke only logs an error and
     * parsed alerts do nothing.
     */
    private DoBusiness doBusiness;
    /**
     * Left null until setFileUpload is called; while it is null, file chooser requests are dropped
     * and their callback is never answered.
     */
    private WebJSInterface.FileUpload fileUpload;

    public WebView initParams(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setDefaultTextEncodingName("UTF-8");
        s.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, while the application cache is still enabled
        // and capped at 1024 * 1024 = 1,048,576 bytes.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setAppCacheEnabled(true);
        s.setAppCacheMaxSize(1024 * 1024);
        String userAgent = s.getUserAgentString();
        // The marker is appended with no separator, so a user agent ending in "Safari/537.36"
        // becomes "Safari/537.36ANDROID".
        s.setUserAgentString(userAgent + "ANDROID");
        s.setSavePassword(false);
        webView.setFocusable(false);
        webView.setWebViewClient(new WViewClnt());
        // 使用晒片拾取器功能
        WebChromeClient wvcc = new WChromeClnt();
        // The parameter is typed WebView, so this test is true for any non-null view and the
        // VdsAgent call is the one that registers the chrome client.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(wvcc);
        } else {
            VdsAgent.setWebChromeClient(webView, wvcc);
        }
        return webView;
    }

    private class WViewClnt extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            A.i("url=====" + url);
            if (!TextUtils.isEmpty(url) && !"about:blank".equals(url) && url.contains("LocalDevice.invoke(")) {
                parseBusinessUrl(url);
            } else if (isAppHost(url)) {
                VdsAgent.loadUrl(webView, url);
            } else if (!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
                try {
                    // If no activity can handle the URL, the exception is only printed and the
                    // page stays where it was.
                    webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isAppHost(String target) {
            String host = Uri.parse(AppContext.getLefuMes()).getHost();
            return host != null && target != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The last argument stays empty except for two specific user names, which receive a
            // fixed list.
            String setVar = "";
            if (AppContext.getUserName().equals("13800000001") || AppContext.getUserName().equals("13800000002")) {
                setVar = "1A3A7A8A9A10A11A12A13A14A15A16";
            }
            // Runs after every finished page and calls the page's dataPublicType function with the
            // customer number and login key in the fourth and fifth places.
            String javascript = "javascript:dataPublicType('','','','" + AppContext.getCustomerNo() + "','" +
                    AppContext.getLtLoginKey() + "','" + setVar + "')";
            if (!(view instanceof WebView)) {
                view.loadUrl(javascript);
            } else {
                VdsAgent.loadUrl(view, javascript);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            A.i("onPageStarted---" + url);
            super.onPageStarted(view, url,favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView arg0, String arg1,
                                           boolean arg2) {
            super.doUpdateVisitedHistory(arg0, arg1, arg2);
        }

        @Override
        public void onFormResubmission(WebView arg0, Message arg1, Message arg2) {
            super.onFormResubmission(arg0, arg1, arg2);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            A.e("onReceivedError,description:" + description + ",failingUrl:" + failingUrl);
            // A failed load whose URL carries a script call is still handed to parseBusinessUrl
            // before loading stops.
            if (!TextUtils.isEmpty(failingUrl) && !"about:blank".equals(failingUrl) && failingUrl.contains("LocalDevice.invoke(")) {
                parseBusinessUrl(failingUrl);
            }
            view.stopLoading();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            return super.shouldOverrideKeyEvent(view, event);
        }

    }

    private class WChromeClnt extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            ConsoleMessage.MessageLevel ml = cm.messageLevel();
            // Only ERROR-level console output is logged; the message then goes on to the base
            // class.
            if (ConsoleMessage.MessageLevel.ERROR.compareTo(ml) == 0) {
                A.e("js error:lineNumber:" + cm.lineNumber() + cm.message());
            }
            return super.onConsoleMessage(cm);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            String secondArea = "";
            // total and arr are used only in the log line below; the routing relies only on the
            // pipe split in str.
            String[] total = message.split(":");
            String last = total[total.length - 1];
            String[] arr = last.split("\\|");
            String[] str = message.split("\\|");
            // At least six pipe fields are needed. Type is field 4 and method is field 5, so
            // "a|b|c|d|002|A12|addr" gives type "002", method "A12" and extra "addr".
            if (str.length < 6) {
                return super.onJsAlert(view, url, message, result);
            }
            String t = str[4];
            String inMethod = str[5];
            // For type "001" the method is taken from field 2 instead, and the optional seventh
            // field becomes the extra argument.
            if ("001".equals(t)) {
                inMethod = str[2];
                secondArea = str.length > 6 ? str[6] : "";
            } else if ("002".equals(t) && inMethod.equals("A12")) {
                secondArea = str.length > 6 ? str[6] : "";
                A.i("乐收点击地址、、、、、、、:--" + secondArea);
            } else if ("002".equals(t) && inMethod.equals("A13")) {
                secondArea = str.length > 6 ? str[6] : "";
                A.i("callBackMethod---二维码---------->" + secondArea);
            }

            // Other types or methods still reach invoke with an empty extra, and invoke ignores
            // types other than "001" and "002". The alert is confirmed without showing a dialog.
            invoke(t, inMethod, secondArea);
            A.i("webview解析出来的是啥？" + inMethod);
            A.i("onJsAlert====StringUrl==" + url + "--msg==----"
                    + message + total + arr + str);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String arg1, String message,
                                   JsResult result) {
            A.e("message==========" + message);
            // Every confirm dialog is accepted at once with no user choice, and only the message
            // is logged.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 页面加载进度变化调用 newProgress:100为加载完成
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // 页面获取到头之后调用
            super.onReceivedTitle(view, title);
        }

        /**
         * All three chooser forms end in the two-argument version. The accept type and capture
         * values are not passed on; only the callback reaches FileUpload.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (WebJSInterface.this.fileUpload != null) {
                WebJSInterface.this.fileUpload.fileChose(uploadMsg);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    /**
     * 本地调用对象实现
     */
    public void invoke(String funcType, String params, String extra) {
        // The two type checks are separate ifs, but a single funcType can match at most one of
        // them.
        A.i("WebJSInterface invoke-->funcType:" + funcType + ",params:" + params);
        if (doBusiness != null) {
            if ("001".equals(funcType)) {
                doBusiness.openWithBrowser(params, extra);
            }
            if ("002".equals(funcType)) {
                doBusiness.execLocalMethod(params, extra);
            }
        } else {
            A.e("WebJSInterface not be implemented!");
        }
    }

    public void setDoBusiness(DoBusiness doBusiness) {
        this.doBusiness = doBusiness;
    }

    private void parseBusinessUrl(String businessUrl) {
    }

    public void setFileUpload(FileUpload fileUpload) {
        this.fileUpload = fileUpload;
    }

    public WebJSInterface(Activity activity) {
        // createInstance must run before CookieSyncManager.getInstance, so the sync call depends
        // on this order.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }
}
