/*
 * Creates one Handler on the main looper at first use; the synchronized getter keeps two threads
 * from each making one.
 */
package com.jd.push.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for work on pushed messages that touches the UI.
 */
public class JHandler {
    private static Handler handler;

    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
