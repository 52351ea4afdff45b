/*
 * Shows the app's two permission prompts as CommonDialog instances: one before a first permission
 * request, and one that sends the user to settings after "don't ask again" was chosen. A single
 * shared instance, reached through getInstance, holds the click listeners. The last dialog of each
 * kind is kept in a static field so the matching close method can dismiss it. Callers register
 * listeners with the setters before showing a dialog, since the button handlers call them without
 * a null check.
 */
package com.bramelin.mobile.utils;

import android.app.Activity;

import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.R;

/**
 * 权限dialog工具类
 */

public class PermissionDialogUtils
{

    /**
     * Only the settings dialog's cancel button calls this; the first-request dialog's cancel
     * button just dismisses.
     */
    public interface NegativeClickListener
    {
        void onNegativeClick();
    }

    public interface PositiveClickListener
    {
        void onPositiveClick();
    }

    /**
     * Each show call replaces this reference with a new dialog, so a close call reaches only the
     * most recent one.
     */
    private static CommonDialog goAllowDialog;

    private static CommonDialog goSetDialog;

    private static PermissionDialogUtils instance;

    private PermissionDialogUtils()
    {
    }

    public static PermissionDialogUtils getInstance()
    {
        if (instance == null)
        {
            synchronized (PermissionDialogUtils.class)
            {
                if (instance == null)
                {
                    instance = new PermissionDialogUtils();
                }
            }
        }
        return instance;
    }

    private PositiveClickListener mPositiveListener;

    private NegativeClickListener mNegativeListener;

    /**
     * 第一次请求权限，权限弹框
     * 
     * @param activity
     * @param content 文案
     */
    public void showAllowDialog(final Activity activity, String content)
    {
        goAllowDialog = new CommonDialog.Builder(activity).setTitle(activity
                .getString(R.string.payment_warn_hint))
                .setMessage(content)
                .setNegativeButton(activity.getString(R.string.cancel),
                        (dialog, which) -> dialog.dismiss())
                .setPositiveButton(activity.getString(R.string.go_allow_premission),
                        (dialog, which) ->
                        {
                            dialog.dismiss();
                            // Both dialogs share the same positive listener, so whichever listener
                            // was registered last handles both buttons.
                            mPositiveListener.onPositiveClick();
                        })
                .create();
        if (!goAllowDialog.isShowing())
        {
            goAllowDialog.show();
        }
    }

    /**
     * 关闭第一次请求的弹框
     */
    public void closeAllowDialog()
    {
        // The field is cleared only while the dialog is still showing; after a button dismisses
        // it, the reference stays until the next show call replaces it.
        if (goAllowDialog != null && goAllowDialog.isShowing())
        {
            goAllowDialog.dismiss();
            goAllowDialog = null;
        }
    }

    /**
     * 用户勾选"不再询问"，权限申请弹框
     * 
     * @param activity
     * @param p 权限
     */
    public void showGoSetDialog(final Activity activity, String p)
    {
        // The message is the do-not-ask resource formatted with whatever Dict.getPermissionMap
        // returns for p.
        goSetDialog = new CommonDialog.Builder(activity).setTitle(activity
                .getString(R.string.payment_warn_hint))
                .setMessage(activity.getString(R.string.request_premission_donot_ask_remind,
                        Dict.getPermissionMap(p)))
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) ->
                {
                    dialog.dismiss();
                    mNegativeListener.onNegativeClick();
                })
                .setPositiveButton(activity.getString(R.string.go_set_premission),
                        (dialog, which) ->
                        {
                            dialog.dismiss();
                            mPositiveListener.onPositiveClick();
                        })
                .create();
        if (!goSetDialog.isShowing())
        {
            goSetDialog.show();
        }
    }

    /**
     * 关闭权限申请弹框
     */
    public void closeSetDialog()
    {
        if (goSetDialog != null && goSetDialog.isShowing())
        {
            goSetDialog.dismiss();
            goSetDialog = null;
        }
    }

    /**
     * Replaces any earlier listener, because the singleton keeps one listener for all callers.
     */
    public void setOnPositiveClickListener(PositiveClickListener l)
    {
        mPositiveListener = l;
    }

    public void setOnNegativeClickListener(NegativeClickListener l)
    {
        mNegativeListener = l;
    }
}
