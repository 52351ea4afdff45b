/*
 * Shows permission-related dialogs from one shared helper and routes their button presses to
 * callbacks the caller registers. getInstance returns a single lazily created instance, so the
 * listeners and the remembered activity are shared by every caller. The dialog fields hold the
 * most recently built dialog of each kind. Callers set positiveListener, and negativeListener for
 * the remind dialog, before a dialog is shown, because the click handlers call them without a null
 * check.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvito.base.AppPrefs;
import com.ng.mobile.dialog.HintDialog;
import com.ng.mobile.dialog.PermissionsDialog;
import com.ng8.mobile.R;

/**
 * 权限申请提示对话框的辅助类
 */
public class PermissionHelper {
    /**
     * Static, so these references outlive any one activity until dismissWarnDialog or
     * dismissRemindDialog clears them.
     */
    private static HintDialog warnDialog, requestDialog, remindDialog;
    /**
     * Set by showWarnDialog, showRequestDialog and showRemindDialog but not by showConfirmDialog.
     * It is used only to check that the activity is still alive before dismissing.
     */
    private Activity activity;
    private PermissionHelper.Callback positiveListener;
    private PermissionHelper.NegativeClickListener negativeListener;
    private PermissionsDialog confirmDialog;
    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    /**
     * Double-checked locking on the class creates the instance once.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();

                }
            }
        }
        return instance;
    }

    /**
     * 权限不足警告dialog
     *
     * @param activity activity
     * @param content  权限不足提示内容
     */
    public void showWarnDialog(Activity activity, String content) {
        this.activity = activity;
        // Each call replaces warnDialog with a new dialog, so dismissWarnDialog affects only the
        // latest one.
        warnDialog = new HintDialog.Builder(activity)
                .setTitle(activity.getString(R.string.payment_warn_hint))
                .setContent(content)
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setPositiveButton(activity.getString(R.string.go_allow_premission), (dialog, which) -> {
                    onAllowClick(dialog, which);
                })
                .create();
        if (!warnDialog.isShowing()) {
            warnDialog.show();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then continues the caller's flow through positiveListener.
     */
    private void onAllowClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //下一步
        positiveListener.onPositiveClick();
    }

    /**
     * 请求权限dialog
     *
     * @param activity   activity
     * @param permission 请求的权限
     */
    public void showRequestDialog(Activity activity, String permission) {
        this.activity = activity;
        if (requestDialog != null) {
            requestDialog = null;
        }
        // Cancelling by back press or outside touch runs no button handler, so it skips
        // markRefuseTime and positiveListener.
        requestDialog = new HintDialog.Builder(activity)
                .setTitle(activity.getString(R.string.request_permission_dialog_title))
                .setContent(permission)
                .setLeftAligned(true)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(activity.getString(R.string.uinon_pay_iknow), (dialog, which) -> {
                    onRequestConfirm(permission, dialog, which);
                })
                .create();
        if (!requestDialog.isShowing()) {
            requestDialog.show();
        }
    }

    private void onRequestConfirm(String permission, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permission.contains("")) {
            // Records the refusal time in AppPrefs before control passes on.
            AppPrefs.getInstance().markRefuseTime();
        }
        //下一步
        positiveListener.onPositiveClick();
    }

    /**
     * 权限不足警告dialog
     *
     * @param activity 当前activity
     * @param content  警告内容
     */
    public void showConfirmDialog(Activity activity, String content) {
        if (confirmDialog != null) {
            confirmDialog = null;
        }
        // The negative button records the refusal time and closes; the positive button opens the
        // app's settings screen. Neither calls the registered listeners.
        confirmDialog = new PermissionsDialog.Builder(activity)
                .setTitle("")
                .setContent(content)
                .setNegativeButton("", (dialog, which) -> {
                    onConfirmClicked(content, dialog, which);
                })
                .setPositiveButton("", (dialog, which) -> {
                    onConfirmCancel(dialog, which);
                })
                .create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void onConfirmClicked(String content, DialogInterface dialog, int which) {
        if (content.contains("")) {
            AppPrefs.getInstance().markRefuseTime();
        }
        dialog.dismiss();
        confirmDialog = null;
    }

    private void onConfirmCancel(DialogInterface dialog, int which) {
        CommonUtils.openAppSettings();
        dialog.dismiss();
        confirmDialog = null;
    }

    /**
     * 销毁警告框(权限不足)
     */
    public void dismissWarnDialog() {
        // Skips the dismiss when the remembered activity is gone or destroyed, since dismissing a
        // dialog whose window is gone can fail. In that case warnDialog keeps its reference.
        if (warnDialog != null && warnDialog.isShowing() && activity != null && !activity.isDestroyed()) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    /**
     * 提醒权限申请被禁止
     *
     * @param activity   当前activity
     * @param permission 当前被禁止的权限
     */
    public void showRemindDialog(Activity activity, String permission) {
        this.activity = activity;
        // Cancel reports through negativeListener and the settings button through
        // positiveListener, so both must be set first.
        remindDialog = new HintDialog.Builder(activity)
                .setTitle(activity.getString(R.string.payment_warn_hint))
                .setContent(activity.getString(R.string.request_premission_donot_ask_remind, PayDisplayCatalog.getPermissionLabel(permission)))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                    onRemindCancel(dialog, which);
                })
                .setPositiveButton(activity.getString(R.string.go_set_premission), (dialog, which) -> {
                    onRemindConfirm(dialog, which);
                })
                .create();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    private void onRemindCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        negativeListener.onNegativeClick();
    }

    private void onRemindConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        //下一步
        positiveListener.onPositiveClick();
    }

    /**
     * 销毁警告框(提示禁止权限申请)
     */
    public void dismissRemindDialog() {
        // Same rule as dismissWarnDialog: it does nothing once the remembered activity is
        // destroyed.
        if (remindDialog != null && remindDialog.isShowing() && activity != null && !activity.isDestroyed()) {
            remindDialog.dismiss();
            remindDialog = null;
        }
    }

    public void setPositiveListener(PermissionHelper.Callback positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(NegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public interface Callback {
        void onPositiveClick();
    }

    public interface NegativeClickListener {
        void onNegativeClick();
    }
}
