/*
 * Shows a page from the app assets in a WebView and pushes question content into it by calling its
 * setContent and setParent JavaScript functions. Content sent before the page has finished loading
 * is re-queued on a handler every 100ms until onPageFinished sets pageLoaded. Each load also
 * injects a script that sends image taps to the JsBridge, which is exposed as window.demo. Remote
 * images are cached on external storage under the MD5 of their address and downloaded on a
 * background thread the first time they are seen. Down and up touches are reported to an optional
 * TouchListener.
 */
package com.obdera.accmobile.jijiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.app.ui.widget.BaseWebView;
import com.obdera.framework.common.util.StorageUtil;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.UrlCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.HttpDownloader;
import com.obdera.framework.util.NetworkUtil;

import java.io.File;

/**
 * webView
 */
@SuppressLint("HandlerLeak")
public class ExamView extends BaseWebView {  
    private Context context;  
    /**
     * Absolute folder for cached images, built in init under external storage.
     */
    private String imageDirectory;  
    private JsBridge jsBridge;  
    /**
     * Set only by onPageFinished and never cleared; it decides whether scripts are called now or
     * retried later.
     */
    private boolean pageLoaded = false;  
  
    public ExamView(Context context) {  
        super(context);
        this.context = context;  
        init();  
    }  
  
    public ExamView(Context context, AttributeSet attrs) {  
        super(context, attrs);
        this.context = context;  
        init();  
    }  
  
