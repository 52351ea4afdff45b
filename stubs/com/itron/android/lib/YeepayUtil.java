// Stand-in for the itron reader SDK (vendor jar, not served): the AID and public-key package numbers, kept in SharedPreferences.
package com.itron.android.lib;

import android.content.Context;
import android.content.SharedPreferences;

public final class YeepayUtil {
    private static final String PREFS = "itron_packages";

    private YeepayUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getAidPackageNo(Context context) {
        return prefs(context).getInt("aid", 1);
    }

    public static void setAidPackageNo(Context context, int no) {
        prefs(context).edit().putInt("aid", no).apply();
    }

    public static int getPubkeyPackageNo(Context context) {
        return prefs(context).getInt("pubkey", 1);
    }

    public static void setPubkeyPackageNo(Context context, int no) {
        prefs(context).edit().putInt("pubkey", no).apply();
    }
}
