/*
 * Sends the push SDK's log lines to logcat at debug, info, warning or error level, with every tag
 * prefixed so push lines can be filtered together.
 */
package com.weltetia.jdpush_new.log;

/**
 * The push SDK's log: every line goes to logcat under "JDPush-" and the caller's tag.
 */
public class Log {
	private static final String PREFIX = "JDPush-";

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		android.util.Log.d(PREFIX + tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(PREFIX + tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(PREFIX + tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(PREFIX + tag, String.valueOf(msg));
	}
}
