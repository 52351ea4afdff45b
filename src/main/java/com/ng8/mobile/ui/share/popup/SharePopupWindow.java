/*
 * Callers build the pop-up around an activity and a ShareContent, switch options on with the three
 * setters, call init to build the rows and then show to place it at the bottom of the anchor's
 * window. init reads the flags only once, so a setter called after it changes nothing until init
 * runs again. Each row's click either sends a WeChat request, copies the link or just dismisses,
 * and every path ends in dismiss.
 */
package com.ng8.mobile.ui.share.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng8.mobile.ui.share.bean.ShareContent;
import com.ng8.mobile.utils.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The share pop-up of the web pages: shares the page's {@link ShareContent} to a WeChat friend or
 * the WeChat moments, or copies its link; each option shows only when it is turned on.
 */
public class SharePopupWindow extends PopupWindow {

    private final Activity mActivity;
    private final ShareContent mContent;
    private boolean mShowFriend;
    private boolean mShowCircle;
    private boolean mShowCopy;

    public SharePopupWindow(Activity activity, ShareContent content) {
        super(activity);
        mActivity = activity;
        mContent = content;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let the pop-up take key input and close when the user
        // taps outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setShowFriend(boolean show) {
        mShowFriend = show;
    }

    public void setShowCircle(boolean show) {
        mShowCircle = show;
    }

    public void setShowCopy(boolean show) {
        mShowCopy = show;
    }

    /** Builds the options that are turned on. */
    public void init() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mShowFriend) {
            addOption(root, "微信好友", v -> shareToWeChat(SendMessageToWX.Req.WXSceneSession));
        }
        if (mShowCircle) {
            addOption(root, "朋友圈", v -> shareToWeChat(SendMessageToWX.Req.WXSceneTimeline));
        }
        if (mShowCopy) {
            addOption(root, "复制链接", v -> copyLink());
        }
        // The cancel row is added whatever the flags say, so the pop-up always has at least one
        // row, below the others.
        addOption(root, "取消", v -> dismiss());
        setContentView(root);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void addOption(LinearLayout root, String text, View.OnClickListener listener) {
        TextView option = new TextView(mActivity);
        option.setText(text);
        option.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels: at density 2.0 that gives 28 px of padding on each side.
        int padding = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        option.setPadding(padding, padding, padding, padding);
        option.setOnClickListener(listener);
        root.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void shareToWeChat(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = mContent.getLink();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = mContent.getTitle();
        message.description = mContent.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time stamp ties each request's transaction tag to the moment it was sent.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq returning false shows a failure hint; either way the pop-up closes.
        if (!api.sendReq(req)) {
            CommonUtils.showNotify("分享失败");
        }
        dismiss();
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no hint shows, but the pop-up still
        // closes.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", mContent.getLink()));
            CommonUtils.showNotify("已复制");
        }
        dismiss();
    }
}
