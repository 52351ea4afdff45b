/*
 * Static app-wide helpers. initialize caches a weak application Context and the debuggable flag.
 * Other methods read package and process info, append URL query parameters and serialize objects
 * with Gson. The intent launchers for app settings and the app market check for a resolving
 * activity first and fall back to a Tools.showNotify message.
 */
package com.zenvito.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import com.zenvito.base.R;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppUtils {

    //缓存context
    public static WeakReference<Context> contextRef;

    //是否是debuggable
    private static Boolean debuggable;

    /**
     * False until initialize has run, because debuggable starts as null.
     */
    public static boolean isDebuggable() {
        return debuggable != null && debuggable;
    }

    //初始化
    public static void initialize(Context applicationContext) {
        // The reference is replaced only when it is missing or its referent was collected; a live
        // one is kept even if a different context is passed.
        if (contextRef == null) {
            contextRef = new WeakReference<Context>(applicationContext);
        } else if (contextRef.get() == null) {
            //有可能被回收了，重新创建下
            contextRef = new WeakReference<Context>(applicationContext);
        }

        //是否开启debuggable
        if (debuggable == null) {
            // Computed once, so later initialize calls keep the first result; it is true only when
            // FLAG_DEBUGGABLE is set in the application flags.
            debuggable = applicationContext.getApplicationInfo() != null &&
                    (applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 返回版本名称
     */
    public static String getVersionName(Context context) {
        // The empty string is returned when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取内部版本号
     *
     * @param context 上下文
     * @return 返回内部版本号
     */
    public static int getVersionCode(Context context) {
        // 0 signals a failed lookup.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getProcessName(Context cxt) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null when the system gives no process list, and "" when no entry matches this
        // pid, so callers must handle both.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * Adds str as a query parameter and keeps any fragment last: "a/b?x=1#top" with "y=2" becomes
     * "a/b?x=1&y=2#top", and "a/b#top" becomes "a/b?y=2#top".
     */
    public static String appendQueryParam(String url, String str) {
        if (url.contains("#")) {
            String[] strs = url.split("#");
            // With more than one "#", or nothing after it ("a/b#" splits into one part), the url
            // is returned unchanged.
            if (strs.length == 2) {
                // Checks only the part before the fragment, so a "?" that appears only in the
                // fragment does not pick "&".
                if (strs[0].contains("?")) {
                    url = strs[0] + "&" + str + "#" + strs[1];
                } else {
                    url = strs[0] + "?" + str + "#" + strs[1];
                }
            }
        } else {
            // No fragment: "a/b" with "y=2" gives "a/b?y=2", and "a/b?x=1" gives "a/b?x=1&y=2".
            if (url.contains("?")) {
                url += "&" + str;
            } else {
                url += "?" + str;
            }
        }
        return url;
    }

    public static String toJson2(Object entity) {
        String json = "{}";
        // Null input yields "{}" rather than Gson's "null", and a serialization exception is
        // logged and also leaves "{}".
        if (null == entity) return json;
        try {
            Gson gson = new Gson();
            json = gson.toJson(entity);
        } catch (Exception e) {
            Log.w("Tools", "to json error", e);
        }
        return json;
    }


    /**
     * 打开应用系统设置页
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens this app's own details screen, addressed through a "package:" URI built from
            // the activity's package name.
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // Checked before starting, so a device with no handler shows the
            // bl_manual_open_settings_app message instead of failing to start; an exception shows
            // the same message.
            if (canResolveIntent(activity, intent)) {
                activity.startActivity(intent);
            } else {
                showToast(activity, R.string.bl_manual_open_settings_app);
            }
        } catch (Exception e) {
            logError("open phone settings error.", e);
            showToast(activity, R.string.bl_manual_open_settings_app);
        }
    }

    /**
     * 查询是否可以解析intent
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // A null context returns false without querying the PackageManager.
        if (null == context) {
            logWarning("use a null context for query Intent?");
            return false;
        }
        boolean hasActivity = false;
        try {
            PackageManager manager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
            // startActivity needs for an implicit intent.
            List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : infos) {
                logInfo("resolve package: " + info.activityInfo.packageName);
            }
            // An exception during the query leaves the result false.
            hasActivity = infos.size() > 0;
        } catch (Exception e) {
            logError("query intent error", e);
        }
        return hasActivity;
    }


    /**
     * 跳转到应用市场
     *
     * @param pkg      pkg对应的应用信息
     */
    public static boolean openAppMarket(Activity activity, String pkg) {
        // Returns true only when at least one activity resolves the market URI and startActivity
        // did not throw.
        boolean isStarted = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri
                    .parse("market://details?id=" + pkg));
            PackageManager packageManager = activity
                    .getPackageManager();
            List<ResolveInfo> infos = packageManager
                    .queryIntentActivities(intent, 0);
            // No resolving activity shows bl_open_app_market_failure, while an exception shows the
            // separate bl_open_app_market_error message.
            if (infos != null && infos.size() > 0) {
                activity.startActivity(intent);
                isStarted = true;
            } else {
                showToast(activity, R.string.bl_open_app_market_failure);
            }
        } catch (Exception e) {
            logError("start android app store failure", e);
            showToast(activity, R.string.bl_open_app_market_error);
        }
        return isStarted;
    }


    private static void showToast(final Activity activity, int strId) {
        // Resolves the string resource through the activity and passes the text to
        // Tools.showNotify.
        Tools.showNotify(activity, activity.getResources().getString(strId));
    }

    private static void logInfo(String msg) {
    }

    private static void logWarning(String msg) {
    }

    private static void logError(String msg, Throwable t) {
    }

}
