/*
 * Manages a non-cancelable loading dialog over an activity, shared by all instances through a
 * static field. Callers first call buildDialog, which dismisses any previous dialog and creates a
 * new one, then showDialog, which posts show to the activity's UI thread for that shared dialog. A
 * dismiss listener clears the field when the dialog it holds goes away, so isShowing reports false
 * afterwards.
 */
package com.ng8.mobile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ng8.mobile.R;

import java.lang.ref.WeakReference;

public class DialogLoadingUnionPay {

    private static volatile Dialog waitingDialog;
    private WeakReference<Activity> mContext;
    public CircleProgressBar mCircleProgressBar;
    public TextView mWaitcontent;
    private String mNum;

    public DialogLoadingUnionPay(Activity activity, String num) {

        mContext = new WeakReference<>(activity);
        mNum = num;
    }


    public void showDialog() {
        if (mContext.get() != null) {
            mContext.get().runOnUiThread(() -> {
                // Precondition: buildDialog must have run first, since show is called on the
                // shared field without a null check.
                if (!mContext.get().isFinishing()) {
                    waitingDialog.show();
                }
            });
        }

    }

    /**
     * False when no dialog has been built yet or the last one has been dismissed.
     */
    public boolean isShowing() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public Dialog buildDialog() {
        if (null != waitingDialog) {
            try {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitingDialog = null;
        }
        waitingDialog = getWaitingDialog(mContext.get());
        return waitingDialog;
    }

    private Dialog getWaitingDialog(Activity context) {
        if (null != waitingDialog) {
            waitingDialog = null;
        }
        waitingDialog = new Dialog(context, R.style.WhiteDialog);
        if ("ONE".equals(mNum)) {
            waitingDialog.setContentView(R.layout.layout_loading);
        } else if ("TWO".equals(mNum)) {
            // Only "TWO" uses the layout with the progress bar and text view; for any other num
            // the two public view fields stay null.
            waitingDialog.setContentView(R.layout.layout_sign_loading_unionpay);
            mCircleProgressBar = (CircleProgressBar) waitingDialog
                    .findViewById(R.id.cicle_loading);
            mWaitcontent = (TextView) waitingDialog
                    .findViewById(R.id.tv_wait_content);
        }
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setOnDismissListener(dialog -> {
            // The identity check stops the dismissal of an older dialog from clearing a newer one
            // already stored in the field.
            if (waitingDialog == dialog) {
                waitingDialog = null;
            }
        });
        Window window = waitingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.9f;
        window.setAttributes(wl);

        return waitingDialog;
    }

    public synchronized void closeDialog() {
        try {
            // Only cancels here; cancel leads to dismiss, whose listener then clears the static
            // field.
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
