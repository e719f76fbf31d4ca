/*
 * Gives the vendor ids and keys by their meta-data names, and stores each vendor channel's token
 * in one private preferences file, keyed by the device type number written as a string.
 */
package com.jd.push.lib.utils;

import android.content.Context;

import com.weltetia.jdpush_new.util.AppConfig;

/**
 * Reads the vendor credentials from the app's manifest meta-data and the token a vendor channel
 * handed over (none on a device without that vendor's push service).
 */
public class CommonUtil {
    private static final String TOKEN_PREFS = "mix_push_token";

    public static String getMiuiAppId(Context context) {
        return AppConfig.getMetaData(context, "MIUI_APPID");
    }

    public static String getMiuiAppKey(Context context) {
        return AppConfig.getMetaData(context, "MIUI_APPKEY");
    }

    public static String getFlymeAppId(Context context) {
        return AppConfig.getMetaData(context, "FLYME_APPID");
    }

    public static String getFlymeAppKey(Context context) {
        return AppConfig.getMetaData(context, "FLYME_APPKEY");
    }

    public static String getToken(Context context, int deviceType) {
        // Returns null when no token was saved for that type; type 2, for example, reads the key
        // "2".
        return context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).getString(String.valueOf(deviceType), null);
    }

    public static void saveToken(Context context, int deviceType, String token) {
        // apply writes to disk in the background, while getToken sees the new value at once.
        context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(deviceType), token).apply();
    }
}
