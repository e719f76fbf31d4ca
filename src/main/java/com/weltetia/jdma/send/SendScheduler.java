/*
 * Calls core.prepareSend repeatedly on the core's handler thread, at a fixed interval in
 * milliseconds, with one scheduler per core.
 */
package com.weltetia.jdma.send;

import android.content.Context;

import com.weltetia.jdma.core.DbCore;

/**
 * 发送调度: asks the core for a send every interval, on the core's thread.
 */
public class SendScheduler implements Runnable {

    private static SendScheduler instance;

    private final DbCore core;

    private long interval;

    public static synchronized SendScheduler getInstance(Context context) {
        DbCore core = DbCore.getInstance(context);
        if (instance == null || instance.core != core) {
            instance = new SendScheduler(core);
        }
        return instance;
    }

    private SendScheduler(DbCore core) {
        this.core = core;
    }

    /**
     * Restarts the schedule; zero or less stops it.
     */
    public void setSendInterval(long interval) {
        this.interval = interval;
        // Removing earlier posts first keeps at most one pending run, so repeated calls never
        // stack up schedules.
        core.handler.removeCallbacks(this);
        if (interval > 0) {
            core.handler.postDelayed(this, interval);
        }
    }

    @Override
    public void run() {
        core.prepareSend();
        // Each run reposts itself with the current interval, so a new interval takes effect from
        // the next run.
        core.handler.postDelayed(this, interval);
    }
}
