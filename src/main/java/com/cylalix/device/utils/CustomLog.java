package com.cylalix.device.utils;

import android.util.Log;

/**
 * Log of the device layer; recordTrace marks entry and exit of an ability.
 */
public class CustomLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void recordTrace(String tag, String msg) {
		Log.v(tag, msg);
	}
}
