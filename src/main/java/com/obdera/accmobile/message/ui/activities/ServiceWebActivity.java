/*
 * Shows one service message in a progress web view. The message comes from the snMessage intent
 * extra; its URL is loaded when present, and its HTML content otherwise. Back navigation, from
 * both the hardware key and the title bar's left button, first walks back through the web view
 * history and closes the screen only when there is none. initTitle uses webView, so initViews must
 * have found it first.
 */
package com.obdera.accmobile.message.ui.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.message.entity.SnMessage;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.client.PageListener;
import com.obdera.web.widget.X5ProgressWebView;

public class ServiceWebActivity extends BaseModelActivity {
    /**
     * Set in initTitle. The title callback reads it and skips the update while it is null.
     */
    private SnMessage message;
    /**
     * webview加载进度栏
     */
    private X5ProgressWebView webView;

    @Override
    protected void initViews() {
        webView = (X5ProgressWebView) findViewById(R.id.xpw_msgweb);
        webView.setX5WebViewCallBack(new PageListener() {
            @Override
            public void onReceivedTitle(String s) {
                super.onReceivedTitle(s);
                // Whatever title the page reports, the bar shows the message title instead.
                if (titleBar != null && message != null) {
                    ((TitleBarView) titleBar).setTitle("" + message.getTitle());
                }
            }
        });
        webView.webView.getSettings().setDefaultFontSize(30);
        // Exposes a JsBridge bound to the inner web view to page scripts under the name
        // JavaScriptInterface.
        webView.webView.addJavascriptInterface(new JsBridge(webView.webView) {
        }, "JavaScriptInterface");
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always counts as handled: it goes back one page if it can, otherwise it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.webView.canGoBack()) {
                webView.webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitle() {
        message = (SnMessage) getIntent().getSerializableExtra("snMessage");
        /***
         * 加载公告的数据，如果没有URL，直接显示content,如果有优先显示URL
         */
        if (TextUtils.isEmpty(message.getUrl())) {
            // With no URL, the content string is rendered directly as UTF-8 HTML.
            webView.webView.loadData(message.getContent(), "text/html; charset=UTF-8", null);
        } else {
            if (message.getUrl().startsWith("http")) {
                webView.webView.loadUrl(message.getUrl());
            } else {
                webView.webView.loadUrl("http://" + message.getUrl());
            }
        }

        titleBar.getTitle_text().setText(message.getTitle());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                if (webView.webView.canGoBack()) {
                    webView.webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
            }
        });
        ((TitleBarView) titleBar).rightIconImage.setVisibility(View.VISIBLE);
        ((TitleBarView) titleBar).getRightButton().setVisibility(
                View.GONE);
        ((TitleBarView) titleBar).rightIconImage.setOnClickListener(new View.OnClickListener() {
                    // The right icon closes the page at once, without walking back through the web
                    // history.
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        finish();
                    }
                }
        );
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_service_web);
    }
}
