/*
 * Ends the app when it is debuggable, debugged or traced. guard() checks once, using the
 * debuggable flag and the TracerPid in /proc. It then starts a thread that checks for a debugger
 * or tracer every three seconds for the life of the process, shows a toast and exits when one is
 * found.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.blankj.utilcode.util.ToastUtils;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebugGuard {


    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // FLAG_DEBUGGABLE marks a debuggable build, so any nonzero result of the bit test
            // means debuggable.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex) {
        }

        return (debuggable);
    }

    public static void guard(Context context) {
        if (isTracerAttached() || isDebuggable(context)) {
            ActivityStack.getInstance().exitOnDebugDetected();
        }
        startMonitorThread(context);
    }

    private static void startMonitorThread(Context context) {
        // Each guard() call starts another monitor thread.
        new Thread(() -> monitorLoop(context)
                , "MonitorThread").start();

    }


    private static void monitorLoop(Context context) {
        while (true) {
            try {

                Thread.sleep(3000);
                if (Debug.isDebuggerConnected() || isTracerAttached()) {
                    ToastUtils.showShort(context.getString(R.string.debug_note));
                    // Leaves five seconds between the toast and the exit.
                    Thread.sleep(5000);
                    com.blankj.utilcode.util.AppUtils.exitApp();
                }

            } catch (InterruptedException e) {
                // An interrupted sleep also ends the app, with a different message.
                e.printStackTrace();
                ToastUtils.showShort(context.getString(R.string.error_note));
                com.blankj.utilcode.util.AppUtils.exitApp();
            }
        }

    }

    // 读取 /proc/<pid>/status 中的 TracerPid，非 0 表示进程正被跟踪
    private static boolean isTracerAttached() {
        int pid = android.os.Process.myPid();
        String procName = String.format(Locale.US, "/proc/%d/status", pid);
        File obj = new File(procName);
        BufferedReader reader;

        try {
            reader = new BufferedReader(new FileReader(obj));
            String line;

            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] data = line.split(":");

                    // A status line reads like "TracerPid:\t0", so the split gives two parts, and
                    // any value other than 0 is the pid of a tracer. Any read or parse failure
                    // yields false.
                    if (data.length == 2) {
                        String num = data[1].trim();
                        if (Integer.parseInt(num) != 0) {
                            return true;
                        }
                    }
                }
            }

            reader.close();
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
