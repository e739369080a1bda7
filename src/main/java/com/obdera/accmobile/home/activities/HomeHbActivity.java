/*
 * Loads the "url" intent extra into an X5 progress web view, showing the loading view from the
 * start of the load until the page reports it has finished.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HomeHbActivity extends BaseModelActivity {

    private String url;
    private X5ProgressWebView webView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_hb_layout);

    }

    @Override
    protected void prepare() {
        Intent intent = getIntent();
        // A null intent leaves url null, and loadData then loads nothing.
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.home_hb_web);
        // Replaces the inner web view's client; only onPageFinished is overridden, and it ends the
        // loading state.
        webView.webView.setWebViewClient(new WebViewClient() {
            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
            }
        });

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {
        // With a null or empty url, nothing loads and the loading view is never shown.
        if (StringUtil2.isNotEmpty(url)) {
            showLoading();
            webView.webView.loadUrl(url);
        }
    }
}
