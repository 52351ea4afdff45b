/*
 * Shows a non-cancelable, partly transparent loading dialog over an activity as soon as an
 * instance is built, and closes it on request. The dialog lives in a static field that every
 * instance shares: building a new one first dismisses any dialog already up, and closeDialog on
 * any instance cancels the latest one. The activity is held weakly, and showing is posted to its
 * UI thread and skipped while the activity is finishing.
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

public class DialogLoading {

    private static volatile Dialog waitingDialog;
    private WeakReference<Activity> mContext;
    /**
     * These two views are looked up only for the "TWO" layout and stay null for any other num
     * value.
     */
    public CircleProgressBar mCircleProgressBar;
    public TextView mWaitcontent;
    private String mNum;

    public DialogLoading(Activity activity, String num) {

        mContext = new WeakReference<Activity>(activity);
        mNum = num;
        showDialog();
    }


    public void showDialog() {
        if (mContext.get() != null) {
            mContext.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mContext.get().isFinishing()) {
                        waitingDialog = getWaitingDialog(mContext.get());
                        waitingDialog.show();
                    }
                }
            });
        }

    }

    private Dialog getWaitingDialog(Activity context) {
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
        waitingDialog = new Dialog(context, R.style.my_waitting_dialog);
        // num selects the content: "ONE" and "TWO" map to two different layouts, and any other
        // value leaves the dialog without a content view set here.
        if ("ONE".equals(mNum)) {
            waitingDialog.setContentView(R.layout.layout_loading);
        } else if ("TWO".equals(mNum)) {
            waitingDialog.setContentView(R.layout.layout_sign_loading);
            mCircleProgressBar = (CircleProgressBar) waitingDialog
                    .findViewById(R.id.cicle_loading);
            mWaitcontent = (TextView) waitingDialog
                    .findViewById(R.id.tv_wait_content);
        }
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);

        Window window = waitingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // An alpha of 0.6 applies to the whole dialog window, content included.
        wl.alpha = 0.6f;
        window.setAttributes(wl);
        return waitingDialog;
    }

    /**
     * Cancels the shared dialog only if it is showing, then clears the static field so the next
     * show builds a fresh dialog.
     */
    public synchronized void closeDialog() {
        try {
            if (waitingDialog != null) {
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
                waitingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
