/*
 * A chrome client whose alerts are forwarded instead of shown. Each non-empty alert text is posted
 * on the default EventBus as a Message with code 838, confirms are auto-accepted, and load
 * progress drives an optional progress bar and the window progress feature.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;

public class ShareWebChromeClient extends WebChromeClient {
    private Activity act;
    private ProgressBar progressBar;

    public ShareWebChromeClient(Activity act, ProgressBar progressBar) {
        this.act = act;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (!TextUtils.isEmpty(message)) {

            Message messages = Message.obtain();
            messages.obj = message;
            messages.what = 838;
            EventBus.getDefault().post(messages);
        }
        // Confirming and returning true marks the alert as handled, so no dialog appears and the
        // page script continues, even for empty text.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        jsResult.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progressBar != null) {
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {

                    progressBar.setVisibility(View.VISIBLE);

                }
                progressBar.setProgress(progress);
            }
            // Window progress spans 0 to 10000, so the 0 to 100 page value is scaled; for example,
            // 45 becomes 4500. This only runs when a bar was supplied.
            act.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
        }
        super.onProgressChanged(view, progress);

    }
}
