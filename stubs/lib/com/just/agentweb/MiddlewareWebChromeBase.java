/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * a WebChromeClient that hands each call on to the next client in the chain.
 */
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only these three calls reach the next client here; AgentWeb's middleware also forwards the other
 * WebChromeClient calls.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient delegate;

    void setDelegate(WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) delegate.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return delegate != null && delegate.onShowFileChooser(view, callback, params);
    }
}
