/*
 * Collects process and thread facts: live thread stacks as JSON, a process's name by pid, and
 * whether this is the app's main process, which gates ANR handling. getProcessName uses AppInfo's
 * context, so AppInfo.init must run first.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.weltetia.sdk.jdcrashreport.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemUtils {

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * Every live thread by name: {"id", "state", "stack"}, at most maxFrames frames each.
     */
    public static Map<String, JSONObject> getAllThreadStacks(int maxFrames) throws JSONException {
        Map<String, JSONObject> threads = new LinkedHashMap<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] frames = entry.getValue();
            // Keeps the first maxFrames frames, each as an indented "at" line; a maxFrames of 0 or
            // less gives empty stacks.
            for (int i = 0; i < frames.length && i < maxFrames; i++) {
                stack.append("  at ").append(frames[i]).append("\n");
            }
            Thread thread = entry.getKey();
            // When threads share a name, only the last one seen stays in the map.
            threads.put(thread.getName(), new JSONObject()
                    .put("id", thread.getId())
                    .put("state", thread.getState().toString())
                    .put("stack", stack.toString()));
        }
        return threads;
    }

    public static void sleep(int millis) {
        try {
            // An interrupt ends the wait early and is not rethrown.
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * ANRs are read and reported from the app's main process only.
     */
    public static boolean isAnrEnabled(Context context) {
        // The main process carries the package name, and a null process name compares false.
        return context.getPackageName().equals(getProcessName(Process.myPid()));
    }

    /**
     * null when no running process of the app has that pid.
     */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) AppInfo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list gives no match, and so null.
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processes.get(i).pid == pid) {
                return processes.get(i).processName;
            }
        }
        return null;
    }
}
