/*
 * Asks the system only for the permissions still missing and answers at once when none are. A
 * pending request lives in the two static fields, so only one can wait at a time: a second request
 * made before the answer replaces the first listener, which then never hears back. The listener is
 * called only if the screen passes its own onRequestPermissionsResult arguments to the static
 * method of the same name.
 */
package com.bramelin.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: the listener hears at once when all are granted, else after the
 * screen hands the answer on through onRequestPermissionsResult.
 */
public class MPermissionUtils {

    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode,
                                                String[] permissions, OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // Cleared before the listener runs, so a repeated answer is ignored and a listener that
        // starts a new request keeps that new registration.
        mOnPermissionListener = null;
        // An empty result array, which Android gives when the request is interrupted, counts as
        // denied.
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
            return;
        }
        // One refusal is enough: CAMERA granted with RECORD_AUDIO denied gives onPermissionDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
