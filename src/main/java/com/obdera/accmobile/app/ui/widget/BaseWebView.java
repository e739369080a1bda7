/*
 * WebView that enables JavaScript and registers a JsBridge named "JavaScriptInterface" from every
 * constructor. Both loadUrl overloads pass the URL through UrlHelper.processUrl before the
 * platform loads it.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.web.bridge.JsBridge;
import com.obdera.web.url.UrlHelper;

import java.util.Map;

/**
 * 启用JS交互能力的WebView
 */
public class BaseWebView extends WebView {
	@SuppressWarnings("unused")
	private static final String TAG = "BaseWebView";

	public BaseWebView(Context context) {
		super(context);
		setJsInterface();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setJsInterface();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setJsInterface();
	}

	@TargetApi(21)
	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr,
					   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setJsInterface();
	}

	/**
	 * Typed overload for JsBridge objects; it hands the bridge straight to the platform's
	 * registration under the given name.
	 */
	public void addJavascriptInterface(JsBridge jsInterface, String name) {
		super.addJavascriptInterface(jsInterface, name);
	}


	@Override
	public void addJavascriptInterface(Object jsInterface, String name) {
		super.addJavascriptInterface(jsInterface, name);
	}

	@Override
	public void loadUrl(String url) {
		// Both loadUrl overloads rewrite the URL first, so pages loaded with extra headers go
		// through the same processing.
		url = UrlHelper.processUrl(url);
		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		url = UrlHelper.processUrl(url);
		super.loadUrl(url, additionalHttpHeaders);
	}

	public void setJsInterface() {
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// The argument is an anonymous JsBridge subclass, so Java overload resolution selects the
		// JsBridge overload.
		this.addJavascriptInterface(
				new JsBridge(this) {

				}, "JavaScriptInterface");
	}
}
