/*
 * Presents a full-screen AlertDialog with a close icon and two share entries. Each tap is
 * forwarded to a caller-supplied ShareListener, and the dialog never closes itself; the listener's
 * dismissDialog decides that. show() only builds the dialog with the creditCardApplyShareStyle
 * theme and returns it, so the caller still sets the listener and calls Dialog.show().
 */
package com.ng8.mobile.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ng8.mobile.R;

/**
 * @Description 信用卡分享Dialog
 */
public class CreditCardShareDialog extends AlertDialog {

    /**
     * The close tap checks it for null, but the two share taps call it directly, so it must be set
     * before those entries can be tapped.
     */
    private ShareListener listener;

    protected CreditCardShareDialog(Context context) {
        super(context);
    }

    protected CreditCardShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CreditCardShareDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Does not display the dialog; the caller must still call show() on the returned instance.
     */
    public static CreditCardShareDialog show(Context cxt) {
        CreditCardShareDialog dialog = new CreditCardShareDialog(cxt, R.style.creditCardApplyShareStyle);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditcardapply_share_dialog_layout);
        // setLayout comes after setContentView so the window fills the screen both ways instead of
        // taking the theme's default size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dismissDialog();
                }
            }
        });
        findViewById(R.id.tvShareWeiXin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.weixinShare();
            }
        });
        findViewById(R.id.tvShareFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.weixinFriendShare();
            }
        });
    }


    /**
     * 给外部使用的设置监听
     *
     * @param listener
     */
    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * dialog的回调接口
     */
    public interface ShareListener {
        /**
         * 关闭dialog
         */
        void dismissDialog();

        /**
         * 微信分享
         */
        void weixinShare();

        /**
         * 微信朋友圈分享
         */
        void weixinFriendShare();
    }
}
