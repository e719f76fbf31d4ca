/*
 * getGuid reads the saved id and makes and saves a new one when that id is empty or missing. The
 * method is synchronized, so two threads on first use cannot each create and store a different id.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id for analytics: a random UUID made on first use and kept in the preferences
 * that survive a logout.
 */
public final class DeviceUtils {
    private static final String KEY_GUID = "device_guid";

    private DeviceUtils() {
    }

    public static synchronized String getGuid(Context context) {
        String guid = PrefUtil.getLatestString(context, KEY_GUID);
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            PrefUtil.saveLatestString(context, KEY_GUID, guid);
        }
        return guid;
    }
}
