/*
 * Thin static wrappers over two private preference files. "Assistant" holds values such as the
 * gesture hash and unlock time, and "Assistant_LATEST_NAME" holds the latest-name values. Each
 * call opens its file by name and writes with apply, which returns before the data reaches disk.
 * Both files are separate from the default preferences PrefStore uses.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    /**
     * 以键值对的方式存储String数据
     * @param context 上下文对象
     * @param key 键
     * @param value 值
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    /**
     * saveLatestString and saveLatestName write the same file the same way. A key saved with
     * either one can be read back with getLatestString or getLatestName.
     */
    public static void saveLatestString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("Assistant_LATEST_NAME", Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    /**
     * 以键值对的方式存储Long数据
     * @param context 上下文对象
     * @param key 键
     * @param value 值
     */
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE);
        pref.edit().putLong(key, value).apply();
    }

    public static void saveLatestName(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("Assistant_LATEST_NAME", Context.MODE_PRIVATE);
        pref.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE);
        // A missing key reads as "", and getLong below returns 0, so a stored empty or zero value
        // looks the same as none.
        return pref.getString(key,"");
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE);
        return pref.getLong(key,0);
    }

    public static String getLatestString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("Assistant_LATEST_NAME", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static String getLatestName(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("Assistant_LATEST_NAME", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * 清除Sefresh中存储的缓存信息
     * true  -- 清除成功
     * false -- 清除失败
     * @param context
     */
    public static boolean clearPrefs(Context context){
        try {
            SharedPreferences preferences = context.getSharedPreferences("Assistant", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Only the "Assistant" file is cleared; values in "Assistant_LATEST_NAME" stay. A true
            // result means the clear was queued, since apply finishes in the background.
            editor.clear();
            editor.apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
