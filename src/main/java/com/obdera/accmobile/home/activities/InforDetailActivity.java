/*
 * Shows one web page inside a WebView under a custom title bar, taking the page address and
 * heading from the "url" and "title" intent extras. prepare reads the extras, createTitleBar
 * creates the bar that findViews then fills with the title, and loadData configures the WebView
 * before calling loadContent. loadContent checks connectivity and either loads the url or swaps in
 * an error layout whose retry button calls loadContent again.
 */
package com.obdera.accmobile.home.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.framework.util.NetworkUtil;

public class InforDetailActivity extends BaseModelActivity {
    private TextView errorMsg;
    /**
     * Both are read in prepare from intent extras and are null when the starting intent lacks
     * them.
     */
    private String url, title;
    private LinearLayout errorLayout;
    private TextView retryButton;
    protected ProgressBar progressBar;
    // 定义WebView
    protected WebView webView;
    private TitleBarView titleBar;

    /**
     * The WebView is shown and the error layout hidden before loading, so a retry after an offline
     * failure brings the page view back; with no network nothing is requested.
     */
    private void loadContent() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(url);
        } else {
            showErrorView();
        }
    }

    /**
     * The retry listener is set again on each call, replacing the previous one, so repeated
     * failures still leave a single retry action.
     */
    protected void showErrorView() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadContent();
            }
        });
    }

    @Override
    protected void findViews() {
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        // 错误提示页面
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        retryButton = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);
        // titleBar is assigned only in createTitleBar, so that must have run before findViews or
        // this line throws NullPointerException.
        titleBar.getTitle_text().setText(title);
        titleBar.getRight_button().setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    protected void prepare() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void loadData() {
        // Form data, passwords and the app cache are not kept, and LOAD_NO_CACHE makes each visit
        // fetch the page from the network.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置支持javascript
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        // Progress is only passed to the default handler; progressBar stays hidden here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        // Runs last so the settings and both clients are in place before the first request starts.
        loadContent();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        public void onPageFinished(WebView view, String url) {
        }

        // A load error replaces the page with a fixed HTML message in UTF-8; this path does not
        // show the error layout or its retry button.
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.loadData("页面请求失败,请检查网络是否异常!",
                    "text/html; charset=UTF-8", null);
        }

        // Every link opens in this same WebView; returning true reports the navigation as handled.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    };

}
