/*
 * X5 web activity that opens a URL left pending in UserSession. It shows the app title bar and an
 * empty title, and exposes a plain JsBridge as "JavaScriptInterface". onSetView takes the pending
 * URL and clears both the pending URL and the pending title, so the same link is not picked up
 * again. webUrl returns that URL, or an empty string when none was pending.
 */
package com.obdera.accmobile.app.ui;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class WebJumpAppWebActivity extends X5JSWebActivity {
    private String url = "";

    @Override
    protected void setJSFunction() {
        // The anonymous subclass adds no methods, so the page can reach only what JsBridge itself
        // exposes.
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected void onSetView() {
        if (!TextUtils.isEmpty(UserSession.getPendingUrl())) {
            url = UserSession.getPendingUrl();
            UserSession.setPendingUrl("");
            UserSession.setPendingTitle("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
