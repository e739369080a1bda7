/*
 * Single hook through which the app adjusts each X5WebView passed to WebEnvironment.attach.
 */
package com.obdera.web.config;

import com.obdera.web.widget.X5WebView;

/**
 * Set up by the app (WebEnvironment.setHelper) to adjust every X5WebView that a web screen creates.
 */
public interface WebViewConfigurer {
    void configure(X5WebView webView);
}
