/*
 * Scans a traces file line by line and returns the first process block that matches, as a
 * TraceEntry with its pid, name, dump time and each thread's header and frames. A header line
 * starts a new entry. The Cmd line names it or, on a mismatch, drops it, and the end line returns
 * it. Lines outside a kept block are skipped.
 */
package com.weltetia.sdk.jdcrashreport.crash.anr;

import com.weltetia.sdk.jdcrashreport.report.CrashLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an Android traces file: blocks from "----- pid N at yyyy-MM-dd HH:mm:ss -----" to
 * "----- end N -----", each with a "Cmd line:" (the process name) and its threads, a thread being
 * a quoted-name header line followed by its frames.
 */
public class TraceParser {

    /** When the SDK was loaded, in ms. */
    public static final long startTime = System.currentTimeMillis();

    /**
     * Group 1 is the pid and group 2 the time to the second; \S* lets extra characters attached to
     * the time, such as a fraction, still match.
     */
    private static final Pattern HEAD = Pattern.compile("----- pid (\\d+) at (\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)\\S* -----");
    /**
     * Any line starting with a double quote is a thread header. Group 1 is the text up to the last
     * quote on that line.
     */
    private static final Pattern THREAD = Pattern.compile("\"(.+)\".*");

    public static class TraceEntry {
        public int pid;
        public String processName;
        /** The dump time in ms, -1 when unknown. */
        public long time = -1;
        /** Thread name to {header line, frames}. */
        public Map<String, String[]> stacks = new LinkedHashMap<>();
    }

    /**
     * The first process in the file; null when there is none.
     */
    public static TraceEntry parseTrace(String path) {
        return parseTrace(null, path);
    }

    /**
     * The first process named processName (any when null); null when there is none.
     */
    public static TraceEntry parseTrace(String processName, String path) {
        TraceEntry entry = null;
        String thread = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher head = HEAD.matcher(line);
                Matcher name = THREAD.matcher(line);
                if (head.matches()) {
                    entry = new TraceEntry();
                    entry.pid = Integer.parseInt(head.group(1));
                    entry.time = parseTime(head.group(2));
                    // A new block forgets the current thread so no lines are added to the previous
                    // entry.
                    thread = null;
                } else if (entry == null) {
                    continue;
                } else if (line.startsWith("Cmd line:")) {
                    entry.processName = line.substring("Cmd line:".length()).trim();
                    if (processName != null && !processName.equals(entry.processName)) {
                        // With the entry dropped, every later line is skipped until the next
                        // header, so a non-matching block is passed over whole.
                        entry = null;
                    }
                } else if (line.startsWith("----- end")) {
                    return entry;
                } else if (name.matches()) {
                    thread = name.group(1);
                    // Index 0 holds the header line and index 1 collects the frames; a repeated
                    // thread name starts over.
                    entry.stacks.put(thread, new String[]{line + "\n", ""});
                } else if (thread != null) {
                    String[] stack = entry.stacks.get(thread);
                    // Every other line inside a thread, blank ones included, is appended to its
                    // frames.
                    stack[1] = stack[1] + line + "\n";
                }
            }
        } catch (IOException e) {
            CrashLog.log("[TraceParser]", e);
        }
        // Reached when the file ends without an end line or after an IOException. It returns the
        // block in progress, possibly partial, or null.
        return entry;
    }

    private static long parseTime(String time) {
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
