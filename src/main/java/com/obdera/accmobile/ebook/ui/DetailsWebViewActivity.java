/*
 * Opens a web page in the X5 JS web activity, reading the page address and title from the "url"
 * and "title" extras in onSetView. webUrl and setTitle return those values, jsFunction returns the
 * bridge name "JavaScriptInterface", and setJSFunction installs a JsBridge on webView.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class DetailsWebViewActivity extends X5JSWebActivity {
    private String url;
    private CommonTitleBar titleBarView;
    private String title;
    private Context context;


    @Override
    protected void onSetView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    public TitleBarView createTitleBar() {
        context = this;
        titleBarView = new CommonTitleBar(context);
        return titleBarView;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        initJsInterface();
    }

    @Override
    protected String webUrl() {
        return url;
    }

    private void initJsInterface() {
        // The anonymous subclass has an empty body, so the bridge offers only what JsBridge itself
        // defines.
        jsInterface = new JsBridge(webView) {

        };
    }
}
