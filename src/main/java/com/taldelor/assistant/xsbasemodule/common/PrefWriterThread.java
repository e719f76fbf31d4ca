package com.taldelor.assistant.xsbasemodule.common;

/**
 * Writes PrefStore's queued entries to its preferences off the caller's thread.
 */
class PrefWriterThread extends Thread {
    private final PrefStore store;

    PrefWriterThread(PrefStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.flushPending();
    }
}
