/*
 * Exposes a method to page script in a WebView that turns an action name into a Message and posts
 * it on the default EventBus for any subscriber to handle.
 */
package com.bramelin.mobile.jsbridge;

import android.os.Message;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

public class UIADWebShow_Bridge {

    @JavascriptInterface
    public void showActivity(String className) {
        // The early return matters because a switch on a null String throws NullPointerException.
        if (className == null) {
            return;
        }
        Message message = Message.obtain();
        int what = -1;
        switch (className) {
            case "toInteractDraw":
                what = 1;
        }
        // unknown actions are still posted with the default what
        if (what != -1) {
            message.what = what;
        }
        EventBus.getDefault().post(message);
    }
}
