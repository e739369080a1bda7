/*
 * Base listener with empty default bodies, so subclasses override only the events they need. The
 * two onReceivedError overloads carry the same kind of event, one in the older code, description
 * and URL form and one in the request and error form. A subclass that wants every error should
 * override both.
 */
package com.obdera.web.client;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

/**
 * Page events that a web screen passes on from its view and chrome clients; override what is needed.
 */
public abstract class PageListener {

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
    }

    public void onUrlLoading(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedTitle(String title) {
    }
}
