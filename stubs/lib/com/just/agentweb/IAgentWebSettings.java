/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * the settings of the hosted web view.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {

    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
