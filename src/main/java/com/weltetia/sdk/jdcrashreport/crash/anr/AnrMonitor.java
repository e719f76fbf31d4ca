/*
 * Watches the system ANR directory for trace files that were just written and turns an ANR of this
 * process into a crash report. startMonitoring installs a FileObserver whose callback passes each
 * trace-named file to processTraceFile. That method reads the time from the trace, snapshots every
 * thread's stack, then polls ActivityManager for a process in NOT_RESPONDING state. When that
 * process is this one, it builds an AnrInfo, converts it with AnrReport.toCrashInfo, adds callback
 * data and sends it with CrashFiles.report. The processing flag and lastAnrTime are shared across
 * calls and keep overlapping or closely repeated events from producing more than one report.
 */
package com.weltetia.sdk.jdcrashreport.crash.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Process;
import android.text.TextUtils;

import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.CrashHandleCallback;
import com.weltetia.sdk.jdcrashreport.JDCrashReportListener;
import com.weltetia.sdk.jdcrashreport.common.CrashInfo;
import com.weltetia.sdk.jdcrashreport.report.CrashFiles;
import com.weltetia.sdk.jdcrashreport.report.CrashLog;
import com.weltetia.sdk.jdcrashreport.report.FileUtils;
import com.weltetia.sdk.jdcrashreport.report.PrefUtils;
import com.weltetia.sdk.jdcrashreport.report.SystemUtils;
import com.weltetia.sdk.jdcrashreport.report.TimeUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * anr 信息的监测
 */
public class AnrMonitor {

    /**
     * Holds 1 while a trace is being handled and 0 otherwise; isProcessing exposes it, and
     * processTraceFile clears it in its finally block.
     */
    private AtomicInteger processing;
    private Context context;
    private FileObserver observer;
    /**
     * Time in milliseconds of the last ANR accepted for handling; it starts at -1, so the
     * 10-second window check cannot reject the first ANR.
     */
    private long lastAnrTime;

    public AnrMonitor(Context context) {
        this.context = SystemUtils.getAppContext(context);
        this.processing = new AtomicInteger(0);
        lastAnrTime = -1;
    }

