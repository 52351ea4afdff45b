package com.cylalix.device.utils;

import android.util.Log;

/**
 * Log with the level given by name ("v", "d", "i", "w", "e").
 */
public class LogManager {
	public static void printLog(String level, String tag, String msg) {
		switch (level) {
			case "v": Log.v(tag, msg); break;
			case "i": Log.i(tag, msg); break;
			case "w": Log.w(tag, msg); break;
			case "e": Log.e(tag, msg); break;
			default: Log.d(tag, msg); break;
		}
	}
}
