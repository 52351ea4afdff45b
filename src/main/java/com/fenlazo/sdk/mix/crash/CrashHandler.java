/*
 * Records uncaught exceptions as crash entries and then hands them on to the global handler that
 * was installed before this one. uncaughtException first drops finalizer-watchdog timeouts and
 * exceptions whose trace cannot be printed. The rest go through handleCrash, which builds a
 * timestamped stack trace, a device summary and a thread summary, and logs all three. It then
 * stores the trace plus the device summary as a CrashBean through DbWriteHandler, and last
 * forwards the exception to defaultHandler. defaultHandler must be set before this handler is
 * registered, or nothing is forwarded.
 */
package com.fenlazo.sdk.mix.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.fenlazo.sdk.mix.bean.CrashBean;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.util.AppContextProvider;
import com.fenlazo.sdk.mix.util.SystemUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The handler this one replaced; when it is null, handleCrash records the crash and returns
     * without forwarding it anywhere.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public void setDefaultHandler(Thread.UncaughtExceptionHandler exceptionHandler){
        defaultHandler = exceptionHandler;
    }

    /**
     * Describes the thread running this method, not the Thread argument of uncaughtException; the
     * two match when the JVM dispatches the exception on the dying thread. The output is two
     * lines, such as "threadName=main" followed by "threadGroup=" and the group's toString.
     */
    public final String getThreadInfo() {
        StringBuilder handlerInfo = new StringBuilder();
        String threadName = "threadName="
                + Thread.currentThread().getName();
        String threadGroupInfo = "threadGroup="
                + Thread.currentThread().getThreadGroup();
        handlerInfo.append(threadName).append("\n").append(threadGroupInfo);
        return handlerInfo.toString();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Ignored exceptions are only logged as a warning and are never passed to defaultHandler.
        if (shouldIgnore(t, e)) {
            Log.w("FenlazoCrash","ignore uncaught exception happened!", e);
        }else {
            handleCrash(t, e);
        }
    }

    public final void handleCrash(Thread t, Throwable e) {
        // Called from uncaughtException, neither value can be null, because shouldIgnore already
        // returned true for those; a direct caller passing null gets no record and no forwarding.
        if(t==null || e==null) {
            return;
        }
        String crashInfo = getCrashInfo(e);
        String deviceInfo = getDeviceInfo();
        String threadInfo = getThreadInfo();
        logInfo("Crash: " + crashInfo);
        logInfo("Device: "+deviceInfo);
        logInfo("Thread: "+threadInfo);
        // Only the crash trace and the device summary are stored; the thread summary goes to the
        // log alone.
        String crashStackInfo = crashInfo
                + "\n------------------------------------------------\n"
                + deviceInfo;
        CrashBean modelBean = new CrashBean();
        // The stored time is raw epoch milliseconds, while the heading inside crashInfo comes from
        // SystemUtils' own clock and formatting, so the two values can differ.
        modelBean.setTime(String.valueOf(System.currentTimeMillis()));
        modelBean.setStack(crashStackInfo);
        DbWriteHandler.sendCrashRecord(modelBean);
        // Forwarding comes last, so the record is already handed to DbWriteHandler before the
        // previous handler takes over.
        if (defaultHandler != null) {
            logInfo("send crash info to next crash handler: "+defaultHandler.getClass().getName());
            defaultHandler.uncaughtException(t,e);
        }
    }

    /**
     * Returns the printed trace followed by a separate printout of each cause down the chain; a
     * null throwable, or an exception while printing, yields "".
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                Throwable cause = throwable.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.close();
                return sw.toString();
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /**
     * Returns true for a null thread or exception, for a TimeoutException on the thread named
     * FinalizerWatchdogDaemon, for a trace beginning with one of the listed finalize() timeout
     * messages, and for an empty trace. Everything else returns false and goes to handleCrash.
     */
    public static boolean shouldIgnore(Thread t, Throwable e) {
        if (e == null) {
            return true;
        }
        if(t==null){
            return true;
        }

        if (t.getName().equals("FinalizerWatchdogDaemon")
                && e instanceof TimeoutException) {
            return true;
        }

        // getStackTrace only ever returns a printed trace or "", and an empty result falls through
        // to the final comparison, which marks the exception as ignored.
        String stackTrace = getStackTrace(e);

        if (stackTrace == null) {
            stackTrace = "";
        }

        // These prefix checks look only at the start of the trace, whatever the thread name, so
        // the listed timeouts are dropped even when the watchdog check above did not match.
        if (stackTrace
                .startsWith("java.util.concurrent.TimeoutException: android.os.BinderProxy.finalize() timed out after 120 seconds")) {
            return true;
        }

        if (stackTrace
                .startsWith("java.util.concurrent.TimeoutException: android.content.res.AssetManager.finalize() timed out after 120 seconds")) {
            return true;
        }

        if (stackTrace
                .startsWith("java.util.concurrent.TimeoutException: com.android.org.conscrypt.OpenSSLDigestContext.finalize() timed out after 120 seconds")) {
            return true;
        }

        if (stackTrace
                .startsWith("java.util.concurrent.TimeoutException: com.android.org.conscrypt.OpenSSLX509Certificate.finalize() timed out after 120 seconds")) {
            return true;
        }

        if (stackTrace
                .startsWith("java.util.concurrent.TimeoutException: com.android.internal.os.BinderInternal$GcWatcher.finalize() timed out after 120 seconds ")) {
            return true;
        }

        return stackTrace.equals("");
    }

    /**
     * Starts with one line holding the time from SystemUtils, then uses the same trace layout as
     * getStackTrace. If anything throws, including a null argument, the error is logged and "" is
     * returned, so the stored stack then holds only the separator and device info.
     */
    public final String getCrashInfo(Throwable crashException){
        String crashInfo = "";
        try {
            StringBuilder sb = new StringBuilder();
            long time = SystemUtils.getBeijingTimeMillis();
            sb.append(SystemUtils.formatTime(time));
            sb.append("\n");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            crashException.printStackTrace(pw);
            Throwable cause = crashException.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            sb.append(sw.toString());
            return sb.toString();
        }catch (Exception e){
            Logger.errorWithThrowable("FenlazoCrash","get crash info from default crash handler error!",e);
            return crashInfo;
        }
    }

    /**
     * Builds three fixed lines, such as "sdk: 33;", then one key=value line for each collected
     * entry; the entries come from a HashMap, so their order is unspecified.
     */
    public final String getDeviceInfo(){
        StringBuilder sb = new StringBuilder();
        int sdkTag = Build.VERSION.SDK_INT;
        String phoneTag = Build.MODEL;
        String androidTag = Build.VERSION.RELEASE;
        sb.append("sdk: ").append(sdkTag).append(";\n");
        sb.append("phone: ").append(phoneTag).append(";\n");
        sb.append("android: ").append(androidTag).append(";\n");
        Map<String, String> infos = new HashMap<>();
        // A failure partway through keeps the entries already put into infos; a failure in the
        // package lookup leaves only the three fixed lines.
        try {
            Context context = AppContextProvider.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "can't get apk version name." : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
            // field.get(null) works only for static fields; any non-static or unreadable field
            // throws, which ends the loop through the catch below and keeps the entries read so
            // far.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                infos.put(field.getName(), String.valueOf(field.get(null)));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("FenlazoCrash","get device info error!",e);
        }
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }
        return sb.toString();
    }


    /**
     * Every message from this handler goes to Logger.debug under the "FenlazoCrash" tag.
     */
    public static void logInfo(String log){
        Logger.debug("FenlazoCrash",log);
    }
}
