/*
 * Manages one shared progress dialog: the show methods build a fresh dialog on the UI thread and
 * display it through the analytics agent, and closeDialog cancels whatever dialog the shared field
 * holds.
 */
package com.cytalin.liveness.sample.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;

public class Appc {
    public static byte[] mPackageByteArray;

    private static volatile ProgressDialog waitingDialog;

    /**
     * Always builds a new dialog bound to the given activity and stores it in the shared field;
     * the earlier reference is just dropped, not cancelled.
     */
    private static ProgressDialog getWaitingDialog(Activity act) {
        if (waitingDialog != null) {
            waitingDialog = null;
        }

        waitingDialog = new ProgressDialog(act);
        waitingDialog.setMessage("请稍后");
        waitingDialog.setIndeterminate(false);
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(false);
        return waitingDialog;
    }

    public static void showDialog(final Activity act) {
        //不能在非 UI 线程里去执行 UI 操作
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog = getWaitingDialog(act);
                VdsAgent.showDialog(waitingDialog);
            }
        });
    }

    public synchronized static void closeDialog() {
        try {
            if (waitingDialog != null) {
                // Cancel only if on screen, then clear the field so the next show starts from a
                // new dialog.
                if (waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
                waitingDialog = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showDialogUnCancelable(final Activity act) {
        //不能在非 UI 线程里去执行 UI 操作
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog = getWaitingDialog(act);
                // Overrides the cancelable default set in getWaitingDialog, so the back key cannot
                // dismiss it.
                waitingDialog.setCancelable(false);
                VdsAgent.showDialog(waitingDialog);
            }
        });
    }

    // 活检请求码
    public static final int GET_LIVENESS_RESULT = 30097;
}
