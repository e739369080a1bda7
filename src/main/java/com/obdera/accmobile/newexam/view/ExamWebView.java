/*
 * Wraps a BaseWebView in a linear layout, paints a shadow rectangle behind it, and loads HTML
 * fragments inside a page that sets the viewport and body style. loadContent builds the page with
 * buildHtml; when loading ends, ImageWebViewClient injects a script that gives each img an onclick
 * calling window.imagelistner. A long press opens ShowImageActivity with the first non-empty
 * content that was loaded. setFontSize works through the inner web view's settings, which initView
 * keeps in webSettings.
 */
package com.obdera.accmobile.newexam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.accmobile.newexam.ui.ShowImageActivity;
import com.obdera.framework.util.StringUtil2;

/**
 * 带阴影效果的webview容器
 *
 */
@SuppressLint("NewApi")
public class ExamWebView extends LinearLayout {

    /**
     * The colour from the last loadContent call; buildHtml takes its colour as a parameter
     * instead.
     */
    private String textColor = null;
    private Paint shadowPaint;
    /**
     * Refilled from the inner web view's position on every onDraw.
     */
    int left, top, right, bottom;
    private Rect bounds;
    private Context context;
    /**
     * 真正展示的webview
     */
    private WebView webView;
    /**
     * 字体大大小的配置类
     */
    private WebSettings webSettings;
    /**
     * Holds the first non-empty content passed to loadContent; later loads do not replace it, so a
     * long press shows that first content.
     */
    private String content;


    /**
     * 以"imagelistner"名字注册到页面中的js接口
     */
    @SuppressLint("JavascriptInterface")
    public class ImageJsInterface {
    }

    public ExamWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ExamWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ExamWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private String buildHtml(String content, String textColor) {
        // A null or empty colour falls back to #666666; break-all lets long unbroken text wrap at
        // any character.
        String body = "body{word-wrap:break-word; word-break:break-all; font-family:Arial; color: " + (StringUtil2.isEmpty(textColor) ? "#666666" : textColor) + ";}";

        // The viewport fixes scale at 1.0 and turns off user scaling.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style type=\"text/css\">"
                + body + "</style></head><body>" + content + "</body></html>";

        return html;
    }

    /**
     * 将阴影一起绘制进来，简单的处理
     */
    private void initView() {

        // 准备工具
        shadowPaint = new Paint();
        bounds = new Rect();
        // 创建webview
        createWebView();
        // 额外的配置
        initExtras();
        // Setting a background lets this layout run onDraw, where the shadow is painted;
        // createWebView must run before webSettings is read below.
        setBackgroundResource(R.color.trans);

        webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        // 字体调整
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // The name must match window.imagelistner in the script that injectImageClickScript runs.
        webView.addJavascriptInterface(new ImageJsInterface(), "imagelistner");
        webView.setWebViewClient(new ImageWebViewClient());
        // Replaces the background colour createWebView gave the inner web view.
        webView.setBackgroundResource(R.color.black);
    }

    /**
     * 额外的配置，目前为空
     */
    private void initExtras() {

    }

    /**
     * 创建视图
     */
    private void createWebView() {
        webView = new BaseWebView(context);
        webView.setBackgroundColor(getResources().getColor(R.color.common_content_bg_color));
        // 长按查看内容
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(context,
                        ShowImageActivity.class);
                // Sends the stored first content, which may differ from what the page shows now.
                intent.putExtra("content", content);
                context.startActivity(intent);
                return true;
            }
        });
        addView(webView);
    }

    private void onBackgroundChanged() {
    }

    /**
     * 注入js
     */
    private void injectImageClickScript() {
        // For each img in the page, sets an onclick that passes the image src to
        // imagelistner.openImage; it runs from onPageFinished so the images already exist.
        String url = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";
        webView.loadUrl(url);
    }

    /**
     * 字体大小调整
     *
     * @param textSize 处理好的字体大小
     */
    public void setFontSize(int textSize) {
        if (null != webSettings) {
            // One is added to the given size, so 16 becomes 17.
            webSettings.setDefaultFontSize(textSize + 1);
        }
    }

    /**
     * 加载内容
     *
     * @param baseUrl
     * @param content
     * @param mimeType
     * @param encoding
     * @param historyUrl
     * @param textColor
     */
    public void loadContent(
            String baseUrl, String content, String mimeType,
            String encoding, String historyUrl, String textColor) {
        // Only the first non-empty content is kept for the long-press screen.
        if (StringUtil2.isEmpty(this.content))
            this.content = content;
        this.textColor = textColor;
        webView.loadDataWithBaseURL(baseUrl, buildHtml(content, textColor), mimeType, encoding, historyUrl);
    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    /**
     * 在webview的区域绘制阴影
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制阴影
        shadowPaint.setShadowLayer(8, 5, 2, context.getResources().getColor(
                R.color.black));
        // 准备目标区域
        left = webView.getLeft();
        // The shadow rectangle matches the inner web view's bounds inside this layout.
        top = webView.getTop();
        right = webView.getRight();
        bottom = webView.getBottom();
        // 绑定
        bounds.set(left, top, right, bottom);
        // 绘制阴影
        canvas.drawRect(bounds, shadowPaint);
        // 执行标准操作
        super.onDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Background changes go to onBackgroundChanged.
        onBackgroundChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        onBackgroundChanged();
    }

    /**
     * 页面加载完成后注入图片点击的js
     */
    private class ImageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at each page start and finish before the script is
            // injected.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Injected after the page has finished, when its img elements are in place.
            injectImageClickScript();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

}
