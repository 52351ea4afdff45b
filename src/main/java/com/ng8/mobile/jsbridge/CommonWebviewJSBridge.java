/*
 * Adds a general web view's page actions to the base bridge, each a @JavascriptInterface method
 * that posts a Message with one of the base class's codes on the default EventBus. Most methods
 * pass the page's string argument straight through as obj. openXBK packs its two arguments into a
 * CommonJSBean, and showActivity maps a name to a code.
 */
package com.ng8.mobile.jsbridge;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.ng8.mobile.client.bean.request.CommonJSBean;

import org.greenrobot.eventbus.EventBus;

/**
 * h5与Native交互类
 */
public class CommonWebviewJSBridge extends BaseJs_Bradge {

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
        msg.what = play_video;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void showActivity(String cls) {
        if (cls == null) {
            return;
        }
        Message msg = Message.obtain();
        // toInteractDraw maps to play_video (1) and goToDrawYLPay to the literal 3924; any other
        // name leaves what at 0 from Message.obtain, and that message is still posted.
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
     * 进入交易界面
     */
    @JavascriptInterface
    public void gotoTrade() {
        Message msg = Message.obtain();
        msg.what = go_to_trade;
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
        // A null URL posts nothing, whereas callPhone and the share methods below post whatever
        // they receive, null included.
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
        // The number is passed through unchecked and may be null.
        Message msg = Message.obtain();
        msg.what = call_phone;
        msg.obj = phone;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void authorAndPay() {
        Message msg = Message.obtain();
        msg.what = author_And_Pay;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void shareToWx(String objectParams) {
        // objectParams is passed on as an unparsed string.
        Message msg = Message.obtain();
        msg.what = share_To_Wx;
        msg.obj = objectParams;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void shareToFriend(String objectParams) {
        Message msg = Message.obtain();
        msg.what = share_To_Friend;
        msg.obj = objectParams;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void shareToCircle(String objectParams) {
        Message msg = Message.obtain();
        msg.what = share_To_Circle;
        msg.obj = objectParams;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Message msg = Message.obtain();
        msg.what = open_browser;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openActivityBox(String url) {
        Message msg = Message.obtain();
        msg.what = open_activity_box;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openActivityJNH(String url) {
        Message msg = Message.obtain();
        msg.what = open_activity_JNH;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openXBK(String url, String shareData) {
        // Both arguments are wrapped in one CommonJSBean because Message.obj holds a single
        // object, so this payload is a bean rather than a String.
        CommonJSBean obj = new CommonJSBean();
        obj.url = url;
        obj.sharedata = shareData;
        Message msg = Message.obtain();
        msg.what = open_XBK;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }

    /**
     * 进入积分兑换
     */
    @JavascriptInterface
    public void getJFDHURL(String jfdhurl) {
        Message msg = Message.obtain();
        msg.what = get_JFDHURL;
        msg.obj = jfdhurl;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void openBrowserMethod(String url) {
        Message msg = Message.obtain();
        msg.what = open_browser_method;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void OpenTBAppMethod(String url) {
        Message msg = Message.obtain();
        msg.what = open_TB_app_method;
        msg.obj = url;
        EventBus.getDefault().post(msg);
    }

    /**
     * Replaces the base class's code YYG_CLOASE_ACTIVITY (11) with close_activity (24), so pages
     * on this bridge post 24 when they close.
     */
    @Override
    @JavascriptInterface
    public void closeActivity() {
        Message msg = Message.obtain();
        msg.what = close_activity;
        EventBus.getDefault().post(msg);
    }

}
