/*
 * Stores strings and longs in the SharedPreferences file named jdcrashreport, opened through
 * AppInfo's context on each call.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.sdk.jdcrashreport.AppInfo;

/**
 * The SDK's own preferences.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences("jdcrashreport", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply saves in the background, but load sees the new value at once from memory.
        prefs().edit().putString(key, value).apply();
    }

    public static String load(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
