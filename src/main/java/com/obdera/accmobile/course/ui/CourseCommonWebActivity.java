/*
 * Opens a given URL under a given title in the shared X5 web activity, with a close button that
 * ends the screen. launch packs the url and title into the intent, and onSetView copies them into
 * fields. webUrl and setTitle return those fields, so onSetView has to run before either is
 * called.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class CourseCommonWebActivity extends X5JSWebActivity {

    public String url;
    public String pageTitle;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, CourseCommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public TitleBarView createTitleBar() {

        WebTitleBar webTitleBar = new WebTitleBar(this);
        // The close button finishes the activity outright.
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                CourseCommonWebActivity.this.finish();
            }
        });
        return webTitleBar;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void setJSFunction() {
        // The anonymous subclass adds no methods, so the bridge offers only what JsBridge itself
        // defines.
        jsInterface = new JsBridge(webView) {

        };
    }

    @Override
    protected String setTitle() {
        return pageTitle;
    }

    @Override
    protected String webUrl() {
        return url;
    }


}
