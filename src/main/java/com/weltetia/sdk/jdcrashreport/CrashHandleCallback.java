/*
 * Receives a crash's type and stack text and returns key/value pairs in insertion order.
 */
package com.weltetia.sdk.jdcrashreport;

import java.util.LinkedHashMap;

/**
 * Lets the host add its own data to a crash before it is sent.
 */
public interface CrashHandleCallback {

    LinkedHashMap<String, String> appendExtraData(String crashType, String crashStack);
}
