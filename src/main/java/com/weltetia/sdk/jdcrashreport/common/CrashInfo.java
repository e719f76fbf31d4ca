/*
 * Holds one crash's fields as public values and turns them into the JSON object that is written to
 * the crash files.
 */
package com.weltetia.sdk.jdcrashreport.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 崩溃信息: one crash or ANR as it is sent and stored.
 */
public class CrashInfo {

    public String msgType;
    public String busiType;
    public String crashTime;
    public String crashType;
    public String crashLine;
    public String crashStack;
    public String processName;
    public String isForeground;
    public String currentPageInfo;
    public String pageInfo;
    public String sysLog;
    public Map<String, String> allThreadStack;
    /**
     * Final and created here, so feedback is never null and callers add to it in place.
     */
    public final Map<String, String> feedback = new LinkedHashMap<>();

    public JSONObject toUploadJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so unset fields are absent from the
        // JSON rather than null.
        json.put("msgType", msgType);
        json.put("busiType", busiType);
        json.put("crashTime", crashTime);
        json.put("crashType", crashType);
        json.put("crashLine", crashLine);
        json.put("crashStack", crashStack);
        json.put("processName", processName);
        json.put("isForeground", isForeground);
        json.put("currentPageInfo", currentPageInfo);
        json.put("pageInfo", pageInfo);
        json.put("sysLog", sysLog);
        if (allThreadStack != null) {
            json.put("allThreadStack", new JSONObject(allThreadStack));
        }
        // feedback is always present, as {} when empty, while allThreadStack is left out when
        // null.
        json.put("feedback", new JSONObject(feedback));
        return json;
    }
}
