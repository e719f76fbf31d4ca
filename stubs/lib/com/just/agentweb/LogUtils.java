/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * its log helper.
 */
package com.just.agentweb;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String message) {
        Log.i("AgentWeb" + tag, message);
    }
}
