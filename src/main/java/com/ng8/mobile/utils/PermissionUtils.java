/*
 * Filters the requested permissions down to those not yet granted and asks the system only for
 * those. The request code and callback are kept in static fields until the screen forwards the
 * answer to onRequestPermissionsResult. Only one request can be pending at a time: the answer is
 * matched by request code, and the callback is cleared before it is called.
 */
package com.ng8.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The callback hears at once when all are granted; else the system
 * asks, and the screen hands the answer on through onRequestPermissionsResult. The reason text
 * of a request is the caller's: it shows it itself when the callback hears a denial.
 */
public class PermissionUtils {

    /**
     * Stays -1 until the first request that has to ask the system; an answer is matched against
     * it.
     */
    private static int mRequestCode = -1;
    /**
     * Holds only the latest pending callback, so a second request made before the first is
     * answered replaces it, and the first callback is never called.
     */
    private static PermissionCallback mCallback;

    public static void requestPermissions(Activity activity, int requestCode, String reason,
                                          String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, requestCode, permissions, callback);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Example: asking for camera and location with camera already granted asks only for
        // location. If every permission is granted, onGranted runs at once and the static fields
        // stay untouched.
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        mRequestCode = requestCode;
        mCallback = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An answer with another code, or one that arrives after the request was already handled,
        // is ignored.
        if (mCallback == null || requestCode != mRequestCode) {
            return;
        }
        PermissionCallback callback = mCallback;
        // Cleared before the callback runs, so a duplicate answer is ignored and the callback may
        // start a new request of its own.
        mCallback = null;
        // An empty result array, as the system gives for an interrupted request, counts as a
        // denial.
        if (grantResults.length == 0) {
            callback.onDenied();
            return;
        }
        // One denied permission denies the whole request, e.g. results {granted, denied} call
        // onDenied only.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * With no permissions given, the loop never runs and the method returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
