/*
 * One method takes an X5 WebView and a URL and returns a boolean.
 */
package com.obdera.web.bridge;

import com.tencent.smtt.sdk.WebView;

/**
 * 
 * URL拦截
 */
public interface UrlInterceptor {
	boolean shouldOverrideUrl(WebView view, String url);
}
