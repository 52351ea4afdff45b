/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it gathers
 * the app version and every Build field into the shared crashInfo. It writes these with the stack
 * trace to a ".cr" file in the app's private files directory. It then deletes all ".cr" files, the
 * new one included, and passes the exception to the handler that was installed before init. init
 * must run before any crash so that the context and the previous handler are set. crashInfo is
 * never cleared, so each report keeps keys from earlier collections.
 */
package com.zenvito.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * UncaughtException handler
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final String CRASH_FILE_SUFFIX = ".cr";

	/** 保存错误信息 */
	private static final String KEY_VERSION_NAME = "versionName";
	private static final String KEY_VERSION_CODE = "versionCode";
	private static final String KEY_STACK_TRACE = "STACK_TRACE";

	// CrashHandler实例
	private static CrashHandler instance;

	// Context, held weakly
	private WeakReference<Context> contextRef;

	/** 错误错误报告 */
	private Properties crashInfo = new Properties();

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// handleException dereferences this reference, so init has to precede any crash routed
		// here.
		contextRef = new WeakReference<Context>(context);
		// The previous handler is saved before being replaced, so crashes still reach it
		// afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * uncaughtException回调函数
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// handleException always returns true, so the sleep-and-kill branch with exit code 10 runs
		// only when no previous handler was saved.
		if (handleException(exception) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存到文件,然后删除报告文件.
	 * 
	 * @return 始终返回true.
	 */
	private boolean handleException(Throwable exception) {
		// Order matters: the device info and stack trace are stored first, then the report file is
		// written, and only then are all reports deleted.
		collectDeviceInfo(contextRef.get());

		saveCrashReport(exception);
		deleteCrashReports(contextRef.get());
		return true;
	}

	/**
	 * Delete all the crash reports
	 */
	public void clearCrashReports() {
		deleteCrashReports(contextRef.get());
	}

	private void deleteCrashReports(Context context) {
		String[] reports = listCrashReportFiles(context);

		// File.list returns null when the directory cannot be read, so this check guards the loop.
		if (reports != null && reports.length > 0) {
			// A TreeSet sorts the names and drops duplicates. Since the names embed a millisecond
			// count, sorted order is chronological whenever the counts have the same number of
			// digits.
			TreeSet<String> orderedReports = new TreeSet<String>();
			orderedReports.addAll(Arrays.asList(reports));

			for (String fileName : orderedReports) {
				File file = new File(context.getFilesDir(), fileName);
				handleReportFile(file);

				file.delete();
			}
		}
	}

	/**
	 * Get the list of all crash report
	 */
	private String[] listCrashReportFiles(Context context) {
		File dir = context.getFilesDir();
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(CRASH_FILE_SUFFIX);
			}
		};
		return dir.list(filter);
	}

	/**
	 * 保存错误信息到文件中,返回文件名称;失败时返回null
	 */
	private String saveCrashReport(Throwable exception) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		Throwable cause = exception.getCause();
		// Walks the cause chain and prints each cause's trace after the exception's own.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String log = sw.toString();
		pw.close();
		crashInfo.put(KEY_STACK_TRACE, log);

		String name = "";
		try {
			long timestamp = System.currentTimeMillis();
			// Two reports in the same millisecond get the same name, and MODE_PRIVATE makes the
			// later one overwrite the earlier.
			name = "crash-" + timestamp + CRASH_FILE_SUFFIX;

			FileOutputStream trace = contextRef.get().openFileOutput(name, Context.MODE_PRIVATE);
			// Properties.store writes escaped key=value lines after a comment header and a date
			// line.
			crashInfo.store(trace, "");
			trace.flush();
			trace.close();
			return name;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file..." + name, e);
		}
		return null;
	}

	/**
	 * 收集程序错误信息,包括版本信息和设备信息
	 */
	private void collectDeviceInfo(Context context) {
		// 收集程序版本信息
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is recorded as "not set" rather than omitted.
				crashInfo.put(KEY_VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
				crashInfo.put(KEY_VERSION_CODE, String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}

		// 收集设备信息
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashInfo.put(String.valueOf(field.getName()), String.valueOf(field.get(null)));
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}

	// Report files are not processed before deletion
	private void handleReportFile(File report) {
	}
}
