/*
 * Checks whether one fixed app package is installed by scanning the package manager's installed
 * list. When it is found, launches that app's welcome activity. A separate helper opens the app's
 * download page in an external browser. A true result from the check means startKaHuiApp was
 * already called. Both launches go through VdsAgent.startActivity.
 */
package com.bramelin.mobile.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

public class KaHuiAppUtil {
    /**
     * 判断卡惠App是否安装，已安装时直接启动
     */
    public static boolean isInstallKaHuiApp(Context context) {
        // 获取所有已安装程序的包信息
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);

        if (null != packages) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = packages.get(i);
                String packageName = pi.packageName;
                // Exact match on the package name; the first hit launches the app and ends the
                // scan.
                if (packageName.equals("com.imohoo.favorablecard")) {
                    startKaHuiApp(context);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转外部浏览器打开下载页面
     */
    public static void jumpExternalBrowser(Context context) {
        String uri = "http://a.app.qq.com/o/simple.jsp?pkgname=com.imohoo.favorablecard";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            // If no activity can view the URL, the exception is swallowed and the caller gets no
            // signal.
            VdsAgent.startActivity(context, intent);
        } catch (ActivityNotFoundException ignored) {
            //浏览器没有或者打不开
        }
    }

    /**
     * 启动卡惠APP
     */
    public static void startKaHuiApp(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.imohoo.favorablecard", "com.imohoo.favorablecard.modules.main.activity.WelcomeActivity"));
        intent.setAction(Intent.ACTION_MAIN);
        // Needed when the context is not an Activity, so the launch opens a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VdsAgent.startActivity(context, intent);
    }
}
