/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry): hosts an
 * android.webkit.WebView in the given parent, with the members the app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {

    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final IAgentWebSettings<?> settings;
    private final WebLifeCycle webLifeCycle;
    private final UrlLoader urlLoader;
    private final JsAccessEntrace jsAccessEntrace;

    private AgentWeb(Builder b) {
        Activity activity = b.activity;
        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = null;
        if (b.indicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (b.indicatorColor != -1) {
                indicator.getProgressDrawable().setTint(b.indicatorColor);
            }
            // The given height is used as pixels here, whereas AgentWeb's useDefaultIndicator
            // takes it in dp. Only the unset default of 3 is scaled by density.
            int height = b.indicatorHeight != -1 ? b.indicatorHeight
                    : (int) (3 * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        View errorView = b.errorLayout != 0 ? activity.getLayoutInflater().inflate(b.errorLayout, frame, false) : null;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            frame.addView(errorView);
        }
        b.parent.addView(frame, b.layoutParams);

        settings = b.settings != null ? b.settings : AbsAgentWebSettings.getInstance();
        settings.toSetting(webView);

        DefaultWebClient client = new DefaultWebClient(webView, b.interceptUnknownUrl, errorView, b.reloadId);
        client.setDelegate(b.webViewClient);
        if (b.middlewareClient != null) {
            b.middlewareClient.setDelegate(client);
            webView.setWebViewClient(b.middlewareClient);
        } else {
            webView.setWebViewClient(client);
        }
        final ProgressBar progress = indicator;
        MiddlewareWebChromeBase chrome = new MiddlewareWebChromeBase() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        chrome.setDelegate(b.webChromeClient);
        if (b.middlewareChrome != null) {
            b.middlewareChrome.setDelegate(chrome);
            webView.setWebChromeClient(b.middlewareChrome);
        } else {
            webView.setWebChromeClient(chrome);
        }
        webLifeCycle = new WebLifeCycle(webView);
        urlLoader = new UrlLoader(webView);
        jsAccessEntrace = new JsAccessEntrace(webView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public IAgentWebSettings<?> getAgentWebSettings() {
        return settings;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        // Only the web view's cache is cleared; AgentWeb's own clearWebCache also clears history
        // and its cache directories.
        webView.clearCache(true);
    }

    /** Collects the options; createAgentWeb() builds the web view, go(url) loads the page. */
    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = -1;
        private int indicatorHeight = -1;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private boolean interceptUnknownUrl;
        private MiddlewareWebChromeBase middlewareChrome;
        private MiddlewareWebClientBase middlewareClient;
        private IAgentWebSettings<?> settings;
        private int errorLayout;
        private int reloadId;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator(int color, int height) {
            indicator = true;
            indicatorColor = color;
            indicatorHeight = height;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** The app passes no interceptor: permission requests take the web view's default. */
        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** The app passes no layout of its own: the plain web view is used. */
        public Builder setWebLayout(IWebLayout<?, ?> webLayout) {
            return this;
        }

        /** The app passes no UI controller. */
        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        /** URLs with a scheme the web view cannot load are not loaded. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        /** The app passes no way: other apps are not opened from the page. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            middlewareChrome = middleware;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            middlewareClient = middleware;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        /** Layout shown over the page when the main frame fails; a tap on reloadId (0: anywhere) reloads. */
        public Builder setMainFrameErrorView(int layoutRes, int reloadId) {
            errorLayout = layoutRes;
            this.reloadId = reloadId;
            return this;
        }

        /** Only the strict check is asked for: pages reach only @JavascriptInterface methods. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        /** Loads the url; null or empty loads nothing (the page may be posted instead). */
        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.urlLoader.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
