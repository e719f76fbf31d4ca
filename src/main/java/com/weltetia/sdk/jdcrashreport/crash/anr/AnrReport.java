/*
 * Converts ANR data into CrashInfo reports and reports the ANR left in the system traces file.
 * reportAnrIfEnabled and reportAnrWithListener both go through readLastAnr. readLastAnr finds the
 * traces path, parses the entry for this process with TraceParser and turns it into an AnrInfo
 * with toAnrInfo. toCrashInfo then maps that AnrInfo onto a CrashInfo for CrashFiles.report, and
 * AnrMonitor uses toCrashInfo and extractCrashLine for ANRs it catches live. A preference entry of
 * process name and time, shared with AnrMonitor, lets isDuplicateAnr skip an ANR already reported.
 */
package com.weltetia.sdk.jdcrashreport.crash.anr;

import android.os.Process;
import android.text.TextUtils;

import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.JDCrashReportListener;
import com.weltetia.sdk.jdcrashreport.common.CrashInfo;
import com.weltetia.sdk.jdcrashreport.report.CrashFiles;
import com.weltetia.sdk.jdcrashreport.report.CrashLog;
import com.weltetia.sdk.jdcrashreport.report.Executor;
import com.weltetia.sdk.jdcrashreport.report.FileUtils;
import com.weltetia.sdk.jdcrashreport.report.PrefUtils;
import com.weltetia.sdk.jdcrashreport.report.SystemUtils;
import com.weltetia.sdk.jdcrashreport.report.TimeUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于anr 错误的上报
 */
public class AnrReport {

    /**
     * Returns null only for a null info. When clearCurrentPageInfo is true, the current page, page
     * and system log fields are emptied; the traces-file paths pass true and AnrMonitor passes
     * false.
     */
    static CrashInfo toCrashInfo(AnrInfo info, boolean clearCurrentPageInfo) {
        if (info == null) {
            return null;
        }
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.msgType = "2";
        crashInfo.busiType = "anr";
        crashInfo.crashTime = TimeUtils.formatTime(new Date(info.crashTime));
        crashInfo.crashStack = info.crashStack;
        crashInfo.crashType = info.crashType;
        crashInfo.crashLine = info.crashLine;
        // The per-thread map is left empty; the thread stacks travel inside crashStack.
        crashInfo.allThreadStack = new HashMap<>();
        crashInfo.processName = info.processName;
        String packageName = AppInfo.getContext().getPackageName();
        // isForeground is "true" only when the process name equals the package name, and the same
        // string is copied into feedback.
        crashInfo.isForeground = String.valueOf(crashInfo.processName.equals(packageName));
        crashInfo.feedback.put("isForegroundRunning", crashInfo.isForeground);
        if (clearCurrentPageInfo) {
            crashInfo.currentPageInfo = "";
            crashInfo.pageInfo = "";
            crashInfo.sysLog = "";
        }
        if (CrashLog.DEBUG) {
            CrashLog.log("[AnrReport]", "info.anrCrashLine is " + crashInfo.crashLine);
        }
        return crashInfo;
    }

