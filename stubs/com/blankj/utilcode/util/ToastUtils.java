// Stand-in for AndroidUtilCode (its served build is AndroidX-only and lacks showCustomShort/Long): toasts shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        MAIN.post(() -> show(Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT)));
    }

    /** Shows a toast made of the layout and returns its view, for the caller to fill. */
    public static View showCustomShort(int layoutId) {
        return showCustom(layoutId, Toast.LENGTH_SHORT);
    }

    public static View showCustomLong(int layoutId) {
        return showCustom(layoutId, Toast.LENGTH_LONG);
    }

    private static View showCustom(int layoutId, int duration) {
        View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        MAIN.post(() -> {
            Toast toast = new Toast(Utils.getApp());
            toast.setView(view);
            toast.setDuration(duration);
            show(toast);
        });
        return view;
    }

    private static void show(Toast toast) {
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
