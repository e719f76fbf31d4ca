/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * calls a JavaScript function of the page with string arguments.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class JsAccessEntrace {

    private final WebView webView;

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        for (int i = 0; i < params.length; i++) {
            js.append(i > 0 ? "," : "").append('\'').append(params[i]).append('\'');
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }
}
