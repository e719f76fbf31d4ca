/*
 * Looks a setting up first as a system property, then as a string resource found by name, and
 * otherwise returns the default.
 */
package com.taldelor.assistant.common.config;

import android.content.Context;

/**
 * The app's settings: the strings in res/values/settings.xml, each overridden by a system property
 * of the same name when one is set (runs and tests point the servers at 127.0.0.1 that way).
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static String get(Context context, String key, String def) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 when no string has that name.
        return id == 0 ? def : context.getString(id);
    }
}
