/*
 * Opens a given URL in an X5 web view that exposes a JsBridge named "JavaScriptInterface". It also
 * adds a floating consult button that opens ChatWebActivity. startCourseFreeWeb passes the URL as
 * an intent extra, and onSetView reads it back so that webUrl can return it. The title bar's back
 * button steps back through web history before closing, while its close button always finishes.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class CoureFreeWebActivity extends X5JSWebActivity {

    /**
     * Filled in onSetView and returned by webUrl, so onSetView must run before the page URL is
     * requested or the URL is null.
     */
    private String url;

    /**
     * 开启课程网页
     */
    public static void startCourseFreeWeb(Context context, String url) {
        // When the URL is empty, no activity is started and the call does nothing.
        if (StringUtil2.isNotEmpty(url)) {
            Intent intent = new Intent(context, CoureFreeWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Walks back one page in web history while any remains, so the activity closes only when the
     * first loaded page is showing.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void setJSFunction() {
        // An empty anonymous subclass of JsBridge bound to the current webView, registered under
        // the name that jsFunction returns.
        jsInterface = new JsBridge(webView) {
        };
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected void onSetView() {
        url = getIntent().getStringExtra("url");
        // Adds the consult button at run time, pinned bottom-left and raised 70dp from the bottom
        // edge.
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.bottomMargin = AppStatus.dp2px(70);
        imageView.setLayoutParams(buttonParams);
        imageView.setImageResource(R.drawable.mfx_zixun_selecter);
        // Assumes the web view's parent is a RelativeLayout, which the alignment rules need; any
        // other parent type would throw ClassCastException here.
        RelativeLayout parentLayout = (RelativeLayout) webView.getParent();
        parentLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(CoureFreeWebActivity.this, ChatWebActivity.class);
                // Tags the chat page with its source so ChatWebActivity can tell it was opened
                // from this screen.
                intent.putExtra("from", "form_coursefree");
                startActivity(intent);
            }
        });
    }

    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(this);
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // The left button goes back through web history first, while the close button above
        // finishes at once.
        webTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                goBackOrFinish();
            }
        });
        return webTitleBar;
    }
}
