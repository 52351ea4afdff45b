/*
 * Lets an ad page ask for a screen by name or go back, posting codes on the default EventBus like
 * the other bridges.
 */
package com.ng8.mobile.jsbridge;

import android.os.Message;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * h5与Native交互类
 */
public class UIADWebShow_Bridge extends BaseJs_Bradge {

    @JavascriptInterface
    public void showActivity(String cls) {
        if (cls == null) {
            return;
        }
        Message msg = Message.obtain();
        // Uses the same mapping as CommonWebviewJSBridge.showActivity, so an unmatched name posts
        // a message with what 0.
        switch (cls) {
            case "toInteractDraw": {
                msg.what = BaseJs_Bradge.play_video;
                break;
            }
            case "goToDrawYLPay": {
                msg.what = 3924;
                break;
            }
        }
        EventBus.getDefault().post(msg);
    }

    /**
     * H5页面返回
     */
    @JavascriptInterface
    public void back() {
        Message msg = Message.obtain();
        // Posts the literal 2, which equals go_to_trade, while the other bridges' back() posts
        // back (3).
        msg.what = 2;
        EventBus.getDefault().post(msg);
    }

}
