/*
 * The crash SDK is run against the test collector server. ANR traces are read from a file named by
 * a system property and parsed into a report, while Java crashes go through DefaultCrashReporter.
 * A listener records each callback as a string such as "end:0:ok:anr", so the tests wait for and
 * compare exact sequences. The ANR test depends on order: a failed upload leaves the trace file
 * saved, a second plain report of the same trace sends nothing, and only the listener-driven
 * report uploads it and deletes the file. The last test checks the interval UvStrategyTask stores
 * in the jdcrashreport preferences.
 */
package com.weltetia.sdk.jdcrashreport.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.taldelor.assistant.workplatform.WorkbenchTest;
import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.JDCrashReportListener;
import com.weltetia.sdk.jdcrashreport.common.CrashInfo;
import com.weltetia.sdk.jdcrashreport.crash.anr.AnrReport;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Collector;
import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J23: ANR traces and crashes through the crash SDK to the collector; the UV interval pull. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Restores the service, push and collector system properties after this class, since these
     * tests point them at local servers.
     */
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * The trace holds three threads. The parse must take the process name from "Cmd line", take
     * main's first frame as crashLine, keep the Runnable "worker" thread in crashStack and drop
     * the Waiting "pool-1" thread.
     */
    private static final String TRACE = "----- pid 4321 at 2024-05-01 10:20:30 -----\n"
            + "Cmd line: com.taldelor.assistant\n\n"
            + "\"main\" prio=5 tid=1 Blocked\n"
            + "  | group=\"main\" sCount=1\n"
            + "  at com.taldelor.assistant.home.MainActivity.onCreate(MainActivity.java:120)\n"
            + "  at android.app.Activity.performCreate(Activity.java:7000)\n\n"
            + "\"pool-1\" prio=5 tid=12 Waiting\n"
            + "  at java.lang.Object.wait(Native Method)\n\n"
            + "\"worker\" prio=5 tid=13 Runnable\n"
            + "  at com.taldelor.assistant.Worker.run(Worker.java:5)\n\n"
            + "----- end 4321 -----\n";

    /**
     * Synchronized because the listener is called from the SDK's threads while the test thread
     * polls and reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private final JDCrashReportListener recorder = new JDCrashReportListener() {
        @Override
        public void onStart(CrashInfo crashInfo) {
            // A null CrashInfo is recorded as "start:null", which the no-trace test expects.
            events.add("start:" + (crashInfo == null ? null : crashInfo.busiType));
        }

        @Override
        public void onEnd(int process, String msg, CrashInfo crashInfo) {
            events.add("end:" + process + ":" + msg + ":" + (crashInfo == null ? null : crashInfo.busiType));
        }

        @Override
        public void onError(int process, String msg, CrashInfo crashInfo) {
            events.add("error:" + process + ":" + crashInfo.busiType);
        }
    };

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        Collector.reset();
    }

    private static File[] anrFiles() {
        // Saved ANR reports are the files in the crash dir whose names begin crash_info_anr_.
        return CrashFiles.getCrashDir().listFiles((dir, name) -> name.startsWith("crash_info_anr_"));
    }

    private static String field(JsonObject json, String key) {
        return json.get(key).getAsString();
    }

    @Test
    public void traceKeptOnFailureSuppressedAsDuplicateThenReportedAndDeleted() throws Exception {
        // A short path: system property values are limited to 91 bytes.
        File trace = File.createTempFile("traces", ".txt");
        trace.deleteOnExit();
        try (FileWriter out = new FileWriter(trace)) {
            out.write(TRACE);
        }
        // The SDK reads the trace path from this property, so the test's file is the trace being
        // reported.
        ShadowSystemProperties.override("dalvik.vm.stack-trace-file", trace.getPath());
        // With the collector failing, the report cannot be sent and must be kept as exactly one
        // saved file.
        Collector.crashDown = true;
        AnrReport.reportAnrIfEnabled();
        WorkbenchTest.waitFor(() -> anrFiles().length == 1);

        Collector.crashDown = false;
        // Same trace again with the collector working: it must be treated as a duplicate and
        // nothing is sent.
        AnrReport.reportAnrIfEnabled();
        CountDownLatch barrier = new CountDownLatch(1);
        // The barrier runs on the SDK's executor one second past the ANR delay, so a delayed send,
        // if there were one, would have happened by the time the collector is checked.
        Executor.executeDelayed(barrier::countDown, AppInfo.getAnrDelay() + 1000);
        assertTrue(barrier.await(10, TimeUnit.SECONDS));
        assertTrue(Collector.crashes().isEmpty());

        // The listener path does send the kept trace. It must report start then end with code 0,
        // and afterwards no saved ANR file may remain.
        AnrReport.reportAnrWithListener(recorder);
        WorkbenchTest.waitFor(() -> events.contains("end:0:ok:anr"));
        assertEquals("start:anr", events.get(0));
        JsonObject anr = Collector.crashes().get(0);
        assertEquals("anr", field(anr, "busiType"));
        assertEquals("com.taldelor.assistant", field(anr, "processName"));
        assertEquals("com.taldelor.assistant.home.MainActivity.onCreate(MainActivity.java:120)", field(anr, "crashLine"));
        assertTrue(field(anr, "crashStack").contains("\"worker\""));
        assertFalse(field(anr, "crashStack").contains("\"pool-1\""));
        assertEquals(0, anrFiles().length);
    }

    @Test
    public void withoutATraceTheListenerHearsNothing() throws Exception {
        // No trace is available here, so the listener gets a null start and an end with code -1
        // and message "nothing".
        AnrReport.reportAnrWithListener(recorder);
        WorkbenchTest.waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("start:null", "end:-1:nothing:null"), events);
    }

    @Test
    public void crashReportEndsOnCodeZeroAndErrorsWhenTheCollectorFails() throws Exception {
        CrashInfo info = new CrashInfo();
        info.busiType = "crash";
        info.crashType = "java.lang.IllegalStateException";
        // A successful send ends with code 0. The request body carries the crash fields at top
        // level and the functionId, client version and build under "params".
        DefaultCrashReporter.report(info, recorder);
        WorkbenchTest.waitFor(() -> events.contains("end:0:ok:crash"));
        JsonObject sent = Collector.crashes().get(0);
        assertEquals("java.lang.IllegalStateException", field(sent, "crashType"));
        JsonObject params = sent.getAsJsonObject("params");
        assertEquals("crashReport", field(params, "functionId"));
        assertEquals("1.5.0", field(params, "clientVersion"));
        assertEquals("150", field(params, "build"));

        // When the collector fails, the same report must end in onError with process -1.
        Collector.crashDown = true;
        DefaultCrashReporter.report(info, recorder);
        WorkbenchTest.waitFor(() -> events.contains("error:-1:crash"));
    }

    @Test
    public void uvStrategyStoresThePulledRateOrFiveMinutes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jdcrashreport", Context.MODE_PRIVATE);
        // The first pull stores the collector's answer, 600 000 ms. Once reportRate is nulled, the
        // next pull must fall back to 300 000 ms, five minutes.
        UvStrategyTask.start();
        WorkbenchTest.waitFor(() -> prefs.getLong("UV_STRATEGY", 0) == 600_000L);
        Collector.reportRate = null;
        UvStrategyTask.start();
        WorkbenchTest.waitFor(() -> prefs.getLong("UV_STRATEGY", 0) == 300_000L);
    }
}
