/*
 * Writes app messages to the Android log, info under the fixed "ot" tag and debug under the
 * caller's own tag.
 */
package com.ot;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class LogUtil {
	private static final String TAG = "ot";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
