/*
 * Turns bytes into one line of Base64 text with no line breaks.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.util.Base64;

/**
 * Bytes to text for the request: Base64 on one line.
 */
class Encoder {

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
