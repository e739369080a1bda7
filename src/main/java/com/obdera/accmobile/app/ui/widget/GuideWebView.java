/*
 * Guide screen that inflates a layout holding an X5WebView and loads a bundled asset page into it.
 * JavaScript is enabled, and a JsBridge registered as "JavaScriptInterface" exposes
 * closeHtmlGuild, which forwards to the close listener. The web client tells the page-shown
 * listener about the first finished page load, once.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GuideWebView extends RelativeLayout {
    private X5WebView webView;
    private static String url = "file:///android_asset/acc74/index.shtml";
    private String currentUrl;
    private boolean pageShown = false;

    private Context context;

    public GuideWebView(Context context) {
        super(context);
        this.context = context;
        initView();
        initWebView();
    }

    public GuideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initWebView();
    }

    private void initView() {
        // currentUrl copies the static asset address, so each instance starts from that page.
        currentUrl = url;
        LayoutInflater.from(context).inflate(R.layout.app_guide_web_layout, this);
    }

    private void initWebView() {
        webView = ((X5WebView) findViewById(R.id.guide_x5WebView));
        webView.loadUrl(currentUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(
                new JsBridge(webView) {
                    // The annotation makes this method callable from page script through the
                    // registered bridge object.
                    @JavascriptInterface
                    public void closeHtmlGuild() {
                        // closeCallback has to be set through setGuideWebViewCallBack before the
                        // page calls this.
                        closeCallback.onCloseGuide();
                    }

                }, "JavaScriptInterface");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // pageShown flips only when a listener was present, so loads that finish before
                // setGuideWebViewShowCallBack do not use up the one-time notification.
                if (!pageShown) {
                    if (showCallback != null) {
                        showCallback.onPageShown();
                        pageShown = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this web view load every navigated link itself.
                return false;
            }
        });
    }

    public interface OnCloseGuideListener {
        public void onCloseGuide();
    }

    private OnCloseGuideListener closeCallback;

    public void setGuideWebViewCallBack(OnCloseGuideListener closeCallback) {
        this.closeCallback = closeCallback;
    }

    public interface OnPageShownListener {
        public void onPageShown();
    }

    private OnPageShownListener showCallback;

    public void setGuideWebViewShowCallBack(OnPageShownListener showCallback) {
        this.showCallback = showCallback;
    }
}
