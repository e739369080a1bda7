/*
 * Routes page navigation inside a Tencent X5 WebView: it forwards load and error events to an
 * optional PageListener, opens native screens for tel links, forum URLs and URLs that match
 * intercept rules loaded from InterceptDao, and shows or hides a cart view. URLs that are not
 * intercepted go to dispatchUrl, which first tries an Alipay H5 payment and otherwise hands the
 * URL to a UrlInterceptor or loads it. After each finished page, a message delayed by 1200 ms
 * re-checks the rules for that URL. That check can go back, clear cart cookies and open the
 * matching native page.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.UrlInterceptor;
import com.obdera.web.bridge.UrlParser;
import com.obdera.web.model.ForumPage;
import com.obdera.web.entity.InterceptRule;
import com.obdera.web.database.InterceptDao;
import com.obdera.web.log.PageRouter;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class X5WebViewClient extends WebViewClient {
    /**
     * Optional; each callback into it is wrapped in try/catch, so its exceptions are logged and
     * never reach the WebView.
     */
    private PageListener pageListener;
    /**
     * When null, dispatchUrl loads non-payment URLs itself instead of delegating.
     */
    private UrlInterceptor urlHandler;
    private String logTag = X5WebViewClient.class.getSimpleName();
    /**
     * May be null; every use checks for null first.
     */
    private View cartView;
    private Activity activity;
    private PayCallback payCallback;
    /**
     * Stays null until the first onPageFinished; uiHandler and clearCartCookies both use it.
     */
    private WebView webView;
    /**
     * Handles only what == 1, the delayed post-load rule check that onPageFinished schedules with
     * the finished URL in obj.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String url = (String) msg.obj;
                // The cart view is hidden first; only a shopCart rule match later in this pass
                // leads to a native page.
                if (cartView != null) {
                    if (cartView.getVisibility() == View.VISIBLE) {
                        cartView.setVisibility(View.GONE);
                    }
                }
                List<InterceptRule> rules = InterceptDao.queryInterceptUrls();//拦截列表
                if (rules.size() > 0) {
                    for (InterceptRule rule : rules) {
                        String matchUrl = rule.getTypeUrl();
                        if (matchUrl.startsWith("https://")) {
                            matchUrl = matchUrl.replace("https://", "");
                        } else if (matchUrl.startsWith("http://")) {
                            matchUrl = matchUrl.replace("http://", "");
                        }
                        if (url.indexOf(matchUrl) != -1) {
                            // For a non-shopCart rule the rule's type is opened natively as is.
                            if (!rule.getType().equals("shopCart"))
                                PageRouter.open(activity, rule.getType());//直接打开
                            if (rule.getType().equals("shopCart")) {
                                // Leaving a cart-rule page that is not the cart page itself steps
                                // the WebView back once and empties the cart cookies before the
                                // native cart opens.
                                if (webView.canGoBack() && !url.contains("shoppingCart/toShoppingCart")) {
                                    webView.goBack();
                                    clearCartCookies();
                                }
                                PageRouter.open(activity, rule.getType());//直接打开
                            }
                            // Only the first matching rule is acted on.
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * The activity is used to start intents, run work on the UI thread and open PageRouter pages.
     */
    public X5WebViewClient(Activity activity, View cartView) {
        this.activity = activity;
        this.cartView = cartView;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setUrlHandler(UrlInterceptor urlHandler) {
        this.urlHandler = urlHandler;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // On M and later only the request-based overload below reacts, so each failure is handled
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
        onLoadFailed();
        if (pageListener != null) {
            try {
                pageListener.onReceivedError(webView, i, s, s1);
            } catch (Exception e) {
                Logger.error(logTag, "Exception --->onReceivedError  " + e.getMessage());
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) return;
        // Sub-resource failures and non-http pages are ignored; only a main-frame failure on an
        // http(s) page triggers onLoadFailed and the listener.
        if (currentUrl.startsWith("http") && webResourceRequest.isForMainFrame()) {
            onLoadFailed();
            if (pageListener != null) {
                try {
                    pageListener.onReceivedError(webView, webResourceRequest, webResourceError);
                } catch (Exception e) {
                    Logger.error(logTag, "Exception --->onReceivedError  " + e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("X5WebViewClient", "shouldOverrideUrlLoading: url  == " + url);
        // The listener sees every URL before any routing decision.
        if (pageListener != null) {
            try {
                pageListener.onUrlLoading(url);
            } catch (Exception e) {
                Logger.error(logTag, "Exception --->shouldOverrideUrlLoading  " + e.getMessage());
            }
        }
        // URLs that fail this check fall through to return true, so they are consumed and nothing
        // loads.
        if (StringUtil2.isValidUrl(url)) {
            // tel links go to the system dialer via ACTION_VIEW.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
            // Forum index URLs on the three forum hosts open a native forum page instead of
            // loading in the WebView.
            if (url.indexOf("m.siteone.example/bbs/?act") != -1) {
                ForumPage page = new ForumPage();
                page.setTitle("论坛");
                page.setUrl(url);
                PageRouter.open(activity, page);
                return true;
            }
            if (url.indexOf("m.siteone.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                ForumPage page = new ForumPage();
                page.setUrl(url);
                page.setTitle("帖子详情");
                // A topic URL also needs "topic-", and its forum id and note id are parsed from
                // the URL.
                page.setForumId(UrlParser.parseMiddleSegment(url));
                page.setNoteId(UrlParser.getPageId(url));
                PageRouter.open(activity, page);
                return true;
            }
            if (url.indexOf("m.sitetwo.example/bbs/?act") != -1) {
                ForumPage page = new ForumPage();
                page.setTitle("论坛");
                page.setUrl(url);
                PageRouter.open(activity, page);
                return true;
            }
            if (url.indexOf("m.sitetwo.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                ForumPage page = new ForumPage();
                page.setUrl(url);
                page.setTitle("帖子详情");
                page.setForumId(UrlParser.parseMiddleSegment(url));
                page.setNoteId(UrlParser.getPageId(url));
                PageRouter.open(activity, page);
                return true;
            }
            if (url.indexOf("m.sitethree.example/bbs/?act") != -1) {
                ForumPage page = new ForumPage();
                page.setTitle("论坛");
                page.setUrl(url);
                PageRouter.open(activity, page);
                return true;
            }
            if (url.indexOf("m.sitethree.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
                ForumPage page = new ForumPage();
                page.setUrl(url);
                page.setTitle("帖子详情");
                page.setForumId(UrlParser.parseMiddleSegment(url));
                page.setNoteId(UrlParser.getPageId(url));
                PageRouter.open(activity, page);
                return true;
            }
            // Plain http(s) links go through the intercept rules and then dispatchUrl.
            if ((url.startsWith("http") || url.startsWith("https"))) {
                List<InterceptRule> rules = InterceptDao.queryInterceptUrls();//拦截列表
                // Rules are queried on every navigation, so changes to the stored list apply at
                // once.
                if (rules.size() > 0) {//强制拦截
                    boolean successInterception = false;//标示拦截成功
                    for (InterceptRule rule : rules) {
                        String matchUrl = rule.getTypeUrl();
                        if (matchUrl.startsWith("https://")) {
                            matchUrl = matchUrl.replace("https://", "");
                        } else if (matchUrl.startsWith("http://")) {
                            matchUrl = matchUrl.replace("http://", "");
                        }
                        // Same scheme-stripped substring match as the delayed check in uiHandler.
                        if (url.indexOf(matchUrl) != -1) {
                            if (!rule.getType().equals("shopCart")) {//非购物车页面直接打开，购物车页面处理一下
                                PageRouter.open(activity, rule.getType());//直接打开
                                successInterception = true;
                            } else if (rule.getType().equals("shopCart")) {
                                if (cartView != null)
                                    cartView.setVisibility(View.VISIBLE);
                                // A cart rule is not opened natively here; returning false lets
                                // the WebView load it, and the cart view is shown.
                                return false;        //直接加载网页 shouldOverrideUrlLoading 返回false 会执行onPageFinished
                            }
                            break;
                        }
                    }
                    // No rule matched, so the URL is handled like one with no rules at all.
                    if (!successInterception)//拦截失败，加载网页
                        return dispatchUrl(view, url);
                    return true;//拦截成功
                } else {
                    return dispatchUrl(view, url);
                }
            }
            // Other schemes besides tel are swallowed without loading.
            if (!url.startsWith("http") && !url.startsWith("https")) return true;
        }
        return true;
    }

    /**
     * Posts to the UI thread because it is called from the payment worker thread; 9000 means
     * success, 6001 cancelled, and 4000 or any other code shows a failure toast.
     */
    private void showPayResult(final String resultCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (resultCode) {
                    case "9000"://订单支付成功
                        ToastUtil.showCentered(activity, "订单支付成功");
                        break;
                    case "4000":
                        ToastUtil.showCentered(activity, "支付失败");
                        break;
                    case "6001"://订单支付取消
                        ToastUtil.showCentered(activity, "您已经取消支付");
                        break;
                    default:
                        ToastUtil.showCentered(activity, "支付失败");
                        break;
                }
            }
        });
    }

    /**
     * 先尝试支付宝支付，否则交给处理器或直接加载网页
     */
    private boolean dispatchUrl(WebView webView, String url) {
        // Payment URLs always win; otherwise the handler's return value decides, or without a
        // handler the URL is loaded here and reported as handled.
        if (urlHandler != null) {
            if (startAlipayPay(webView,url))
                return true;
            return urlHandler.shouldOverrideUrl(webView, url);
        } else {
            if (startAlipayPay(webView,url))
                return true;
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * 处理支付宝支付
     */
    private boolean startAlipayPay(final WebView view,final String url) {
        // fetchOrderInfoFromH5PayUrl returns empty order info for URLs that are not H5 payment
        // URLs, and then this returns false.
        final PayTask payTask = new PayTask(activity);
        final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(orderInfo)) {
            Logger.debug("paytask:::::", url);
            // h5Pay blocks until the payment ends, so it runs on a new thread while this method
            // returns true at once.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final H5PayResultModel resultModel = payTask.h5Pay(orderInfo, true);
                    // The toast is shown for every result code before the result is acted on.
                    showPayResult(resultModel.getResultCode());
                    // Success and unknown codes load the returned page on the UI thread when one
                    // is given; cancel (6001) and failure (4000) call payCallback instead, on this
                    // worker thread.
                    switch (resultModel.getResultCode()) {
                        case "9000"://订单支付成功
                            if (!TextUtils.isEmpty(resultModel.getReturnUrl())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(resultModel.getReturnUrl());
                                    }
                                });
                            }
                            break;
                        case "6001"://订单支付取消
                            if (payCallback != null)
                                payCallback.onPayNotCompleted();
                            break;
                        case "4000":
                            if (payCallback != null)
                                payCallback.onPayNotCompleted();
                            break;
                        default:
                            if (!TextUtils.isEmpty(resultModel.getReturnUrl())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(resultModel.getReturnUrl());
                                    }
                                });
                            }
                            break;
                    }
                }
            });
            thread.start();
            // The URL counts as handled even though payment is still in progress.
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        Logger.error(logTag, "onReceivedSslError~");
        // Any SSL error cancels the load, so such pages never show.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        Logger.error(logTag, "onPageStarted~" + s);
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        Logger.error(logTag, "onPageFinished~" + s);
        super.onPageFinished(webView, s);
        // The hook runs before the listener is told.
        onPageSettled();
        if (pageListener != null) {
            try {
                pageListener.onPageFinished(s);
            } catch (Exception e) {
                Logger.error(logTag, "Exception --->onPageFinished  " + e.getMessage());
            }
        }
        // Kept for the delayed check and clearCartCookies, which both need the WebView of the last
        // finished page.
        this.webView = webView;
        // The finished URL travels with the message, so the delayed check uses the URL as it was
        // then.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = s;
        List<InterceptRule> rules = InterceptDao.queryInterceptUrls();
        if (rules.size() > 0) {
            for (InterceptRule rule : rules) {
                // Unlike the scheme-stripped match elsewhere, the stored rule URL is compared as
                // is.
                if (s.indexOf(rule.getTypeUrl()) != -1) {
                    if (rule.getType().equals("shopCart")) {
                        if (cartView != null) {
                            cartView.setVisibility(View.VISIBLE);
                            // A page matching a cart rule shows the cart view and drops any
                            // earlier check still pending, but a new check for this page is still
                            // posted below.
                            uiHandler.removeMessages(1);
                        }
                    }
                }
            }
        }
        // The 1200 ms delay lets another page finish first and, if it matches a cart rule, cancel
        // this check.
        uiHandler.sendMessageDelayed(msg, 1200);
    }

    /**
     * 清除购物车相关cookie
     */
    public void clearCartCookies() {
        // Only call after a page has finished, since webView is set in onPageFinished.
        String url = webView.getUrl();
        // For the two listed domains the cookies are emptied through CookieManager; on other hosts
        // the page's own setProCookie script empties them, which needs webView to be an X5WebView.
        if (url.contains(".site-three.example") || url.contains(".site-two.example")) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("m.site-three.example", "buy_book_list=");//删除已购购物车
            cookieManager.setCookie("m.site-three.example", "select_course_list=");//删除选课购物车
            cookieManager.setCookie(".site-two.example", "buy_book_list=");//删除已购购物车
            cookieManager.setCookie(".site-two.example", "select_course_list=");//删除选课购物车
        } else {
            ((X5WebView) webView).loadUrlDirect("javascript:setProCookie('buy_book_list','')");
            ((X5WebView) webView).loadUrlDirect("javascript:setProCookie('select_course_list','')");
        }
    }

    /**
     * Empty hook, called on every finished page before the listener; subclasses can override it.
     */
    public void onPageSettled() {
    }

    /**
     * Empty hook, called before the listener for each page-level load error.
     */
    public void onLoadFailed() {
    }

    /**
     * Called from the payment worker thread when the user cancels or the payment fails.
     */
    public interface PayCallback {
        void onPayNotCompleted();
    }
}
