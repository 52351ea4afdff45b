/*
 * Gives a guide page a subset of the general web view's actions, each posting the matching
 * base-class code on the default EventBus. Those actions are playing video, trading, going back,
 * returning home, opening a JNH URL, calling and opening a browser. Each method matches the
 * same-named one in CommonWebviewJSBridge, so a handler for these codes serves both bridges alike.
 */
package com.ng8.mobile.jsbridge;

import android.os.Message;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * h5与Native交互类
 */
public class ConsumeDutyGuide_Bradge extends BaseJs_Bradge {

    /**
     * 播放H5视频
     */
    @JavascriptInterface
    public void playVideo(String url) {
        // A null URL posts nothing, while an empty string still passes.
        if (url == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = BaseJs_Bradge.play_video;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    /**
     * 进入交易界面
     */
    @JavascriptInterface
    public void gotoTrade() {
        Message msg = Message.obtain();
        msg.what = BaseJs_Bradge.go_to_trade;
        EventBus.getDefault().post(msg);
    }

    /**
     * H5页面返回
     */
    @JavascriptInterface
    public void back() {
        Message msg = Message.obtain();
        msg.what = BaseJs_Bradge.back;
        EventBus.getDefault().post(msg);
    }

    /**
     * 传统购，H5页面返回首页
     */
    @JavascriptInterface
    public void traditionRepay() {
        Message msg = Message.obtain();
        msg.what = tradition_repay;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openJNH(String url) {
        // A null URL posts nothing, like playVideo above.
        if (url == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = open_jnh;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    /**
     * 打电话
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        // The number passes through unchecked and may be null.
        Message msg = Message.obtain();
        msg.what = call_phone;
        msg.obj = phone;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openBrowserMethod(String url) {
        Message msg = Message.obtain();
        msg.what = open_browser_method;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

}