    public ExamView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);
        this.context = context;  
        init();  
    }  
  
    /** 
     * 给页面中的图片添加点击监听 
     */  
    private void addImageClickListner() {  
        // This must run after content is inserted, because handlers are attached only to img
        // elements that exist at that moment.
        loadUrl("javascript:(function(){"  
                + "var objs = document.getElementsByTagName(\"img\"); "  
                + "for(var i=0;i<objs.length;i++)  " + "{"  
                + "    objs[i].onclick=function()" + "      {"  
                + "          window.demo.openImage(this.src);"  
                + "      }  " + "}" + "})()");  
    }  
  
    @SuppressLint("SetJavaScriptEnabled")
	public void init() {  
        WebSettings settings = this.getSettings();  
        settings.setJavaScriptEnabled(true);  
        settings.setSaveFormData(false);  
        settings.setSavePassword(false);  
        settings.setSupportZoom(true); // 可以缩放  
        settings.setBuiltInZoomControls(true); // 显示放大缩小 controler  
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setWebViewClient(new ExamWebViewClient());  
        this.setWebChromeClient(new ExamChromeClient());  
        this.jsBridge = new JsBridge();  
        // The bridge has to be registered under the name demo, since the injected click script
        // calls window.demo.openImage.
        this.addJavascriptInterface(jsBridge, "demo");  
  
        // Loading starts here, so pageLoaded stays false until this asset has finished.
        loadUrl("file:///android_asset/ExamView.html");  
  
        try {  
            this.imageDirectory = "jijiao/image";
        } catch (Exception e) {  
            e.printStackTrace();  
            this.imageDirectory = "";  
        }  
        if (TextUtils.isEmpty(this.imageDirectory)) {  
            this.imageDirectory = "Android";  
        }
        // The result is the external storage root followed by /jijiao/image.
        this.imageDirectory = Environment.getExternalStorageDirectory().getPath()  
                + File.separator + this.imageDirectory;  
    }  
  
    public void loadContent(String content) {  
        if (pageLoaded) {  
            // The content is escaped with UrlCodec before it is placed inside the quoted script
            // argument.
            loadUrl("javascript:setContent('" + UrlCodec.escape(content) + "')");  
            addImageClickListner();  
        } else {  
            // If the page is not ready, the call is re-posted after 100ms with what=1;
            // handleMessage calls back into this method, and this repeats until the page has
            // loaded.
            Message msg = handler.obtainMessage(1, content);  
            handler.sendMessageDelayed(msg, 100);  
        }  
    }  
  
    public void loadParent(String content) {  
        if (pageLoaded) {  
            loadUrl("javascript:setParent('" + UrlCodec.escape(content) + "')");  
            addImageClickListner();  
        } else {  
            // what=2 sends the retry back to loadParent.
            Message msg = handler.obtainMessage(2, content);  
            handler.sendMessageDelayed(msg, 100);  
        }  
    }  
  
    class ExamWebViewClient extends WebViewClient {  
  
        @Override  
        public void onLoadResource(WebView view, String url) {  
            Logger.debug("ExamView", "thread:" + Thread.currentThread());  
            Logger.debug("ExamView", "ExamView---image------url:" + url);  
            if (url.contains("http://")) {  
                String fileName = ExamView.this.imageDirectory + "/"  
                        + Md5Util.md5Utf8Hex(url) + ".gif";  
                File imageFile = new File(fileName);  
                if (imageFile.isFile()) {  
                    url = "file://" + fileName;  
                } else {  
                    // The download happens only when the network and external storage are both
                    // available; otherwise nothing is fetched, and the next load checks again.
                    if (NetworkUtil.isNetworkAvailable(context) && StorageUtil.isExternalStorageAvailable()) {
                        // The download runs on a background thread; the cached file is used on
                        // later loads.
                        final String downloadUrl = url;
                        final String downloadFileName = fileName;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpDownloader.downloadFile(downloadUrl, downloadFileName);
                            }
                        }).start();
                    }
                }
                Logger.debug("ExamView", "ExamView---image------url:" + url);  
            }  
            super.onLoadResource(view, url);  
        }  
  
        @Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url);  
            ExamView.this.pageLoaded = true;  
        }  
  
        @SuppressLint("SetJavaScriptEnabled")
        @Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            view.getSettings().setJavaScriptEnabled(true);  
            super.onPageStarted(view, url, favicon);  
        }  
  
        @Override  
        public void onReceivedError(WebView view, int errorCode,  
                String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);  
        }  
  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            return super.shouldOverrideUrlLoading(view, url);  
        }  
    }  
  
    final class ExamChromeClient extends WebChromeClient {  
        @Override  
        public boolean onJsAlert(WebView view, String url, String message,  
                JsResult result) {  
            // Alerts are confirmed at once without showing a dialog, so page scripts never wait on
            // them.
            result.confirm();  
            return true;  
        }  
    }  
  
    final class JsBridge {  
        @JavascriptInterface  
        public void clickOnAndroid() {  
            // Bridge methods are called off the UI thread, so loadUrl is posted to the handler
            // instead of being called directly.
            handler.post(new Runnable() {  
                @Override  
                public void run() {  
                    loadUrl("javascript:setContent()");  
                }  
            });  
        }  
  
        @JavascriptInterface  
        public String unescape(String src) {  
            // Returns an empty string when decoding fails.
            try {  
                return UrlCodec.unescape(src);  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
            return "";  
        }  
  
        /** 
         * 图片点击回调 
         */  
        @JavascriptInterface  
        public void openImage(String imageSrc) {
            System.out.println(imageSrc);
            if (imageSrc.contains("http://")) {  
                String fileName = ExamView.this.imageDirectory + "/"  
                        + Md5Util.md5Utf8Hex(imageSrc) + ".gif";  
                File imageFile = new File(fileName);  
                if (imageFile.isFile()) {  
                }  
            }  
        }  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        switch (ev.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            // The listener is optional; down and up are reported, then normal WebView handling
            // continues.
            if (touchListener != null) {  
                touchListener.onTouchDown();  
            }  
            break;  
  
        case MotionEvent.ACTION_UP:  
            if (touchListener != null)  
                touchListener.onTouchUp();  
            break;  
        }  
        return super.onInterceptTouchEvent(ev);  
    }  
  
    @SuppressLint("ClickableViewAccessibility")
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            if (touchListener != null) {  
                touchListener.onTouchDown();  
            }  
            break;  
  
        case MotionEvent.ACTION_UP:  
            if (touchListener != null)  
                touchListener.onTouchUp();  
            break;  
        }  
  
        return super.onTouchEvent(event);  
    }  
  
    private TouchListener touchListener;  
  
    public void setOnExamViewTouchEvent(TouchListener onTouchListener) {  
        this.touchListener = onTouchListener;  
    }  
  
    public interface TouchListener {  
        public void onTouchDown();  
  
        public void onTouchUp();  
    }  
  
    /**
     * Built with the looper of the thread that creates the view, so the view must be constructed
     * on a thread that has a looper, normally the UI thread. what 1 and 2 replay queued
     * loadContent and loadParent calls.
     */
    private Handler handler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 1:  
                loadContent((String) msg.obj);  
                break;  
            case 2:  
                loadParent((String) msg.obj);  
                break;  
            }  
            super.handleMessage(msg);  
        }  
    };  
}