    /**
     * Returns null when there is no entry, no process name or no stacks, or when the time is
     * within 2000 ms of TraceParser.startTime. Otherwise it builds a pid header, then the main
     * thread, then the other threads, filtered the same way as in AnrMonitor. Each stacks value is
     * a pair joined as [0] + [1].
     */
    static AnrInfo toAnrInfo(TraceParser.TraceEntry traceEntry) {
        if (traceEntry == null) {
            return null;
        }
        if (TextUtils.isEmpty(traceEntry.processName)) {
            return null; //anr 进程没找到
        }
        if (traceEntry.stacks == null || traceEntry.stacks.isEmpty()) {
            return null; //没有捞到anr stacks
        }
        if (Math.abs(traceEntry.time - TraceParser.startTime) < 2000) {
            return null;
        }
        AnrInfo info = new AnrInfo();
        info.processName = traceEntry.processName;
        info.crashTime = traceEntry.time;

        StringBuilder builder = new StringBuilder();
        builder.append("----- pid ")
                .append(traceEntry.pid).append(" at ")
                .append(TimeUtils.formatTime(traceEntry.time))
                .append(" -----\n");

        String[] value = traceEntry.stacks.get("main");
        if (value != null) {
            builder.append(value[0]).append(value[1]).append("\n");
            // Removing main changes the entry's own map, so the loop below skips that thread.
            traceEntry.stacks.remove("main");
            info.crashLine = extractCrashLine(builder.toString());
        }
        for (Map.Entry<String, String[]> item : traceEntry.stacks.entrySet()) {
            String[] states = item.getValue();
            String threadStack = states[0] + states[1];
            List<Pattern> patternList = AppInfo.getAnrFilterPatterns();
            if (patternList == null || patternList.size() <= 0) {
                if (threadStack.contains(AppInfo.getContext().getPackageName())) {
                    builder.append(threadStack).append("\n");
                }
            } else {
                for (Pattern pattern : patternList) {
                    Matcher matcher = pattern.matcher(threadStack);
                    if (matcher.find()) {
                        builder.append(threadStack).append("\n");
                        break;
                    }
                }
            }
        }
        info.crashStack = builder.toString();
        info.longMsg = "";
        // crashType is the process name and longMsg is empty here, unlike the AnrMonitor path,
        // which takes both from ActivityManager.
        info.crashType = info.processName;
        info.filePath = new File(CrashFiles.getCrashDir(),
                "crash_info_anr_" + info.crashTime + ".txt").getAbsolutePath();
        return info;
    }

    /**
     * Picks the crash line: the first text shaped like a qualified call with parentheses, e.g.
     * com.app.Foo.run(Foo.java:12) out of "  at com.app.Foo.run(Foo.java:12)", or else the stack's
     * first line. When filter patterns are set, the first match of the first pattern that matches
     * anywhere in the stack is returned instead; if no pattern matches, that fallback is returned.
     * Null or empty input gives an empty string.
     */
    static String extractCrashLine(String threadStack) {
        if (TextUtils.isEmpty(threadStack)) {
            return "";
        }
        Pattern pattern = Pattern.compile("(\\S+\\.)+\\S+\\(.*\\)");
        Matcher matcher = pattern.matcher(threadStack);
        String crashLine = matcher.find() ? matcher.group() : "";
        String[] lines = threadStack.split("\n");
        String first = lines[0];
        crashLine = TextUtils.isEmpty(crashLine) ? first : crashLine;
        List<Pattern> patternList = AppInfo.getAnrFilterPatterns();
        if (patternList == null || patternList.size() <= 0) {
            return crashLine;
        } else {
            for (Pattern customPattern : patternList) {
                Matcher customMatcher = customPattern.matcher(threadStack);
                // The line loop only repeats find, and the first success returns at once.
                for (String ignored : lines) {
                    if (customMatcher.find()) {
                        crashLine = customMatcher.group();
                        return crashLine;
                    }
                }
            }
            return crashLine;
        }
    }

    /**
     * 满足条件时，异步读取traces文件中的ANR并上报
     */
    public static void reportAnrIfEnabled() {
        // Nothing is scheduled when ANR reporting is disabled for this context.
        if (SystemUtils.isAnrEnabled(AppInfo.getContext())) {
            reportAnrOnce();
        }
    }

    /**
     * 当存在旧的ANR信息时，读取并上报一次
     */
    public static void reportAnrWithListener(final JDCrashReportListener listener) {
        if (listener == null) {
            return;
        }
        // Runs off the caller's thread. When no ANR is found, the listener still gets
        // onStart(null) and then onEnd(-1, "nothing", null). This path neither reads nor updates
        // the duplicate record.
        Executor.execute(new Runnable() {
            @Override
            public void run() {
                CrashInfo info = toCrashInfo(readLastAnr(), true);
                if (info == null) {
                    listener.onStart(null);
                    listener.onEnd(-1, "nothing", null);
                    return;
                }
                // The wrapper deletes the cached crash_info_anr_<time>.txt before forwarding
                // onEnd; onStart and onError are passed straight through.
                CrashFiles.report(info, new JDCrashReportListener() {
                    @Override
                    public void onStart(CrashInfo crashInfo) {
                        listener.onStart(crashInfo);
                    }

                    @Override
                    public void onEnd(int process, String msg, CrashInfo crashInfo) {
                        long crashTime = TimeUtils.parseTime(crashInfo.crashTime);
                        String fileName = String.format(Locale.getDefault(),
                                "crash_info_%s_%d.txt", crashInfo.busiType, crashTime);
                        File file = new File(CrashFiles.getCrashDir(), fileName);
                        FileUtils.delete(file);
                        listener.onEnd(process, msg, crashInfo);
                    }

                    @Override
                    public void onError(int process, String msg, CrashInfo crashInfo) {
                        listener.onError(process, msg, crashInfo);
                    }
                });
            }
        });
    }

