/*
 * Static holder for one process-wide configurer: the last setHelper call wins, and setHelper(null)
 * turns configuration off. attach does nothing when either the configurer or the view is null.
 */
package com.obdera.web.core;

import com.obdera.web.config.WebViewConfigurer;
import com.obdera.web.widget.X5WebView;

/**
 * Holds the app's WebViewConfigurer and applies it to each web view that a web screen attaches.
 */
public class WebEnvironment {

    private static WebViewConfigurer helper;

    public static void setHelper(WebViewConfigurer configurer) {
        helper = configurer;
    }

    /**
     * Without a configurer the web view keeps the settings X5WebView gave it.
     */
    public static void attach(X5WebView webView) {
        if (helper != null && webView != null) {
            helper.configure(webView);
        }
    }
}
