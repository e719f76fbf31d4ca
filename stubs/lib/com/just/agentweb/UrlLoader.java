/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * loads or posts a url into the web view.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class UrlLoader {

    private final WebView webView;

    UrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] params) {
        webView.postUrl(url, params);
    }
}
