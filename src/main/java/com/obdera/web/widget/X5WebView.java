/*
 * Subclasses the X5 WebView with app-wide setup. initWebView installs a client extension, a web
 * view client and a chrome client (the clients only when the context is an Activity), applies
 * settings with a custom user agent, and registers a default JavaScript bridge. The chrome client
 * picks files, opens optional popup windows, swaps in full-screen custom views, and answers
 * prompts from the "local_js_bridge::" scheme out of the jsMethods map. While attached, the view
 * is registered on the default EventBus and owns a Handler, and both are released on detach, so
 * share results and delayed reloads act only while it is attached.
 */
package com.obdera.web.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.res.ResourceIds;
import com.obdera.web.bridge.CompletionCallback;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.X5WebViewClientExtension;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.PageListener;
import com.obdera.web.client.X5WebViewClient;
import com.obdera.web.url.UrlHelper;
import com.obdera.web.log.WebLogger;
import com.google.gson.GsonBuilder;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 基于X5内核的WebView
 */
public class X5WebView extends WebView {

    public static final String TAG = "X5WebView";

    private Context context;

    /**
     * Keys have the form "block" + params + "-method" + function, and each value is cast to
     * CompletionCallback when it is looked up.
     */
    private Map<String, Object> jsMethods;

    private X5WebViewClient webViewClient;

    private BaseWebChromeClient chromeClient;

    /**
     * Created in onAttachedToWindow and set back to null in onDetachedFromWindow. reloadWebView
     * does nothing while it is null.
     */
    private Handler handler;// 用于延迟刷新网页


