/*
 * Prefixes the key with weex_page_ and reads that setting, so key apps reads weex_page_apps and
 * defaults to empty.
 */
package com.taldelor.assistant.common.config;

import android.content.Context;

/**
 * The Weex page URLs by page key (contract, apps, work_p, audits, opening): the setting
 * weex_page_&lt;key&gt;; empty for a key with no setting.
 */
public final class ServerUrlResolver {

    private ServerUrlResolver() {
    }

    public static String getUrl(Context context, String key) {
        return AppSettings.get(context, "weex_page_" + key, "");
    }
}
