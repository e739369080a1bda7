/*
 * Shows the page named by getUrl() in a WebView, hands every link the page tries to open to
 * handleUrl, and swaps in an error layout whose retry control calls loadContent again. The
 * BaseActivity hooks tie it together: setContentLayout inflates the layout, findViews fills the
 * view fields, setListeners installs the WebViewClient and loadData starts the first load.
 * findViews must therefore run before setListeners and loadData, which dereference those fields.
 * Back navigation walks the WebView history and finishes the activity when there is none.
 */
package com.obdera.baseui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.NetworkUtil;

public abstract class BaseWebActivity extends BaseActivity {
    protected WebView webView;
    protected ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView retryView;
    /**
     * Starts false and nothing in this class changes it, so with no network loadContent shows the
     * error layout instead of requesting the URL.
     */
    private boolean loadWhenOffline = false;
    /**
     * A fast repeated click, as judged by ClickUtil.isFastClick(), closes the activity at once
     * instead of stepping back one page. This class never attaches the listener, so it only acts
     * once a subclass sets it on a view.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtil.isFastClick()) {
                finish();
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    };


    /**
     * Visibility is reset first, so a retry from the error layout brings the WebView back before
     * the new request.
     */
    private void loadContent() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable(context)) {
            Logger.info("request", "H5 - 链接" + getUrl());
            webView.loadUrl(getUrl());
        } else {
            if (loadWhenOffline) {
                Logger.info("request", "H5 - 链接" + getUrl());
                webView.loadUrl(getUrl());
            } else {
                showErrorLayout();
            }
        }
    }


    private WebViewClient webViewClient = new WebViewClient() {

        // Returning true means the WebView never follows a link by itself; handleUrl must load the
        // URL into the view if navigation should happen.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorLayout();
        }
    };

    /**
     * The retry listener is set again on every call. Clicking it reruns loadContent, which hides
     * this layout and shows the WebView again.
     */
    private void showErrorLayout() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
    }

    /**
     * Back is only intercepted while the WebView has history. A fast repeated press finishes the
     * activity and still passes the key to super. Otherwise one page is popped and the event is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (ClickUtil.isFastClick()) {
                finish();
                return super.onKeyDown(keyCode, event);
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_baseweb_layout);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        retryView = (TextView) findViewById(R.id.web_error_retry);
    }

    @Override
    protected void setListeners() {
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void loadData() {
        loadContent();
    }

    public abstract void handleUrl(WebView view, String url);

    public abstract String getUrl();

}
