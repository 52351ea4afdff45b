/*
 * Shows a full-screen share sheet for a credit card application, with a close image and two share
 * options, each forwarded to a CreditCardApplyListener. getInstance() creates it with the share
 * style, and the views are wired in onCreate(). The listener field is read on every click, so it
 * can be set before or after the dialog is shown. The dialog never dismisses itself; closing is
 * left to the listener's dismissDialog().
 */
package com.bramelin.mobile.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;

/**
 *
 * 信用卡申请分享弹框
 */


public class CreditCardApplyDialog extends AlertDialog {

    private CreditCardApplyListener creditCardApplyListener;

    protected CreditCardApplyDialog(@NonNull Context context) {
        super(context);
    }

    protected CreditCardApplyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CreditCardApplyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    public static CreditCardApplyDialog getInstance(Context context){
        return new CreditCardApplyDialog(context,R.style.creditCardApplyShareStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditcardapply_share_dialog_layout);

        // The window is stretched to the whole screen in both directions, with its content
        // centred.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only the close path checks for a listener; with none set, tapping close does
                // nothing.
                if (creditCardApplyListener!=null){
                    creditCardApplyListener.dismissDialog();
                }
            }
        });

        findViewById(R.id.tvShareWeiXin).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                creditCardApplyListener.weixinShare();
            }
        });

        findViewById(R.id.tvShareFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                creditCardApplyListener.weixinFriendShare();
            }
        });
    }

    public void setCreditCardApplyListener(CreditCardApplyListener creditCardApplyListener) {
        this.creditCardApplyListener = creditCardApplyListener;
    }

    /**
     * Receives the dialog's three actions: the two share calls come from the two share buttons,
     * and dismissDialog() comes from the close image.
     */
    public interface CreditCardApplyListener{
        void weixinShare();
        void weixinFriendShare();
        void dismissDialog();
    }
}
