/*
 * Forwards info and error messages to android.util.Log only when BuildConfig.DEBUG is true.
 */
package org.elmenex.util;

import android.util.Log;

import org.elmenex.main.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class Logger {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
