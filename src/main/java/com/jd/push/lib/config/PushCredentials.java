/*
 * Process-wide holders for two vendors' app id and key, set in pairs by the setters and read by
 * the getters; every value is null until its setter runs, and a later set replaces both of that
 * vendor's values.
 */
package com.jd.push.lib.config;

/**
 * The vendor push credentials (Xiaomi MIUI, Meizu Flyme) that PushRegistrar registers with.
 */
public class PushCredentials {
    private static String miuiAppId;
    private static String miuiAppKey;
    private static String flymeAppId;
    private static String flymeAppKey;

    public static void setMiuiCredentials(String appId, String appKey) {
        miuiAppId = appId;
        miuiAppKey = appKey;
    }

    public static void setFlymeCredentials(String appId, String appKey) {
        flymeAppId = appId;
        flymeAppKey = appKey;
    }

    public static String getMiuiAppId() {
        return miuiAppId;
    }

    public static String getMiuiAppKey() {
        return miuiAppKey;
    }

    public static String getFlymeAppId() {
        return flymeAppId;
    }

    public static String getFlymeAppKey() {
        return flymeAppKey;
    }
}
