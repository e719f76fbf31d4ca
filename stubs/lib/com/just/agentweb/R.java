/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * its resource ids. The error page layout lives in the app's res (aapt makes no R for this package).
 */
package com.just.agentweb;

public final class R {
    public static final class layout {
        public static final int agentweb_error_page = com.taldelor.assistant.R.layout.agentweb_error_page;
    }
}
