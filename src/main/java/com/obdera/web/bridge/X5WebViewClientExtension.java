/*
 * Subclass of the proxy client extension that overrides nothing, so every kernel callback falls
 * through to the proxy's own behaviour.
 */
package com.obdera.web.bridge;

import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * The X5 kernel's extra page callbacks for one X5WebView; the kernel's defaults apply.
 */
public class X5WebViewClientExtension extends ProxyWebViewClientExtension {
    public X5WebViewClientExtension(X5WebView webView) {
    }
}
