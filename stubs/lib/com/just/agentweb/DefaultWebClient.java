/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * the client AgentWeb puts before the app's: it keeps unknown schemes out of the web view and
 * shows the error layout when the main frame fails.
 */
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

public class DefaultWebClient extends MiddlewareWebClientBase {

    /** How a link to another app would be opened; the app chooses none. */
    public enum OpenOtherPageWays {}

    private final WebView webView;
    private final boolean interceptUnknownUrl;
    private final View errorView;

    DefaultWebClient(WebView webView, boolean interceptUnknownUrl, View errorView, int reloadId) {
        this.webView = webView;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.errorView = errorView;
        if (errorView != null) {
            View reload = reloadId != 0 ? errorView.findViewById(reloadId) : null;
            (reload != null ? reload : errorView).setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url) || unknown(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request) || unknown(request.getUrl().toString());
    }

    /**
     * Other schemes are only blocked here; AgentWeb's own client can hand links such as tel: or
     * intent: to other apps.
     */
    private boolean unknown(String url) {
        return interceptUnknownUrl && !url.startsWith("http:") && !url.startsWith("https:")
                && !url.startsWith("file:") && !url.startsWith("about:") && !url.startsWith("data:")
                && !url.startsWith("javascript:");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (errorView != null && request.isForMainFrame()) {
            errorView.setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, request, error);
    }
}
