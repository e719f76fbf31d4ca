/*
 * Runnable that keeps a footer and a state and calls setState when run, so the change happens on
 * whichever thread runs it.
 */
package com.taldelor.assistant.xsbasemodule.view;

/**
 * Applies a state to the footer when run; LoadingFooter posts it for delayed state changes.
 */
class StateUpdater implements Runnable {
    final LoadingFooter footer;
    final LoadingFooter.State state;

    StateUpdater(LoadingFooter footer, LoadingFooter.State state) {
        this.footer = footer;
        this.state = state;
    }

    @Override
    public void run() {
        footer.setState(state);
    }
}