    private static final String SP_KEY_ANR = "handled_anr_head";

    /**
     * An ANR counts as a duplicate when it has the same process name and a time within 5000 ms of
     * the stored head; e.g. a stored com.app---1000 and a new crashTime of 4000 differ by 3000, so
     * the result is true. The finally block stores this ANR's head on every outcome. A stored
     * value that cannot be split or parsed gives false.
     */
    private static boolean isDuplicateAnr(AnrInfo info) {
        // The default process---0 keeps the split below valid when nothing has been stored yet.
        String lastHead = PrefUtils.load(SP_KEY_ANR, "process---0");
        String anrHead = info.processName + "---" + info.crashTime;
        try {
            String lastAnrName = lastHead.split("---")[0];
            String time = lastHead.split("---")[1];
            if (!info.processName.equals(lastAnrName)) {
                return false;
            } else {
                long lastAnrTime = Long.parseLong(time);
                if (Math.abs(lastAnrTime - info.crashTime) > 1000 * 5) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable e){
            if (CrashLog.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            PrefUtils.save(SP_KEY_ANR, anrHead);
        }
        return false;

    }

    /**
     * Reads dalvik.vm.stack-trace-file through reflection on android.os.SystemProperties; get is
     * static, hence the null receiver. The fixed path is used when the property is unset or
     * reflection throws.
     */
    private static String getTracesPath() {
        try {
            Class systemPropertiesClazz = Class.forName("android.os.SystemProperties");

            Method method = systemPropertiesClazz.getDeclaredMethod("get", String.class);
            String dataDir = (String) method.invoke(null, "dalvik.vm.stack-trace-file");
            CrashLog.log("getTracesPath", dataDir);
            if (!TextUtils.isEmpty(dataDir)) {
                return dataDir;
            }

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                ClassNotFoundException e) {
            CrashLog.log("traces", e);
        }
        return "/data/anr/traces.txt";
    }

    private static AnrInfo readLastAnr() {
        String path = getTracesPath();
        File file = new File(path);
        // A missing file, a directory or a file over 10 MB (10485760 bytes) gives null, so nothing
        // is reported.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        if (file.length() > (10 * 1024 * 1024)) {
            // 不处理10M以上的文件
            return null;
        }
        // Only the entry for the current process is parsed from the traces file.
        String processName = SystemUtils.getProcessName(Process.myPid());
        TraceParser.TraceEntry traceEntry = TraceParser.parseTrace(processName, file.getAbsolutePath());
        return toAnrInfo(traceEntry);
    }

    /**
     * Runs on Executor after AppInfo.getAnrDelay(). The duplicate check runs before the report is
     * built and records this ANR as handled.
     */
    private static void reportAnrOnce() {
        Executor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                AnrInfo info = readLastAnr();
                if (info == null) {
                    return;
                }
                // AnrMonitor writes the same preference key, so an ANR it already reported with a
                // time within 5 s is skipped here.
                if (isDuplicateAnr(info)) {
                    return;
                }
                CrashInfo crashInfo = toCrashInfo(info, true);
                if (crashInfo == null) {
                    return;
                }
                JDCrashReportListener listener = AppInfo.getCrashListener();
                if (listener == null) {
                    // Same default as in AnrMonitor: it deletes the cached file on success and
                    // writes the CrashInfo to it on error.
                    listener = new JDCrashReportListener() {
                        @Override
                        public void onStart(CrashInfo crashInfo) {
                            // ignore
                        }

                        @Override
                        public void onEnd(int process, String msg, CrashInfo crashInfo) {
                            long crashTime = TimeUtils.parseTime(crashInfo.crashTime);
                            String fileName = String.format(Locale.getDefault(),
                                    "crash_info_%s_%d.txt", crashInfo.busiType, crashTime);
                            File file = new File(CrashFiles.getCrashDir(), fileName);
                            FileUtils.delete(file);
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
            }
        }, AppInfo.getAnrDelay());
    }
}
