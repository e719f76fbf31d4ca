/*
 * Plain holder of one ANR's time, source file, process, type, messages and stacks, with per-thread
 * data as JSON in allThreadStack.
 */
package com.weltetia.sdk.jdcrashreport.crash.anr;

import org.json.JSONObject;

import java.util.Map;

/**
 * One ANR as read from the system or a traces file.
 */
public class AnrInfo {

    public long crashTime;
    public String filePath;
    public String processName;
    public String crashType;
    public String longMsg;
    public String crashLine;
    public String crashStack;
    public Map<String, JSONObject> allThreadStack;
}
