/*
 * Application base that publishes itself and its context through static fields in onCreate and
 * lazily builds one shared Volley queue. Every request passes through a URL rewriter that swaps
 * the scheme and host for serverOverride while it is set. Requests are tagged, so
 * cancelPendingRequests can drop a whole group.
 */
package com.obdera.framework;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.obdera.dlnet.DLCoreApplication;

/**
 * 应用基类：保存全局上下文与站点信息，持有全局 Volley 请求队列
 */
public abstract class BaseVolleyApplication extends DLCoreApplication {

    private static final String DEFAULT_TAG = "BaseVolleyApplication";

    /** 应用上下文（两个名字指向同一个对象） */
    public static Context appContext;
    public static Context context;
    public static BaseVolleyApplication instance;

    /** 站点域名后缀，如 "@chinaacc.com"，由子类在 initDomain 中设置 */
    public static String domain = "";
    public static String appName = "";
    /** 平台代码，最后一位为平台来源 */
    public static String platformCode = "1";
    /** User-Agent 前缀 */
    public static String userAgentPrefix = "obdera";

    /**
     * 设置后，所有请求改发到这个地址（如 http://127.0.0.1:8080），路径与参数不变；用于本机调试与测试
     */
    public static String serverOverride;

    private RequestQueue requestQueue;

    public static BaseVolleyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The statics are set before super.onCreate, so code run by the parent's onCreate can
        // already use them.
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        super.onCreate();
    }

    public RequestQueue getRequestQueue() {
        // The queue is built on first use and then kept. A later change to serverOverride still
        // applies, because the rewriter reads the field on every request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    if (TextUtils.isEmpty(serverOverride) || url == null) {
                        return url;
                    }
                    int start = url.indexOf("://");
                    int path = start < 0 ? -1 : url.indexOf('/', start + 3);
                    return serverOverride + (path < 0 ? "" : url.substring(path));
                }
            }));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, DEFAULT_TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // Before the first request the queue does not exist, so there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
