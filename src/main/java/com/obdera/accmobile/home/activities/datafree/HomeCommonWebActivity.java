package com.obdera.accmobile.home.activities.datafree;

import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

/**
 * A plain web page: commwebview_url is loaded under the title commwebview_title; is_visible
 * false hides the title bar.
 */
public class HomeCommonWebActivity extends X5JSWebActivity {

    private String title;

    @Override
    protected void onSetView() {
    }

    @Override
    protected String webUrl() {
        return getIntent().getStringExtra("commwebview_url");
    }

    @Override
    public TitleBarView createTitleBar() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        title = getIntent().getStringExtra("commwebview_title");
        titleBar.setTitle(title);
        if (!getIntent().getBooleanExtra("is_visible", true)) {
            titleBar.hideView();
        }
        return titleBar;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String setTitle() {
        return title;
    }
}
