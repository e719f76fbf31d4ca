/*
 * Writes error and debug lines through android.util.Log, always under the tag AppCore.
 */
package app.log;

import android.util.Log;

/**
 * Log lines of the app core (app.*), under one tag.
 */
public final class LogUtils {

    private static final String TAG = "AppCore";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
