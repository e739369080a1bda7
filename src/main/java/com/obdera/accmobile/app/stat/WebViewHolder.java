/*
 * Keeps the X5WebView passed to configure, after setting its mixed-content mode, and returns it
 * from getWebView.
 */
package com.obdera.accmobile.app.stat;

import com.obdera.web.config.WebViewConfigurer;
import com.obdera.web.widget.X5WebView;

public class WebViewHolder implements WebViewConfigurer {
    private X5WebView webView;

    public X5WebView getWebView() {
        return webView;
    }

    @Override
    public void configure(X5WebView x5WebView) {
        // A null argument leaves the previously stored view unchanged.
        if (x5WebView == null) return;
        webView = x5WebView;
        // 2：兼容模式，HTTPS 页面中仅允许加载图片等被动混合内容
        webView.getSettings().setMixedContentMode(2);
    }
}
