package com.ng8.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.whty.dumpjar.impl.TyNfcLib;

/**
 * Readies the phone's NFC reading before an NFC consume starts: on a phone with NFC the card-reading
 * SDK is initialised with the application context.
 */
public final class NfcHelper {

    private NfcHelper() {
    }

    /**
     * Without the NFC feature nothing is initialised and no error is reported. The SDK gets the
     * application context, never the caller's.
     */
    public static void prepare(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            TyNfcLib.getSdk().init(context.getApplicationContext());
        }
    }
}
