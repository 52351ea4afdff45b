/*
 * Sets up a WebView for the app's pages and turns page-side signals into native callbacks.
 * configureWebView installs JsWebViewClient, which keeps same-host links inside the view, sends
 * other links to an external activity and pushes login data into every finished page. It also
 * installs WChromeClnt, which treats specially formatted JavaScript alerts as calls and forwards
 * them through invokeFromJs to the JsInvokeListener. File-picker requests go to
 * FileChooserCallback. Both listeners are optional; without them the calls are logged or dropped.
 */
package com.ng8.mobile.utils;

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

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;

public class WebJSInterface {
    private JsInvokeListener jsListener;
    private FileChooserCallback fileChooserListener;

    /**
     * Cookie acceptance is switched on through the process-wide CookieManager singleton whenever
     * an instance is built.
     */
    public WebJSInterface(Activity activity) {
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
    }

    public WebView configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024);
        // The suffix ANDROID is appended to the existing user agent with no space before it.
        String value = settings.getUserAgentString() + "ANDROID";
        settings.setUserAgentString(value);
        settings.setSavePassword(false);

        webView.setFocusable(false);

        webView.setWebViewClient(new JsWebViewClient());
        webView.setWebChromeClient(new WChromeClnt());
        return webView;
    }

    /**
     * funcType 001 goes to onActionRequested and 002 to onCallbackRequested; any other value is
     * ignored. With no listener set, the call is only logged.
     */
    public void invokeFromJs(String funcType, String params, String data) {
        AppLog.logInfo("WebJSInterface invoke-->funcType:" + funcType + ",params:" + params);
        if (jsListener != null) {
            if ("001".equals(funcType)) {
                jsListener.onActionRequested(params, data);
            }
            if ("002".equals(funcType)) {
                jsListener.onCallbackRequested(params, data);
            }
        } else {
            AppLog.logVerbose("WebJSInterface not be implemented!");
        }
    }

    public void setJsListener(JsInvokeListener jsListener) {
        this.jsListener = jsListener;
    }

    public void setFileChooserListener(FileChooserCallback fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public interface JsInvokeListener {
        void onCallbackRequested(String methodName,String data);
        void onActionRequested(String action,String callBackMethodparams);
    }

    public interface FileChooserCallback {
        void openChooser(ValueCallback<Uri> uploadMsg);
    }

    private class JsWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.logInfo("onPageStarted---" + url);
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Always returns true, so the WebView never navigates on its own. URLs containing
         * LocalDevice.invoke( are dropped, URLs on the host of AppPreferences.getMesUrl() are
         * loaded here with loadUrl, and any other URL goes to an ACTION_VIEW intent. Empty and
         * about:blank URLs do nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logInfo("url=====" + url);
            if (!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
                if (url.contains("LocalDevice.invoke(")) {
                    // 不在此处理 LocalDevice.invoke
                } else if (isAppHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Failures here, such as no activity handling the URL's scheme, are caught
                        // and printed instead of propagating.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        private boolean isAppHost(String target) {
            String host = Uri.parse(AppPreferences.getMesUrl()).getHost();
            // The host match ignores case, and a target without a host never matches because
            // getHost() returns null for it.
            return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
        }

        /**
         * After each page finishes, runs the page's dataPublicType function with the customer
         * number and login key among its quoted arguments. If the page defines no such function,
         * the resulting JS error reaches WChromeClnt's log.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            String str = "dataPublicType(";
            str += "'','',";
            str += "'','";
            str += AppPreferences.getCustomerNo() + "','";
            str += AppPreferences.getLoginKey() + "',";
            String PUSH = "";
            if (!AppPreferences.getLoginName().equals("") && !AppPreferences.getLoginName().equals("")) {
                PUSH = "";
            }
            str += "'" + PUSH + "'";
            str += ")";
            view.loadUrl("javascript:" + str);
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        /**
         * 加载失败的时候回调
         *
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.logVerbose("onReceivedError,description:" + description + ",failingUrl:" + failingUrl);
            // Errors on LocalDevice.invoke( URLs go to handleUrl, and loading is stopped for every
            // error.
            if (!TextUtils.isEmpty(failingUrl) && !"about:blank".equals(failingUrl)) {
                if (failingUrl.contains("LocalDevice.invoke(")) {
                    handleUrl(failingUrl);
                }
            }
            view.stopLoading();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            // Only ERROR-level console messages are logged.
            if (ConsoleMessage.MessageLevel.ERROR.compareTo(level) == 0) {
                AppLog.logVerbose("js error:lineNumber:" + consoleMessage.lineNumber() + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * An alert with at least six '|'-separated fields is treated as a call and confirmed
         * without showing a dialog; shorter messages get the default alert. split drops trailing
         * empty fields, so a message ending in '|' counts fewer fields. Example: a|b|c|d|001|e|f
         * gives funcType 001, params c and data f. With 002 in field 4 and e in field 5, it gives
         * params e and data f.
         */
        @Override
        public boolean onJsAlert(WebView view, String StringUrl, String msg, JsResult result) {
            // 消息字段以 '|' 分隔
            String[] parmTemp = msg.split(":");
            String[] parmTempSelf = parmTemp[parmTemp.length - 1].split("\\|");
            String[] imipia = msg.split("\\|");
            if (imipia.length < 6) {
                return super.onJsAlert(view, StringUrl, msg, result);
            }
            String funcType = imipia[4];
            String callBackMethodparams = imipia[5];
            String data = "";
            if ("001".equals(funcType)) {
                callBackMethodparams = imipia[2];
                data = imipia.length > 6 ? imipia[6] : "";
            } else if ("002".equals(funcType) && callBackMethodparams.equals("")) {
                data = imipia[6];
                AppLog.logInfo("" + data);
            } else if ("002".equals(funcType) && !callBackMethodparams.equals("")) {
                data = imipia.length > 6 ? imipia[6] : "";
                AppLog.logInfo("callBackMethod---二维码---------->" + data);
            }
            invokeFromJs(funcType, callBackMethodparams, data);
            AppLog.logInfo("" + callBackMethodparams);
            AppLog.logInfo("onJsAlert====StringUrl==" + StringUrl + "--msg==----" + msg + parmTemp + parmTempSelf + imipia);
            result.confirm();
            return true;
        }

        /**
         * Every confirm() is answered as OK without showing a dialog, so page scripts always see
         * true.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AppLog.logVerbose("message==========" + message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载页面的进度
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 这里可以获取到web页面的标题
         *
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * All three openFileChooser overloads end here. The upload callback goes to
         * fileChooserListener and is left unanswered when none is set.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (fileChooserListener != null) {
                fileChooserListener.openChooser(uploadMsg);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    private void handleUrl(String url) {
    }
}
