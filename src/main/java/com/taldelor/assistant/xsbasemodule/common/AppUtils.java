/*
 * Static holder for the Application. getApp returns null until init has run, and a later init
 * replaces the stored instance.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.app.Application;

/**
 * Holds the running Application; AssistantApplication sets it at start.
 */
public final class AppUtils {

    private static Application app;

    private AppUtils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
