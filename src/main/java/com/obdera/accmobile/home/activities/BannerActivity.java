/*
 * Shows the url from the "url" intent extra in a standard Android WebView. It uses its own title
 * row from activity_banner_layout, where the site name comes from preferences, so the three
 * base-class bar factories return null. initData reads the url, findViews binds the views,
 * setListeners wires the web client and the retry button, and loadData turns on JavaScript, then
 * either loads the page or shows the error layout when offline. The loading overlay shows while a
 * page loads, and the back key walks the web history before closing.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.LoadErrLayout;
import com.obdera.accmobile.app.ui.widget.LoadingLayout;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;

/**
 * 接收要加载的url
 */
public class BannerActivity extends BaseActivity {
    private LoadingLayout loadingLayout;
    private TextView leftButton;
    private TextView titleText;
    private WebView webView;
    private LoadErrLayout loadErrLayout;
    private String url;// 轮播图传递进来的地址

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_banner_layout);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
    }


    @Override
    protected void findViews() {
        leftButton = (TextView) findViewById(R.id.leftButton);
        titleText = (TextView) findViewById(R.id.titlebarTextView);

        // 设置顶部标题
        titleText.setText(AppPreferences.getInstance2().getSiteName());
        // Passes 100 for each of the four sides to enlarge the small back button's tap area.
        AppStatus.expandTouchArea(leftButton, 100, 100,
                100, 100);
        // The layout's right button gets no listener anywhere here, so it is hidden.
        findViewById(R.id.rightButton).setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading);

        loadErrLayout = (LoadErrLayout) findViewById(R.id.LoadErr);

    }

    @Override
    public TitleBarView createTitleBar() {
        // Null here, as in the next two factories, leaves the title and bottom area to the views
        // in the layout.
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    protected void setListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                BannerActivity.this.finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 拨打电话链接和APK下载链接交给系统处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final String url) {

                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // Returning true for tel: and .apk links stops the WebView from loading them
                // itself and hands them to the system through ACTION_VIEW.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // 判断链接是否为apk文件
                if (fileName.contains(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
                // Any other link falls through to the default WebViewClient behaviour, which
                // returns false, so the WebView loads it in place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay is shown for every page start, including redirects and in-page
                // navigation.
                loadingLayout.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingLayout.hide();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error only hides the overlay; loadErrLayout is shown only when loadData
                // finds no network.
                loadingLayout.hide();
            }
        });

        loadErrLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry reloads only when a connection exists; otherwise the tap does nothing and
                // the error layout stays visible.
                if (NetworkUtil.isConnected(context)) {
                    loadUrl(url);
                }
            }
        });
    }


    @Override
    protected void loadData() {
        // JavaScript is enabled before the first load so the banner page's scripts run from the
        // start.
        webView.getSettings().setJavaScriptEnabled(true);
        if (NetworkUtil.isConnected(context)) {
            loadUrl(url);
        } else {
            // Offline at start means nothing is loaded, and the retry button becomes the only way
            // to load the page.
            loadErrLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载URL
     */
    private void loadUrl(String url) {
        // The error layout is hidden before every load, whether from loadData or from retry.
        loadErrLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in the web history if possible, otherwise it
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                closeBanner();
                return true;
            }
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void closeBanner() {
        finish();
    }

    @Override
    protected void release() {
        // Release only writes a log line and frees nothing.
        Logger.log("info", "release " + tag + "'S  request");
    }

}
