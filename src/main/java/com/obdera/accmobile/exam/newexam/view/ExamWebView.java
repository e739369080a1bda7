/*
 * A LinearLayout that holds one WebView and renders exam HTML fragments inside a generated page,
 * whose text color follows the skin's day or night mode. Each constructor stores the context and
 * calls init, which creates the WebView, registers this view on the EventBus, and turns on zoom,
 * wide viewport and JavaScript. loadContent wraps the fragment with buildHtml and keeps every load
 * argument, and a skin-change event replays those arguments so the new font color applies. When a
 * page finishes loading, a script makes each img call back into JavaScriptInterface, which, like a
 * long press, opens ShowImageActivity with the last loaded content.
 */
package com.obdera.accmobile.exam.newexam.view;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.accmobile.exam.entity.SkinChangeEvent;
import com.obdera.accmobile.exam.newexam.util.ShowImageActivity;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.obdera.framework.util.StringUtil2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

// 1.需要一个父容器
// 2.需要子视图webView
@SuppressLint({"NewApi"})
public class ExamWebView extends LinearLayout {

	private WebView webView;
    private WebSettings webSettings;
    private Paint paint;
	private Context context;
	private Rect rect;
    // The arguments of the latest loadContent call, kept so the skin-change handler can reload the
    // same page; they stay null until the first load.
    private String lastContent,baseUrl,mimeType,encoding,historyUrl,styleCss;

	// Bounds of the WebView inside this layout, rewritten on each onDraw.
	int left,top,right,bottom;

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Paint and rect must exist before the first onDraw, which uses them.
        paint = new Paint();
        rect = new Rect();
        // initWebView creates webView, so it must run before the settings calls below.
        initWebView();
        onReserved();
        // 设置Web视图
        webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        // Text zoom is fixed at 100%, so text size comes only from setFontSize.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // The name "imagelistner" must match window.imagelistner in the injected script, or image
        // clicks do nothing.
        webView.addJavascriptInterface(new JavaScriptInterface(), "imagelistner");
        webView.setWebViewClient(new ContentWebViewClient());

    }

    private void onReserved() {
    }


    private void initWebView() {
        // Paired with the unregister call in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        webView = new BaseWebView(context);
        webView.setBackgroundResource(R.color.transparent);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
        // A long press anywhere on the WebView opens the image activity with the most recently
        // loaded content, not the image under the finger.
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent2 = new Intent(context, ShowImageActivity.class);
                intent2.putExtra("content", lastContent);
                context.startActivity(intent2);
                return true;
            }
        });
        addView(webView);
    }


    /**
	 * 背景变化
	 */
    private void onBackgroundChanged() {

    }

    // 注入js函数，监听图片点击
    private void injectImageClickScript() {
        // Sets onclick on each img present when the script runs, replacing any earlier onclick,
        // and passes the image src to openImage; images added to the page later get no handler.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  "
                + "    {          window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
    }

    public void setFontSize(int fontSize) {
        if (webSettings != null) {
            // The default font size is set one point above the request: setFontSize(15) sets 16.
            webSettings.setDefaultFontSize(fontSize + 1);
        }
    }

	@SuppressLint("AddJavascriptInterface")
	public ExamWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	// The whole page is rebuilt on each call, so a skin change only needs a reload to pick up the
	// new color.
	private String buildHtml(String content, String style) {
        String fontColor;
        // Day mode uses dark text (#222222); any other mode uses the lighter #777777.
        if (SkinConfig.getInstance().isDayMode()) {
            fontColor = "#222222";
        }else {
            fontColor = "#777777";
        }
        String cssText = "body{word-wrap:break-word; word-break:break-all; font-family:Arial; color: "+fontColor+";}";

        // The viewport meta fixes the scale at 1.0 and turns off user scaling. The content is
        // inserted as raw HTML with no escaping.
        return "<html>"
                + "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">"
                + "<style type=\"text/css\">" + cssText + "</style>" + "</head>" + "<body>"
                + content + "</body>" + "</html>";
    }

	public ExamWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		init();
	}

	public ExamWebView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		init();
	}

    private String content;

    public void loadContent(String baseUrl, String content, String mimeType,
                            String encoding, String historyUrl,String style) {
        // Only the first non-empty content is kept in this field. Both image openers send
        // lastContent, which always tracks the most recent call.
        if (StringUtil2.isEmpty(this.content)) {
            this.content = content;
        }
        this.styleCss = style;
        this.baseUrl = baseUrl;
        this.lastContent = content;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.historyUrl = historyUrl;
        // baseUrl is the base for relative links and image paths inside the fragment.
        webView.loadDataWithBaseURL(baseUrl, buildHtml(content,style), mimeType, encoding, historyUrl);
    }

	public WebSettings getSettings() {
		return webView.getSettings();
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a shadowed rectangle at the WebView's bounds before the children are drawn, so the
        // shadow shows around the WebView.
        paint.setShadowLayer(8f, 5f, 2f, context.getResources().getColor(R.color.black));
        left = webView.getLeft();
        top = webView.getTop();
        right = webView.getRight();
        bottom = webView.getBottom();
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, paint);
        super.onDraw(canvas);
    }

    @Subscriber(tag = "skin_change_event_tag")
    public void onEventMainThread(SkinChangeEvent event) {
        // Reloads the last fragment through buildHtml, which reads the mode again and picks the
        // new font color.
        webView.loadDataWithBaseURL(baseUrl, buildHtml(lastContent,styleCss), mimeType, encoding, historyUrl);
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        onBackgroundChanged();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        onBackgroundChanged();
    }


    private class ContentWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is enabled again both when a page starts and when it finishes.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // 处理图片全屏点击
            injectImageClickScript();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public class JavaScriptInterface {

        @JavascriptInterface
        public void openImage(String img) {
            System.out.println(img);
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putExtra("content", lastContent);
            context.startActivity(intent);
        }
    }
}
