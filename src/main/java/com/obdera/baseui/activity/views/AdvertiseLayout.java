/*
 * Overlay that puts a full-screen, transparent WebView on top of an activity. showAdvertise takes
 * the decor view's first child, puts this layout in its place, moves that child inside this layout
 * and then adds a WebView that loads the url above it. removeAdvertise removes only the WebView,
 * and the moved content stays inside this layout.
 */
package com.obdera.baseui.activity.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AdvertiseLayout extends FrameLayout {

	private String url;
	WebView webView;
	ViewGroup decorView;
	private Context context;

	public AdvertiseLayout(Context context, String url) {

		this(context, null, url);
	}

	public AdvertiseLayout(Context context, AttributeSet attrs, String url) {

		this(context, attrs, 0, url);
	}

	public AdvertiseLayout(Context context, AttributeSet attrs, int defStyle,
			String url) {

		super(context, attrs, defStyle);
		this.context = context;
		this.url = url;

	}

	/**
	 * 显示广告页面，将广告的布局添加到根布局最上方
	 */
	public void showAdvertise() {

		// The context must be an Activity, or this cast throws ClassCastException.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		View decorChild = decorView.getChildAt(0);
		this.setBackgroundColor(Color.TRANSPARENT);
		// Prevents a second call from reparenting the content again, though a new WebView is still
		// created and added each time.
		if (decorChild != this) {
			decorView.removeView(decorChild);
			decorView.addView(this);
			addView(decorChild);
		}
		webView = new WebView(context);
		// MATCH_PARENT both ways, so the page covers the whole screen.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = webView.getSettings();
		// Cached resources are used whenever present, even if expired; otherwise the network is
		// used.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning false keeps link navigation inside this WebView instead of handing it
				// to another app.
				return false;
			}

		});
		this.addView(webView);
	}

	/**
	 * 移除广告页面
	 */
	public void removeAdvertise() {

		// Only the most recently created WebView is referenced, so only that one is removed.
		if (webView != null)
			removeView(webView);
	}
}
