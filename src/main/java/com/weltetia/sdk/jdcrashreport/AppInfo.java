/*
 * Holds the crash reporter's app-wide values in static fields. init stores the application
 * context, user pin, partner and the package's version, and the rest of the SDK reads them through
 * the getters. init must run before anything that calls getContext, such as the preferences, crash
 * files, device info and requests. Until then the getters return null or 0.
 */
package com.weltetia.sdk.jdcrashreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 崩溃上报的应用信息: set once at start by init; the crash callback, the listener and the ANR
 * filter patterns stay null, which gives the SDK's defaults.
 */
public class AppInfo {

    private static Context context;
    private static String pin;
    private static String clientVersion;
    private static int build;
    private static String partner;
    private static CrashHandleCallback crashCallback;
    private static JDCrashReportListener crashListener;
    private static List<Pattern> anrFilterPatterns;
    /** Wait before the traces file is read at start, in ms. */
    private static long anrDelay = 2000;

    /**
     * The client version and build are the package's versionName and versionCode.
     */
    public static void init(Context ctx, String userPin, String partnerName) {
        // The application context is kept rather than the given one, so a passed Activity is not
        // held.
        context = ctx.getApplicationContext();
        pin = userPin;
        partner = partnerName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName;
            build = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version is empty and build stays 0.
            clientVersion = "";
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getPin() {
        return pin;
    }

    public static String getClientVersion() {
        return clientVersion;
    }

    public static int getBuild() {
        return build;
    }

    public static String getPartner() {
        return partner;
    }

    public static CrashHandleCallback getCrashCallback() {
        return crashCallback;
    }

    public static JDCrashReportListener getCrashListener() {
        return crashListener;
    }

    public static List<Pattern> getAnrFilterPatterns() {
        return anrFilterPatterns;
    }

    public static long getAnrDelay() {
        return anrDelay;
    }
}
