/*
 * Wraps android.util.Log. Log and debug lines print at debug level only while the public DEBUG
 * flag is on; error lines always print.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.util.Log;

/**
 * The SDK's log: log and debug lines only when DEBUG is on, errors always.
 */
public class CrashLog {

    public static boolean DEBUG = false;

    /**
     * msg is a String.format pattern when args are given.
     */
    public static void log(String tag, String msg, Object... args) {
        if (DEBUG) {
            // With no args the message is printed as is, so a percent sign in it is not read as a
            // format.
            Log.d(tag, args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
        }
    }

    public static void log(String tag, Throwable e) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(e), e);
        }
    }

    public static void debug(String tag, String msg) {
        // debug is log under another name, gated by the same flag.
        log(tag, msg);
    }

    public static void debug(String tag, Throwable e) {
        log(tag, e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
