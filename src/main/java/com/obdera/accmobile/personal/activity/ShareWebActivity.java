/*
 * Web page activity whose URL comes from the "webUrl" intent extra, and which reloads its page
 * whenever an EventBus event tagged "ShareWebActivity" arrives; registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShareWebActivity extends X5JSWebActivity {
    /**
     * Cached on each webUrl() call; it keeps its last value, initially null, when the intent is
     * null.
     */
    private String webUrl;
    private com.obdera.accmobile.app.ui.widget.TitleBarView titleBar9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(ShareWebActivity.this);
    }

    @Override
    public TitleBarView createTitleBar() {
        // The title bar starts with empty text and setTitle returns null, so no title is supplied
        // here.
        titleBar9 = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        titleBar9.getTitle_text().setText("");

        return titleBar9;
    }

    /**
     * Runs for events posted with this tag; the String payload is ignored, and the null check
     * covers a missing web view.
     */
    @Subscriber(tag = "ShareWebActivity")
    private void reloadWebView(String tag) {
        if (webView != null) {
            webView.reload();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(ShareWebActivity.this);
    }

    @Override
    @JavascriptInterface
    protected void setJSFunction() {

        // Anonymous subclass with an empty body, so the bridge keeps JsBridge's behaviour
        // unchanged.
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected void onSetView() {

    }

    @Override
    protected String webUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("webUrl");
        }
        return webUrl;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

}
