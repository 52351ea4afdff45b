/*
 * Android helpers for reporting service errors, hiding or toggling the soft keyboard, and building
 * or sending Handler messages; every sendMessage overload does nothing for a null handler.
 * handleServiceError shows a toast with text resolved from the exception message. For the code
 * "23" it also clears stored preferences, opens the login screen and finishes the activities in
 * ActivityStack. Depending on the method, messages come from the Message.obtain() pool or from new
 * Message().
 */
package com.ng8.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.enums.BusinessType;
import com.ng8.mobile.wserror.WsException;

import java.lang.ref.WeakReference;

@SuppressLint("WrongConstant")
public class HandlerUtils {
    public static void handleServiceError(Activity activity, WsException e) {

        // The raw exception message is passed as a code to currentPayMode.resolveMessage with
        // BusinessType.LT to get the text shown.
        CommonUtils.showToastOnUiThread(activity, AppPreferences.currentPayMode.resolveMessage(e.getMessage(), BusinessType.LT));
        //退出登录
        if ("23".equals(e.getMessage())) {
            // Stored data is cleared before the login screen starts, and finishAllActivities runs
            // only after startActivity has been called.
            AppPreferences.clearAllData((Context) activity);
            activity.startActivity(new Intent(activity, UILogin.class));
            ActivityStack.getInstance().finishAllActivities();
        }
    }
    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideKeyboard(final Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            //没有获得焦点的View时无法获取window token，跳过
            manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 关闭或打开键盘
     *
     * @param activity
     */
    public static void toggleKeyboard(Activity activity) {
        WeakReference<Activity> gActivity = new WeakReference<Activity>(activity);
        if (gActivity.get() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) gActivity.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED with HIDE_IMPLICIT_ONLY makes the call show the keyboard when it is
            // hidden and hide it when it is shown.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }



    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            // Message.obtain() reuses a pooled Message instead of allocating a new one.
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
    /**
     * The returned message has no target handler; it must be sent through a Handler, whose
     * sendMessage sets the target.
     */
    public static Message obtainMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    public static Message obtainMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }
    public static void sendMessage(Handler handler, int i) {
        if (handler != null) {
            handler.sendEmptyMessage(i);
        }
    }

    public static void sendMessage(Handler handler, int i, int i2) {
        if (handler != null) {
            // Uses new Message() here, unlike the obtain-based overload; arg1 carries the int
            // payload.
            Message message = new Message();
            message.what = i;
            message.arg1 = i2;
            handler.sendMessage(message);
        }
    }
    public static void sendMessageDelayed(Handler handler, int i, int i2, long j) {
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            // j is the delay in milliseconds before the message is delivered.
            message.arg1 = i2;
            handler.sendMessageDelayed(message, j);
        }
    }

    public static void sendMessage(Handler handler, int i, int i2, Object obj) {
        if (handler != null) {
            Message message = new Message();
            message.what = i;
            message.arg1 = i2;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
