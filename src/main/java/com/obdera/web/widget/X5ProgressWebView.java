/*
 * Wraps an X5WebView in a RelativeLayout with a progress bar and a loading view, all inflated from
 * one layout. Every constructor runs initView. initView builds a chrome client that drives the
 * progress bar and shows page alerts as modal dialogs, and a web view client that gets the loading
 * view. It installs both on the inner web view, in place of the clients that view set for itself.
 * The setters after that pass page listeners, title views, URL interceptors and a JavaScript
 * bridge on to these clients and the inner view. The context must be an Activity, because initView
 * casts it.
 */
package com.obdera.web.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.res.ResourceIds;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.obdera.web.client.BaseWebChromeClient;
import com.obdera.web.client.PageListener;
import com.obdera.web.client.X5WebViewClient;
import com.obdera.web.core.WebEnvironment;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

public class X5ProgressWebView extends RelativeLayout {

    public X5WebView webView;
    public JsBridge jsFunction;
    public Context context;
    public ProgressBar progressBar;
    public View loadingView;
    private BaseWebChromeClient chromeClient;
    private X5WebViewClient webViewClient;
    public X5ProgressWebView(Context context) {
        super(context);
        initView(context);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * 添加x5webview回调
     * @param callBack
     */
    public void setX5WebViewCallBack(PageListener callBack) {
        // A null listener returns early, so any listener set earlier stays on both clients.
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

    public void setTitle(TextView voice_title) {
        if (chromeClient != null) {
            chromeClient.setTitleView(voice_title);
        }
    }

    public void setTitleStr(String title) {
        if (webViewClient != null) {
            chromeClient.setTitleText(title);
        }
    }

    // 初始化view
    private void initView(Context context) {
        this.context = context;
        // 加载布局
        View view = View.inflate(context, ResourceIds.LayoutIds.x5web_js_layout, null);
        // 初始化组件
        webView = (X5WebView) view.findViewById(ResourceIds.ViewIds.basex5_web);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.ViewIds.base_web_progressBar);
        loadingView = view.findViewById(ResourceIds.ViewIds.x5_shoploading_view);
        // 100 matches the 0 to 100 scale that web view progress callbacks report.
        progressBar.setMax(100);
        chromeClient = new BaseWebChromeClient((Activity) context) {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {

                // If X5JSWebActivity reports the activity as destroyed, the alert is confirmed at
                // once and no dialog is built, so the page's alert call still returns.
                if (X5JSWebActivity.activityIsDestroyToReturn(webView.getContext())) {
                    result.confirm();
                    return true;
                }

                AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                        webView.getContext());
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                result.confirm();
                            }
                        });

                // Back and outside taps can't dismiss the dialog, so OK is the only way out and
                // result.confirm() always runs to resume the page script.
                localBuilder.setCancelable(false);
                localBuilder.create().show();
                return true;
            }

        };
        // The same loadingView instance is shared with the web view client.
        webViewClient = new X5WebViewClient((Activity) context, loadingView);
        chromeClient.setProgressBar(progressBar);
        webView.setWebChromeClient(chromeClient);
        // When the client reports a payment that did not complete, finishActivity closes the host
        // activity.
        webViewClient.setPayCallback(new X5WebViewClient.PayCallback() {
            @Override
            public void onPayNotCompleted() {
                finishActivity();
            }
        });
        WebEnvironment.attach(webView);
        webView.setWebViewClient(webViewClient);
        // The download listener is added only when the X5 extension is present. A download's first
        // argument is parsed as a URI and opened with an ACTION_VIEW intent from the stored
        // context.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    Uri uri = Uri.parse(s);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    X5ProgressWebView.this.context.startActivity(intent);
                }
            });
        }
        // The bridge goes in under the name "JavaScriptInterface". setJsFunction later registers
        // its bridge under the same name, which replaces this one.
        webView.addJavascriptInterface(jsFunction, "JavaScriptInterface");
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    private void finishActivity() {
        ((Activity) context).finish();
    }

    /**
     * 设置jspai
     *
     * @param jsBridge
     */
    public void setJsFunction(JsBridge jsBridge) {
        // A null argument gives a default anonymous JsBridge bound to the inner web view, so
        // jsFunction is never null after this call.
        if (jsBridge == null) {
            jsFunction = new JsBridge(webView) {
            };
        } else {
            jsFunction = jsBridge;
        }
        webView.addJavascriptInterface(jsFunction, "JavaScriptInterface");
    }

    /**
     * 设置进度条样式
     *
     * @param progressDrawable
     */
    public void setmPageLoadingProgressDrawable(Drawable progressDrawable) {
        // A null drawable keeps the current progress style.
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(progressDrawable);
        }
    }

    /**
     * 处理URL拦截
     * @param shouldOverrideUrl
     */
    public void setShouldOverrideUrlLoadingInterface(UrlInterceptor shouldOverrideUrl){
        // initView always creates webViewClient, so after construction this call never meets a
        // null client.
        webViewClient.setUrlHandler(shouldOverrideUrl);
    }
}