    private void processTraceFile(String fileName) {
        CrashLog.log("[AnrMonitor]", "trace started %s", fileName);
        // The check and the set happen under one class-wide lock, so when two events arrive
        // together only the first goes on and the other is dropped, not queued.
        synchronized (AnrMonitor.class) {
            if (processing.get() != 0) {
                CrashLog.log("[AnrMonitor]", "trace started return ");
                return;
            }
            processing.set(1);
        }
        try {
            CrashLog.log("[AnrMonitor]", "read trace file for crash time!");
            TraceParser.TraceEntry entry = TraceParser.parseTrace(fileName);
            // A missing entry or a time of -1 falls back to the current clock, so the steps below
            // always have a timestamp.
            long time = entry != null ? entry.time : -1;
            if (time == -1) {
                CrashLog.log("[AnrMonitor]", "trace dump fail could not get time!");
                time = System.currentTimeMillis();
            }
            // Events within 10 s of the last accepted ANR are skipped; for example, a time of
            // 105000 after 100000 differs by 5000 and returns here. Returning still reaches
            // finally, which clears processing.
            if (Math.abs(time - lastAnrTime) < 10 * 1000) {
                CrashLog.log("[AnrMonitor]", "should not process ANR too Fre in %s  %d  %d",
                        10 * 1000, time, lastAnrTime);
                return;
            }
            lastAnrTime = time;
            String crashFileName;
            Map<String, JSONObject> threads;
            try {
                // The stacks are taken before the polling loop below, which can sleep for about
                // ten seconds.
                threads = SystemUtils.getAllThreadStacks(2000);
            } catch (Throwable e) {
                CrashLog.log("[AnrMonitor]", e);
                CrashLog.log("[AnrMonitor]", "get all thread stack fail!");
                return;
            }
            processing.set(1);
            CrashLog.log("[AnrMonitor]", "to find!");
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.ProcessErrorStateInfo errorInfo = null;
            long todo = 10 * 1000;
            while (todo++ > 0) {
                CrashLog.log("[AnrMonitor]", "waiting!");
                List<ActivityManager.ProcessErrorStateInfo> infoList = manager.getProcessesInErrorState();
                if (infoList == null) {
                    SystemUtils.sleep(500);
                    todo -= 500;
                    continue;
                }
                // Only the first NOT_RESPONDING entry is kept, whichever process it belongs to;
                // the pid check after the loop decides whether it belongs to this process.
                for (ActivityManager.ProcessErrorStateInfo proc : infoList) {
                    if (proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        CrashLog.log("[AnrMonitor]", "found!");
                        errorInfo = proc;
                        break;
                    }
                }
                if (errorInfo != null) {
                    break;
                }
                SystemUtils.sleep(500);
                todo -= 500;
            }
            CrashLog.log("[AnrMonitor]", "end!");
            if (errorInfo == null) {
                CrashLog.log("[AnrMonitor]", "proc state is unvisiable!");
                return;
            }
            // An ANR in any other process is ignored here, even when its trace triggered this
            // call.
            if (errorInfo.pid != Process.myPid()) {
                CrashLog.log("[AnrMonitor]", "not mind proc! %s", errorInfo.processName);
                return;
            }
            CrashLog.log("[AnrMonitor]", "found visiable anr , start to process!");
            // The name embeds the trace time and matches the crash_info_<busiType>_<time>.txt name
            // the default listener builds, with busiType anr.
            crashFileName = String.format(Locale.getDefault(), "crash_info_anr_%d.txt", time);
            File file = new File(CrashFiles.getCrashDir(), crashFileName);
            AnrInfo anrInfo = new AnrInfo();
            anrInfo.crashTime = time;
            anrInfo.filePath = file.getAbsolutePath();
            anrInfo.processName = errorInfo.processName;
            anrInfo.crashType = errorInfo.shortMsg;
            anrInfo.longMsg = errorInfo.longMsg;
            anrInfo.allThreadStack = threads;
            StringBuilder builder = new StringBuilder();
            if (threads != null) {
                {
                    // The main thread is written first and removed from the map, so the loop below
                    // does not repeat it; its stack also supplies crashLine.
                    JSONObject mainThread = threads.get("main");
                    if (mainThread != null) {
                        String threadID = mainThread.optString("id");
                        String threadState = mainThread.optString("state");
                        String threadStack = mainThread.optString("stack");
                        builder.append("----- ")
                                .append("main").append("(").append(threadID).append(") ")
                                .append(threadState).append(" -----\n").append(threadStack).append("\n");
                        threads.remove("main");
                        anrInfo.crashLine = AnrReport.extractCrashLine(threadStack);
                    }
                }
                for (Map.Entry<String, JSONObject> thread : threads.entrySet()) {
                    JSONObject threadInfo = thread.getValue();
                    if (threadInfo != null) {
                        String threadID = threadInfo.optString("id");
                        String threadState = threadInfo.optString("state");
                        String threadStack = threadInfo.optString("stack");
                        List<Pattern> patternList = AppInfo.getAnrFilterPatterns();
                        // With no filter patterns, a thread is kept only if its stack contains the
                        // app's package name; with patterns, it is kept as soon as any one of them
                        // finds a match.
                        if (patternList == null || patternList.size() <= 0) {
                            if (threadStack.contains(context.getPackageName())) {
                                builder.append("----- ")
                                        .append(thread.getKey()).append("(").append(threadID).append(") ")
                                        .append(threadState).append(" -----\n").append(threadStack);
                            } else {
                                continue;
                            }
                        } else {
                            for (Pattern pattern : patternList) {
                                Matcher matcher = pattern.matcher(threadStack);
                                if (matcher.find()) {
                                    builder.append("----- ")
                                            .append(thread.getKey()).append("(").append(threadID).append(") ")
                                            .append(threadState).append(" -----\n").append(threadStack);
                                    builder.append("\n");
                                    break;
                                }
                            }
                            // The pattern branch appends its own newline and skips the shared one
                            // below.
                            continue;
                        }
                        builder.append("\n");
                    }
                }
            }
            // When no thread qualified, or the stack snapshot was null, the stack is taken from
            // the trace file itself, parsed for this process name.
            if (TextUtils.isEmpty(builder)) {
                if (fileName != null && new File(fileName).exists()) {
                    TraceParser.TraceEntry match = TraceParser.parseTrace(anrInfo.processName, fileName);
                    AnrInfo matchInfo = AnrReport.toAnrInfo(match);
                    builder.append(matchInfo.crashStack);
                    anrInfo.crashLine = matchInfo.crashLine;
                }
            }
            // The system's longMsg follows the thread stacks after a blank line.
            anrInfo.crashStack = builder.append("\n\n").append(anrInfo.longMsg).toString();
            // Passing false keeps the page info and system log fields of the new CrashInfo.
            CrashInfo crashInfo = AnrReport.toCrashInfo(anrInfo, false);
            if (crashInfo == null) {
                CrashLog.log("[AnrMonitor]", "pack anr fail!");
                return;
            }
            try {
                // Extra key-value pairs from the app callback are merged into feedback; anything
                // the callback throws is swallowed, so the report is still sent.
                CrashHandleCallback callback = AppInfo.getCrashCallback();
                if (callback != null) {
                    LinkedHashMap<String, String> customData = callback.
                            appendExtraData(crashInfo.crashType, crashInfo.crashStack);
                    if (customData != null) {
                        crashInfo.feedback.putAll(customData);
                    }
                }
            } catch (Throwable e) {
                // ignored
            }
            JDCrashReportListener listener = AppInfo.getCrashListener();
            if (listener == null) {
                // Default listener: on a finished report it deletes the cached file for this
                // crash, and on error it writes the CrashInfo to that file, named from busiType
                // and the parsed crash time.
                listener = new JDCrashReportListener() {
                    @Override
                    public void onStart(CrashInfo crashInfo) {
                        // ignored
                    }

                    @Override
                    public void onEnd(int process, String msg, CrashInfo crashInfo) {
                        long crashTime = TimeUtils.parseTime(crashInfo.crashTime);
                        String fileName = String.format(Locale.getDefault(),
                                "crash_info_%s_%d.txt", crashInfo.busiType, crashTime);
                        FileUtils.delete(new File(CrashFiles.getCrashDir(), fileName));
                    }

                    @Override
                    public void onError(int process, String msg, CrashInfo crashInfo) {
                        long crashTime = TimeUtils.parseTime(crashInfo.crashTime);
                        String fileName = String.format(Locale.getDefault(),
                                "crash_info_%s_%d.txt", crashInfo.busiType, crashTime);
                        File file = new File(CrashFiles.getCrashDir(), fileName);
                        CrashFiles.write(file, crashInfo);
                    }
                };
            }
            CrashFiles.report(crashInfo, listener);
            // Stores process and time under the key AnrReport.isDuplicateAnr reads, so the later
            // traces-file pass can skip an ANR within 5 s of this one.
            PrefUtils.save("handled_anr_head", anrInfo.processName + "---" + anrInfo.crashTime);
        } catch (Throwable e) {
            CrashLog.log("[AnrMonitor]", e);
            CrashLog.log("[AnrMonitor]", "handle anr error %s", e.getClass().toString());
        } finally {
            // Runs on every exit path, including the early returns, so the next trace event can be
            // handled.
            processing.set(0);
        }
    }

