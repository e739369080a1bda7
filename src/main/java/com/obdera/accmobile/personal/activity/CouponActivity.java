/*
 * Hosts a web page whose URL comes from the bannerUrl extra inside the shared X5 web activity,
 * with the app's own title bar and a script bridge registered under the name JavaScriptInterface.
 * While the page loads, its progress drives the progress bar, and the page title becomes the title
 * bar text.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 我的优惠券
 */

public class CouponActivity extends X5JSWebActivity {


    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
    }

    @Override
    protected String webUrl() {
        return getIntent().getStringExtra("bannerUrl");
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        // An empty anonymous subclass, so pages get only the methods JsBridge itself defines.
        jsInterface = new JsBridge(webView) {

        };
    }

    @Override
    protected String setTitle() {
        // The visible title is filled in later by onReceivedTitle below.
        return null;
    }
    @Override
    protected void onSetView() {
        // The right button gets a label and a handler that opens StoreActivity, but it is hidden
        // at the end of this block, so it appears only if something makes it visible again.
        titleBar.getRight_button().setText("兑换优惠卷");
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(CouponActivity.this, StoreActivity.class);
                startActivity(intent);
            }

        });
        titleBar.getRight_button().setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgress(progress);

                // The bar stays visible for every value below 100 and hides at 100.
                if ((progressBar != null) && (progress != 100)) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {

                // Titles longer than 16 characters are cut to their first 16 plus "...", so a
                // 20-character title shows 16 characters and the ellipsis. A null or empty title
                // falls back to a fixed label.
                if ((title != null) && (title.length() > 16)) {
                    if (titleBar == null) {
                        return;
                    }
                    titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");

                } else if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitle_text().setText(title);
                } else {
                    titleBar.getTitle_text().setText("我的优惠卷");
                }

            }
        });
    }
}
