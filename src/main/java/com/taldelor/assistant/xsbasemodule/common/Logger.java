/*
 * Static wrappers over android.util.Log that all tag lines with appLabel. Several names share a
 * level: log and info both write at INFO, and debug, d and logDebug all write at DEBUG.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under the app's label.
 */
public final class Logger {

    /**
     * Public and mutable; changing it changes the tag of every later line.
     */
    public static String appLabel = "Assistant";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(appLabel, msg);
    }

    public static void info(String msg) {
        Log.i(appLabel, msg);
    }

    public static void debug(String msg) {
        Log.d(appLabel, msg);
    }

    public static void d(String msg) {
        Log.d(appLabel, msg);
    }

    public static void logDebug(String msg) {
        Log.d(appLabel, msg);
    }

    public static void verbose(String msg) {
        Log.v(appLabel, msg);
    }

    public static void warn(String msg) {
        Log.w(appLabel, msg);
    }

    public static void e(String msg) {
        Log.e(appLabel, msg);
    }
}