    /**
     * Synchronized on the instance, like startMonitoring, which calls it while already holding
     * that lock.
     */
    private synchronized boolean isMonitoring() {
        return observer != null;
    }

    public boolean isProcessing() {
        return processing.get() > 0;
    }

    /**
     * A second call after a successful start does nothing; if startWatching throws, observer is
     * reset to null so a later call can try again.
     */
    public synchronized void startMonitoring() {
        if (isMonitoring()) {
            CrashLog.log("[AnrMonitor]", "start when started!");
            return;
        }
        observer = new FileObserver("/data/anr/", FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                if (event == FileObserver.CLOSE_WRITE) {
                    // Only CLOSE_WRITE events on names starting with trace reach processTraceFile;
                    // path is relative to the watched directory, so it is joined with /data/anr/
                    // first.
                    if (path == null || !path.startsWith("trace")) {
                        CrashLog.log("[AnrMonitor]", "not anr file %s", String.valueOf(path));
                    } else {
                        String traceFile = "/data/anr/" + path;
                        processTraceFile(traceFile);
                    }
                }
            }
        };
        try {
            observer.startWatching();
            CrashLog.log("[AnrMonitor]", "start anr monitor!");
        } catch (Throwable e) {
            observer = null;
            CrashLog.log("[AnrMonitor]", "start anr monitor failed!");
            CrashLog.log("[AnrMonitor]", e);
        }
    }
}
