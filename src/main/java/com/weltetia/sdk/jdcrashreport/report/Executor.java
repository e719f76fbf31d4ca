/*
 * Runs the SDK's tasks on one scheduled thread, so they never overlap and run in the order
 * submitted.
 */
package com.weltetia.sdk.jdcrashreport.report;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's one worker thread: reports and pulls run there one after another.
 */
public class Executor {

    private static final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable task) {
        service.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        // Delayed tasks share that thread, so a long task can push them back.
        service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
