/*
 * Reads network, build, screen and device id values through the context stored by AppInfo.init,
 * which must have run first.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.weltetia.sdk.jdcrashreport.AppInfo;

/**
 * The device values sent with each request.
 */
class DeviceInfo {

    /**
     * "wifi", "mobile" or "none".
     */
    static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    static String getBrand() {
        return Build.BRAND;
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Width*height in pixels.
     */
    static String getScreen() {
        DisplayMetrics metrics = AppInfo.getContext().getResources().getDisplayMetrics();
        // Uses the current display metrics, so the order follows the orientation: 1080*1920 in
        // portrait becomes 1920*1080 in landscape.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    static String getUuid() {
        // Settings.Secure.ANDROID_ID, read through the app's content resolver.
        return Settings.Secure.getString(AppInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
