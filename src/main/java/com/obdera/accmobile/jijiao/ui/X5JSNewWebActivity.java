/*
 * Abstract base activity hosting an X5 web page under a title bar and progress bar, with a
 * JavaScript bridge. onCreate calls the subclass hooks in a fixed order: createTitleBar, then
 * initWebBridge before the bridge is registered, then configureWebView after the chrome and view
 * clients are attached, and finally loads getUrl(). Back presses walk the web history before
 * closing. The title bar's left button leads either to SubjectActivity with the region or to
 * ContinueEduHomeActivity, depending on jumpToSubject.
 */
package com.obdera.accmobile.jijiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityUtil;
import com.obdera.framework.util.AssetConfig;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.X5WebViewClient;
import com.obdera.web.core.WebEnvironment;
import com.obdera.web.widget.X5WebView;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.Properties;

/**
 * 提供公共Web展示
 */
public abstract class X5JSNewWebActivity extends Activity {
    public X5WebViewClient webViewClient;
    public JsBridge jsInterface;
    public BaseWebChromeClient webChromeClient;
    /**
     * 标题工具栏
     */
    public TitleBarView titleBar;
    /**
     * 标题布局
     */
    private FrameLayout titleLayout;
    protected View loadingView;
    protected Properties properties;
    protected ProgressBar progressBar;
    /**
     * 地区
     */
    protected Region region;
    /**
     * 跳转到主体页
     */
    protected boolean jumpToSubject;
    /**
     * 当前类的日志标识
     */
    private String logTag = "X5JSWebActivity";
    /**
     * Web组件
     */
    protected X5WebView webView;
    /**
     * 上下文引用
     */
    private Context context;

    private UrlInterceptor webErrorHandler;

    /**
     * Runs after the web view is found and before the bridge is registered, so jsInterface must be
     * assigned here to reach the page.
     */
    protected abstract void initWebBridge();

    /**
     * 创建标题栏
     */
    public abstract TitleBarView createTitleBar();

    /**
     * Web初始化
     */
    protected abstract void configureWebView();

    /**
     * 页面标题
     */
    protected abstract String getPageTitle();

    /**
     * URL地址
     */
    protected abstract String getUrl();

    /**
     * Called from the web view's long-press handler for the hit types it checks.
     */
    protected abstract void showLongClickMenu();

    /**
     * Js接口名称
     */
    protected abstract String getJsInterfaceName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f).init();
        context = this;
        ActivityUtil.recordTopActivity(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.x5web_js_layout);
        // A null title bar is allowed; then nothing is added to the title layout and the chrome
        // client gets no title view.
        this.titleBar = this.createTitleBar();
        properties = AssetConfig.getInstance().getProperties();
        webView = (X5WebView) findViewById(R.id.basex5_web);
        loadingView = findViewById(R.id.x5_shoploading_view);
        initWebBridge();
        // The subclass's name is used only when both the bridge and the name are non-null;
        // otherwise the fixed name "JavaScriptInterface" is used.
        if (jsInterface != null && getJsInterfaceName() != null) {
            webView.addJavascriptInterface(jsInterface,
                    getJsInterfaceName());
        } else {
            webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
        }
        titleLayout = (FrameLayout) findViewById(R.id.base_web_title);
        progressBar = (ProgressBar) findViewById(R.id.base_web_progressBar);
        // WebView load progress is reported on a 0–100 scale, matching this maximum.
        progressBar.setMax(100);
        if (titleBar != null) {
            titleLayout.addView(titleBar.get_view());
            this.titleBar.getLeft_button().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            //左侧按钮的默认行为
                            System.out.println("ret = =====================" + jumpToSubject);
                            // Going to SubjectActivity finishes this page, while the other branch
                            // leaves it on the back stack under ContinueEduHomeActivity.
                            if (jumpToSubject) {
                                Intent intent = new Intent(X5JSNewWebActivity.this, SubjectActivity.class);
                                if (region != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("region", region);
                                    intent.putExtras(bundle);
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.ji_anim_left_in,
                                        R.anim.ji_anim_left_out);
                                X5JSNewWebActivity.this.finish();
                            } else {
                                Intent intent = new Intent(X5JSNewWebActivity.this, ContinueEduHomeActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
            );
        }
        WebEnvironment.attach(webView);
        //设置长按
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int type = webView.getHitTestResult().getType();
                // 图片或图片链接
                if (type == 5 ||
                        type == 8) {
                    //弹出长按菜单
                    showLongClickMenu();
                }
                // Returning false leaves the long press unconsumed, so default handling still
                // runs.
                return false;
            }
        });
        webChromeClient = new BaseWebChromeClient(this);
        webChromeClient.setTitleText(getPageTitle());
        webChromeClient.setProgressBar(progressBar);
        if (titleBar != null)
            webChromeClient.setTitleView(titleBar.getTitle_text());
        webView.setWebChromeClient(webChromeClient);
        webViewClient = new X5WebViewClient(this, loadingView);
        // A payment reported as not completed closes this page.
        webViewClient.setPayCallback(new X5WebViewClient.PayCallback() {
            @Override
            public void onPayNotCompleted() {
                finishActivity();
            }
        });
        webViewClient.setUrlHandler(webErrorHandler);
        webView.setWebViewClient(webViewClient);
        try {
            // An exception while reading the SDK level is printed and ignored, so setup goes on
            // without the hardware acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11)
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        configureWebView();
        // Downloads are handed to an external ACTION_VIEW intent, and only when the X5 extension
        // is present.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });
        }
        // Loaded last, once the bridge, clients and subclass configuration are all in place.
        webView.loadUrl(getUrl());
    }

    /**
     * 关闭该页面
     */
    private void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class teardown, and only if it was created.
        if (webView != null)
            webView.destroy();
        ImmersionBar.with(this).destroy();
        Logger.info(logTag, "销毁");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // With history, back navigates the page and consumes the key; without it, the activity
            // finishes and the key still goes to the base class.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(logTag, "暂停");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
