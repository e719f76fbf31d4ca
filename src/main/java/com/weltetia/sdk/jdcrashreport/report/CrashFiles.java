/*
 * Places crash files in a crash folder under the app's internal files directory and writes each
 * CrashInfo there as UTF-8 JSON. Sending is handed to DefaultCrashReporter.
 */
package com.weltetia.sdk.jdcrashreport.report;

import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.JDCrashReportListener;
import com.weltetia.sdk.jdcrashreport.common.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where crashes are kept until sent, and the way they are sent.
 */
public class CrashFiles {

    public static File getCrashDir() {
        File dir = new File(AppInfo.getContext().getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the crash as its upload JSON.
     */
    public static void write(File file, CrashInfo info) {
        // The file is created or overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(info.toUploadJsonObject().toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure, including a JSONException while building the JSON, is logged as an
            // error and not passed to the caller.
            CrashLog.error("[CrashFiles]", e);
        }
    }

    public static void report(CrashInfo info, JDCrashReportListener listener) {
        DefaultCrashReporter.report(info, listener);
    }
}