    // 是否可以一个页面打开两个webview
    private static boolean smallWebViewEnabled;
    /**
     * 是否启用小窗webview
     * @param enabled
     */
    public static void setSmallWebViewEnabled(boolean enabled) {
        // One static flag shared by every instance. onCreateWindow builds a popup web view only
        // when it is true.
        smallWebViewEnabled = enabled;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public X5WebView(Context context) {
        super(context);
        initWebView(context);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
        initWebView(context);
    }


    private void initWebView(Context context) {

        // Must be set before configureSettings, which passes this field to the PhoneUtil calls.
        this.context = context;
        // 添加相关的回调接口
        initClients();
        this.setWebViewClientExtension(new X5WebViewClientExtension(this));
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);

        // 设置相关参数
        configureSettings();
        // 设置webview的触摸事件
        this.getView().setClickable(true);
        this.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the web view's normal handling.
                return false;
            }
        });
        this.getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only image hits with a non-empty URL are logged under "saveImg". Returning false
                // lets the default long-press behaviour go on.
                final WebView.HitTestResult result = getHitTestResult();
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String uri = result.getExtra();
                    if (!TextUtils.isEmpty(uri)) {
                        WebLogger.logFormatted("saveImg", uri, "1");
                    }
                }
                return false;
            }
        });
    }

    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许页面可以打开新窗口
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持自动适配
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 启用内置缩放
        settings.setUseWideViewPort(true);// 调整到适合webview
        // The user agent is the default string, then ";" and the app key tag, then the version
        // tag, then the domain flag. With a phone and version name 2.1, detailUa is "1_2.1"; a
        // tablet gives "7_2.1". If the domain_flag property is missing, string concatenation puts
        // the text "null" in front.
        String storeUa = settings.getUserAgentString();
        String domFlag = AssetConfig.getInstance().getProperties().getProperty("domain_flag");
        String detailUa = (PhoneUtil.isTablet(context) ? "7" : "1") + "_" + PhoneUtil.getVersionName(context);
        domFlag = domFlag + "_" + detailUa;
        settings.setUserAgentString(storeUa + ";" + "cdelapp" + "_" + PhoneUtil.getAppKey(context) + ";" + "version" + "_" + PhoneUtil.getVersionName(context) + "_" + "version" + ";" + domFlag);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);// 设置允许缓存
        settings.setDatabaseEnabled(true);// 设置数据缓存
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);// 启用地址定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);// 设置缓存大小上限
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        // LOAD_NO_CACHE fetches every load from the network, even though app cache and database
        // storage are on.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
        // 添加桥接代码
        this.addJavascriptInterface(new JsBridge(this) {
        }, "JavaScriptInterface");
    }

    private void initClients() {
        // Both clients take an Activity, so they are created only when the view is hosted by one.
        if (getContext() instanceof Activity) {
            webViewClient = new X5WebViewClient((Activity) getContext(), null) {
                @Override
                public void onReceivedHttpAuthRequest(WebView webView,
                                                      HttpAuthHandler httpAuthHandler, String s, String s1) {
                    httpAuthHandler.useHttpAuthUsernamePassword();
                }
            };
            chromeClient = new BaseWebChromeClient(
                    (Activity) getContext()) {
                // State for the full-screen view: onShowCustomView sets it and onHideCustomView
                // clears it.
                IX5WebChromeClient.CustomViewCallback customViewCallback;
                View customView;
                View originalView;
                @Override
                public void openFileChooser(
                        ValueCallback<Uri> uploadMsg, String acceptType,
                        String s1) {
                    // Launches the system picker for any type of openable content with request
                    // code 0, so the result comes back to the host activity's onActivityResult.
                    // The base client is still handed the callback.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    ((Activity) X5WebView.this.getContext()).startActivityForResult(Intent.createChooser(i,
                            "choose files"), 0);
                    super.openFileChooser(uploadMsg, acceptType, s1);

                }

                @Override
                public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // When the flag is false, nothing is created and resultMsg is never sent, but
                    // true is still returned.
                    if(smallWebViewEnabled){
                        //获取新建立的webview 的传输机
                        WebViewTransport transport = (WebViewTransport) resultMsg.obj;
                        // This popup is a plain WebView, not an X5WebView, so it gets none of this
                        // class's settings. onDraw paints a green label at 10,10 to mark it.
                        WebView webView = new WebView(X5WebView.this.getContext()){
                            @Override
                            protected void onDraw(Canvas canvas) {
                                super.onDraw(canvas);
                                Paint paint = new Paint();
                                paint.setColor(Color.GREEN);
                                paint.setTextSize(15);
                                canvas.drawText("新建窗口",10,10,paint);
                            }
                        };

                        // Returning true after loadUrl keeps link navigation inside the popup.
                        webView.setWebViewClient(new WebViewClient() {

                            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                try {
                                    view.loadUrl(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
                        // A fixed 400 by 600 pixel popup, centred and added as a child of this web
                        // view.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 600);
                        params.gravity = Gravity.CENTER;
                        X5WebView.this.addView(webView,params);
                        //将webview 传输给WebViewTransport 与之关联
                        transport.setWebView(webView);
                        //让msg传递给目标对象
                        resultMsg.sendToTarget();
                    }
                    return true;
                }
                // 重写部分方法以处理回调
                @Override
                public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                    Log.i("cdelweb","setX5webview = null");
                    return super.onJsAlert(null, "", "", jsResult);
                }

                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    Log.i("cdelweb","webpage title is " + s);
                }

                @Override
                public boolean onJsConfirm(WebView webView, String s,
                                           String s1, JsResult jsResult) {
                    return super.onJsConfirm(webView, s, s1, jsResult);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    // Prompts whose URL has the local bridge prefix are native calls: message is
                    // the function name and defaultValue the params. If no callback matches, false
                    // is returned and the base client is skipped.
                    if (isLocalJsBridge(url)) {
                        if (callJsMethod(message, defaultValue)) {
                            return true;
                        }

                        return false;

                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                    // The custom view takes the place of the activity's web_filechooser frame in
                    // that frame's parent. The frame is kept in originalView so it can be put
                    // back, which means the activity layout must contain that id.
                    FrameLayout web_filechooser = (FrameLayout) ((Activity) X5WebView.this.getContext()).findViewById(ResourceIds.ViewIds.web_filechooser);
                    ViewGroup p=(ViewGroup) web_filechooser.getParent();
                    p.removeView(web_filechooser);
                    p.addView(view);
                    TbsVideo.canUseTbsPlayer(X5WebView.this.context);
                    customView = view;
                    originalView = web_filechooser;
                    this.customViewCallback = customViewCallback;
                }

                @Override
                public void onHideCustomView() {
                    // The callback is told once and then cleared, and customView is cleared after
                    // the swap back. A second hide call therefore does nothing.
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    if (customView != null) {
                        ViewGroup p = (ViewGroup) customView.getParent();
                        p.removeView(customView);
                        p.addView(originalView);
                        customView = null;
                    }
                }


            };
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean b = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        return b;
    }

    /**
     * 调用JS的绑定函数
     *
     * @param function
     * @param params
     * @return
     */
    private boolean callJsMethod(String function, String params) {
        // For example, function "share" with params "a" gives the key "blocka-methodshare". A
        // match runs onComplete and returns true.
        String key = "block" + params + "-method" + function;

        if (jsMethods != null && jsMethods.containsKey(key)) {
            ((CompletionCallback) jsMethods.get(key)).onComplete();
            return true;
        }
        return false;
    }


    /**
     * 是不是JS地址
     *
     * @param url
     * @return
     */
    private boolean isLocalJsBridge(String url) {
        // A null URL returns false.
        if (url != null && url.startsWith("local_js_bridge::")) {
            return true;
        }
        return false;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the @Subscriber methods receive
        // events only while attached.
        EventBus.getDefault().register(this);
        handler = new Handler();
        Log.d(TAG, "onAttachedToWindow: ");
    }

    /**
     * A one-shot gate. setShareFlag opens it, and onShareSuccess closes it after one delivery, so
     * later JS_SHARE events are ignored until it is set again.
     */
    private boolean shareFlag;

    @Subscriber(tag = "JS_SHARE")
    private void onShareSuccess(ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        if (shareFlag) {
            Log.d(TAG, "onShareSuccess: shareEntity == " + shareEntity);
            // Gson turns the entity into JSON, which goes into the page's shareSuccess function as
            // a single-quoted string. super.loadUrl skips this class's exit check and UrlHelper
            // processing.
            String obj = new GsonBuilder().create().toJson(shareEntity);
            Log.d(TAG, "onShareSuccess: obj == " + obj);
            try {
                super.loadUrl("javascript:shareSuccess('" + obj + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
            shareFlag = false;
        }
    }

    @Subscriber(tag = "RELOAD_WEBVIEW")
    private void reloadWebView(String s) {
        if (handler == null) {
            return;
        }
        // The reload runs 2000 ms later. A reload still pending at detach is dropped when the
        // handler is cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
                String url = getUrl();
                Log.d(TAG, "reloadWebView: url == " + url);
            }
        }, 2000);

    }

    @Subscriber(tag = "tag_login_success")
    private void bindWeChat(String js) {
        // Only the payload "bindWeChat" is logged. Any other login event is ignored.
        if ("bindWeChat".equals(js)) {
            WebLogger.log(js);
        }
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "onDetachedFromWindow: ");
        // removeCallbacksAndMessages(null) drops any delayed reload still queued, so none runs
        // after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * This wrapper and the other *Super methods below call the base class's super_
     * implementations, which skip any overrides of the normal methods. They read only the event or
     * scroll values passed in.
     */
    public boolean dispatchTouchEventSuper(MotionEvent ev,
                                           View container) {
        boolean result = super.super_dispatchTouchEvent(ev);
        Log.d("Bran", "dispatchTouchEvent " + ev.getAction() + " " + result);
        return result;

    }

    public boolean onInterceptTouchEventSuper(MotionEvent event,
                                              View container) {
        boolean result = super.super_onInterceptTouchEvent(event);
        return result;
    }

    public void onScrollChangedSuper(int left, int top, int oldLeft,
                                     int oldTop, View container) {
        super.super_onScrollChanged(left, top, oldLeft, oldTop);
    }


    public void onOverScrolledSuper(int scrollX, int scrollY,
                                    boolean clampedX, boolean clampedY, View container) {

        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    public void computeScrollSuper(View container) {
        super.super_computeScroll();
    }


    public boolean overScrollBySuper(int deltaX, int deltaY, int scrollX,
                                     int scrollY, int scrollRangeX, int scrollRangeY,
                                     int maxOverScrollX, int maxOverScrollY,
                                     boolean isTouchEvent, View container) {
        return super.super_overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);

    }

    public void setTitle(TextView voice_title) {
        // Only stores the view. Nothing in this class reads titleView.
        this.titleView = voice_title;
    }

    public boolean onTouchEventSuper(MotionEvent event, View container) {
        return super.super_onTouchEvent(event);
    }


    TextView titleView;


    /**
     * 退出地址则关闭当前页面，否则处理url后加载
     *
     * @param url
     */
    @Override
    public final void loadUrl(String url) {
        // An exit URL finishes the host activity when it is an Activity and loads nothing. Every
        // other URL goes through UrlHelper.processUrl, and because the method is final, subclasses
        // can't skip that step.
        if (getContext() != null && UrlHelper.isExitUrl(getContext(), url)) { // finish当前页面
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        String processUrl = UrlHelper.processUrl(url);
        try {
            // Load exceptions are caught and printed, never thrown to the caller.
            super.loadUrl(processUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载url
     *
     * @param url
     */
    public final void loadProcessedUrl(String url) {
        // Unlike loadUrl there is no exit check here. If processing yields an empty URL, nothing
        // is loaded.
        String processUrl = UrlHelper.processUrl(url);
        if (!TextUtils.isEmpty(processUrl)) {
            try {
                super.loadUrl(processUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直接加载url
     *
     * @param url
     */
    public void loadUrlDirect(String url) {
        try {
            // The URL is loaded as given, with no exit check and no UrlHelper processing.
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加x5webview回调
     *
     * @param callBack
     */
    public void setX5WebViewCallBack(PageListener callBack) {
        // Updates only the client objects this view created. A client set on the view later, as
        // X5ProgressWebView does, is not touched.
        if (callBack == null) {
            return;
        }
        if (webViewClient != null) {
            webViewClient.setPageListener(callBack);
        }
        if (chromeClient != null) {
            chromeClient.setPageListener(callBack);
        }

    }

}
