/*
 * Gates logcat output by level under the tag T: the simple methods write when LOG_LEVEL is above
 * their level constant, and the private varargs helpers behind d and wtf write when it is at least
 * DEBUG. LOG_LEVEL is 6 in a debuggable build, so every level is written, and 0 otherwise, so
 * nothing is.
 */
package com.zenvito.log;

import android.util.Log;

import com.zenvito.utils.AppUtils;

/**
 * 自定义的log工具类，方便进行log管理
 *
 */
public class Logger {

	private static final String T = "ISHUA";
	/**
	 * Checks use strict greater-than: with 6, v passes because 6 > 5; with 0, even e fails because
	 * 0 > 1 is false.
	 */
	private static int LOG_LEVEL = AppUtils.isDebuggable() ? 6 : 0;
	private static int ERROR = 1;
	private static int WARN = 2;
	private static int INFO = 3;
	private static int DEBUG = 4;
	private static int VERBOS = 5;

	/**
	 * 错误等级的log e()
	 */
	public static void e(Class clazz, String str) {
		if (LOG_LEVEL > ERROR) {
			Log.e(T, clazz.getSimpleName() + "," + str);
		}
	}

	/**
	 * 错误等级的log e()
	 */
	public static void e(String str) {
		if (LOG_LEVEL > ERROR) {
			Log.e(T, str);
		}
	}

	/**
	 * 错误等级的log e()
	 */
	public static void e(String str, Throwable throwable) {
		if (LOG_LEVEL > ERROR) {
			Log.e(T, str, throwable);
		}
	}

	/**
	 * 警告等级的log w()
	 */
	public static void w(String str) {
		if (LOG_LEVEL > WARN) {
			Log.w(T, str);
		}
	}

	/**
	 * 信息等级的log i()
	 */
	public static void i(String str) {
		if (LOG_LEVEL > INFO) {
			Log.i(T, str);
		}
	}

	/**
	 * debug等级的log d()
	 */
	public static void d(String str) {
		if (LOG_LEVEL > DEBUG) {
			Log.d(T, str);
		}
	}

	/**
	 * debug等级的log d()
	 */
	public static void d(String str, Object... params) {
		d(T, str, params);
	}

	/**
	 * verbose等级的log v()
	 */
	public static void v(String str) {
		if (LOG_LEVEL > VERBOS) {
			Log.v(T, str);
		}
	}

	public static void wtf(String message, Object... args) {
		wtf(T, message, args);
	}

	/**
	 * 以警告等级输出的log wtf()
	 */
	private static void wtf(String tag, String message, Object... args) {
		if (LOG_LEVEL < DEBUG) {
			return;
		}
		// Formats only when arguments exist, so a lone message containing % is written unchanged;
		// wtf output goes through Log.w, the warning level.
		if (args.length > 0) {
			Log.w(tag, String.format(message, args));
		} else {
			Log.w(tag, message);
		}
	}

	/**
	 * debug等级的log d()
	 */
	private static void d(String tag, String message, Object... args) {
		if (LOG_LEVEL < DEBUG) {
			return;
		}
		if (args.length > 0) {
			Log.d(tag, String.format(message, args));
		} else {
			Log.d(tag, message);
		}
	}

}
