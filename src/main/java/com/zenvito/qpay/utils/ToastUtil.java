/*
 * Shows short and long custom toasts through the blankj ToastUtils library. It uses either a fixed
 * NFC-bind-success layout or a shared layout whose text view receives the message. Each method
 * catches failures and logs them as warnings, so a missing view or layout never reaches the
 * caller.
 */
package com.zenvito.qpay.utils;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenvito.qpay.R;

public final class ToastUtil {
    private static final String TAG = "ToastUtil";

    public static void showNfcBindSuccessToast() {
        try {
            ToastUtils.showCustomShort(R.layout.layout_toast_nfc_bind_success);
        } catch (Exception e) {
            LogUtils.w(TAG, "show unregister toast error", e);
        }
    }

    public static void showToastResId(@StringRes int resId) {
        try {
            // The view returned by showCustomShort is the inflated layout, and its text is filled
            // in after the call.
            View view = ToastUtils.showCustomShort(R.layout.layout_ys_toast);
            TextView contentTv = view.findViewById(R.id.layout_ys_toast_content_tv);
            // Takes a string resource id, which TextView.setText(int) resolves.
            contentTv.setText(resId);
        } catch (Exception e) {
            LogUtils.w(TAG, "show toast error[int]", e);
        }
    }

    public static void showToast(String message) {
        try {
            View view = ToastUtils.showCustomShort(R.layout.layout_ys_toast);
            TextView contentTv = view.findViewById(R.id.layout_ys_toast_content_tv);
            contentTv.setText(message);
        } catch (Exception e) {
            LogUtils.w(TAG, "show toast error[String]", e);
        }
    }

    public static void showLongToast(String message) {
        try {
            View view = ToastUtils.showCustomLong(R.layout.layout_ys_toast);
            TextView contentTv = view.findViewById(R.id.layout_ys_toast_content_tv);
            contentTv.setText(message);
        } catch (Exception e) {
            LogUtils.w(TAG, "show long toast error[String]", e);
        }
    }
}
