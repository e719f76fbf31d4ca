/*
 * Writes debug messages to Android's log under the tag JDMA.
 */
package com.weltetia.jdma.common.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class Logger {

    public static void debug(String msg) {
        Log.d("JDMA", msg);
    }
}
