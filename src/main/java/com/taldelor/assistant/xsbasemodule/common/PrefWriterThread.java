/*
 * Loop that calls PrefStore.flushPending every 50 ms until the thread is interrupted.
 */
package com.taldelor.assistant.xsbasemodule.common;

/**
 * Writes PrefStore's queued entries to its preferences off the caller's thread. It stays alive:
 * PrefStore attaches entries queued later to a live writer, so a writer that ended after one pass
 * would leave the entries queued during that pass unwritten.
 */
class PrefWriterThread extends Thread {
    private final PrefStore store;

    PrefWriterThread(PrefStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            // Only an interrupt ends the loop. One that arrives during flushPending makes the next
            // sleep throw at once.
            while (true) {
                store.flushPending();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
