/*
 * Uses JavaScript alerts as a channel from the page to a caller-supplied Handler. The text "E0" is
 * sent as message 837. Other non-empty texts are parsed with Gson into a SubMainBean and sent with
 * the bean attached, and a parse failure shows a notice instead. Every alert and confirm is
 * confirmed without a dialog, while the console, title and progress callbacks only defer to the
 * defaults.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvito.base.AppLog;
import com.google.gson.Gson;
import com.ng8.okhttp.responseBean.SubMainBean;

public class SubMainWebChromeClient extends WebChromeClient {
    private Activity act;
    private Handler mHandler;
    private Gson mGson;

    public SubMainWebChromeClient(Activity act, Handler handler) {
        mGson = new Gson();
        this.act = act;
        this.mHandler = handler;
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {


        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

        if (!TextUtils.isEmpty(message)) {
            AppLog.logVerbose("message===========" + message);
            Message messages = Message.obtain();

            // The marker is matched before any parsing and returns at once, still confirming the
            // JsResult so the page is not left waiting.
            if ("E0".equals(message)) {
                messages.what = 837;
                mHandler.sendMessage(messages);
                result.confirm();
                return true;
            }
            try {
                SubMainBean mainBean = mGson.fromJson(message, SubMainBean.class);
                messages.obj = mainBean;
                String typeId = mainBean.getTypeId();

                // An "error" type is only logged and keeps the obtained Message's default what of
                // 0, as does any unrecognised type; only "clickBottomAD" sets 1041. A null typeId
                // throws here.
                if (typeId.equals("error")) {
                    // 首页数据请求异常
                    AppLog.logVerbose("首页数据请求异常" + mainBean.getMsg());
                } else if (typeId.equals("clickBottomAD")) {
                    // 点击了底部广告位
                    messages.what = 1041;
                }
                mHandler.sendMessage(messages);
            } catch (Exception e) {
                // Any exception, such as unparsable text or a null typeId, ends here, and nothing
                // is sent to the handler.
                CommonUtils.showNotify(act, "数据解析异常");
            }
        }
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        jsResult.confirm();
        return true;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {


        super.onProgressChanged(view, progress);

    }
}
