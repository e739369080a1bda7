/*
 * Shows a fixed book-activation web page with a fixed title. The close button finishes the
 * activity, and the back button steps through web history before falling back to normal back
 * handling.
 */
package com.obdera.accmobile.personal.activity;

import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class BookH5Activity extends X5JSWebActivity {
    @Override
    public TitleBarView createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        return "http://m.portal.example/m_member/mxcz/mxcz.shtm";
    }

    @Override
    protected void onSetView() {
        // Unlike AccountWebActivity, no WebChromeClient is set here, so this title is never
        // replaced by the page title.
        titleBar.getTitle_text().setText("图书激活");
        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // Empty bridge subclass, so page scripts get only what JsBridge itself provides.
        jsInterface = new JsBridge(webView) {
        };
    }
}
