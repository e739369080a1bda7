/*
 * Hosts a web-based coin store in an embedded web view. It either loads a URL given in the intent,
 * or first asks the server (loginDuiba) for a store URL built from the user id, name, level and a
 * redirect target, then loads the returned URL with a fixed Referer header. Page navigations pass
 * through handleUrl, which maps URL markers to actions: opening a nested copy of this activity,
 * handing a URL back to the previous copy, unwinding to the root copy, showing a share button, or
 * starting login. Every instance is pushed on a static stack so unwinding can finish all copies
 * except the bottom one, and needRefresh plus onResume then reloads that root. A login-success
 * event re-runs the store login from the page currently shown.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.request.CodeMsgRequest;
import com.obdera.accmobile.home.widget.duiba.DuibaActionHandler;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 金币商城页面
 */

public class StoreActivity<S> extends BaseModelActivity implements View.OnClickListener {
    /**
     * Built once per process: the first instance appends a fixed token to the web view's default
     * user agent, and every later instance reuses that string.
     */
    private static String userAgent;
    protected String url;
    /**
     * Set on the root instance when a deeper copy unwinds with refresh. onResume reloads the page
     * and clears the flag.
     */
    protected Boolean needRefresh = false;
    public static String DEFAULT_URL = "/chome/index";
    /**
     * 记录处于打开状态的activity
     */
    private static Stack<StoreActivity> activityStack;
    private String TAG = "StoreActivity";
    /**
     * 默认的分享内容
     */
    private ShareMessage shareMessage = new ShareMessage();
    /**
     * Used as the request code when opening a nested copy and as the result code for the
     * back-refresh marker. onActivityResult matches result code 100, which equals this value.
     */
    private int requestCode = 100;
    private X5ProgressWebView webView;
    private String referer = "https://activity.m.duiba.com.cn";
    /**
     * Extra headers passed to every loadUrl call that takes them. initData puts only the Referer
     * here.
     */
    private Map<String, String> headers;


    /**
     * Handles the store-login response. On success the message field carries the URL to load; on
     * failure it carries the error text shown on the bottom bar.
     */
    private BuildCallback<S> dataCallback = new BuildCallback<S>() {

        @Override
        public void buildDataCallBack(BuildResult<S> result) {

            if (result.getSuccess()) {
                url = result.getMessage();
                webView.webView.loadUrl(url, headers);
            } else {
                bottomBar.setLeftText(result.getMessage());
                titleBar.getTitle_text().setText("金币商城");
                showErrorView();
            }
        }

    };
    private String redirectUrl;
    private JsBridge jsInterface;

    /**
     * Only onLogin acts: it opens the login page. The copy-code and local-refresh hooks are empty.
     */
    private DuibaActionHandler loginHandler = new DuibaActionHandler() {
        @Override
        public void onLogin(WebView webView, String currentUrl) {
            LoginHelper.openLoginPageWithCode(StoreActivity.this, 14);
        }

        @Override
        public void onCopyCode(WebView webView, String code) {

        }

        @Override
        public void onLocalRefresh(WebView webView, String currentUrl) {

        }

    };

    private String currentUrl;

    private String bannerUrl;

    public static void start(Context context, String redirectUrl) {
        Intent intent = new Intent(context, StoreActivity.class);
        // Stored under "dbredirect", which initData reads back into redirectUrl.
        intent.putExtra("dbredirect", redirectUrl);
        context.startActivity(intent);
    }

    public static void startWithRedirect(Context context, String redirectUrlParam) {
        if (!TextUtils.isEmpty(redirectUrlParam)
                && redirectUrlParam.contains("dbredirect=")) {
            // Takes the text after the marker, e.g. "a?dbredirect=x" gives "x". If the marker
            // occurs twice the split yields more than two parts and nothing starts; an empty tail
            // also starts nothing.
            String[] parseUrl = redirectUrlParam.split("dbredirect=");
            if (parseUrl != null && parseUrl.length == 2) {
                String url = parseUrl[1];
                if (!TextUtils.isEmpty(url)) {
                    StoreActivity.start(context, url);
                }
            }
        } else {
            context.startActivity(new Intent(context, StoreActivity.class));
        }

    }

    @Override
    protected void setContentLayout() {
        // Registered here and unregistered in onDestroy, so the login_success subscriber is live
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store);
    }

    @Override
    protected void initData() {
        new TaskLoader<>("jbsc", null);

        url = getIntent().getStringExtra("url");
        bannerUrl = getIntent().getStringExtra("bannerUrl");
        redirectUrl = getIntent().getStringExtra("dbredirect");
        if (activityStack == null)
            activityStack = new Stack<StoreActivity>();
        // Each instance pushes itself onto the shared stack, and finishActivity removes it again.
        activityStack.push(this);
        headers = new HashMap<String, String>();
        headers.put("Referer", referer);
    }

    @Override
    public TitleBarView createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.x5_web_store);

        // Each bridge method posts to the web view, so the handler runs on the UI thread rather
        // than the thread that calls into page script.
        jsInterface = new JsBridge(webView.webView) {
            @JavascriptInterface
            public void copyCode(final String code) {
                if (loginHandler != null) {
                    webView.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loginHandler.onCopyCode(webView.webView, code);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void localRefresh(final String currentUrl) {
                if (loginHandler != null) {
                    webView.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loginHandler.onLocalRefresh(webView.webView, currentUrl);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void login() {
                if (loginHandler != null) {
                    webView.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loginHandler.onLogin(webView.webView, webView.webView.getUrl());
                        }
                    });
                }
            }

        };

        webView.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                showErrorView();
            }
        });
        // Exposes the bridge to page scripts under "duiba_app"; a second, empty bridge is exposed
        // as "JavaScriptInterface".
        webView.webView.addJavascriptInterface(jsInterface, "duiba_app");
        webView.webView.addJavascriptInterface(new JsBridge(webView.webView) {

        }, "JavaScriptInterface");
        if (userAgent == null) {
            userAgent = webView.webView.getSettings().getUserAgentString() + " Duiba/1.0.7";
        }
        webView.webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finishWithResult();
            }
        });
        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finishActivity(StoreActivity.this);
            }
        });
    }

    @Override
    protected void loadData() {
        webView.setTitle(titleBar.getTitle_text());
        bottomBar.setRightEnabled(false);
        // A URL from the intent, as nested copies receive, loads directly. Otherwise the store URL
        // must be requested first.
        if (!TextUtils.isEmpty(url)) {
            webView.webView.loadUrl(url, headers);
        } else {
            loginDuiba();
        }
    }

    /**
     * 登陆金币商城-生成访问金币商城的url
     */
    private void loginDuiba() {
        RequestParams requestType = HomeUrlType.DUIBALOGIN;
        // A logged-out user sends the literal "null" as both uid and userName.
        String uid = "null";
        String userName = uid;
        if (UserSession.isLoggedIn()) {
            uid = UserSession.getUid();
            requestType.addParam("uid", uid);
            userName = UserSession.getUserName();
            // For the three listed domains the configured suffix is appended to the user name; any
            // other domain leaves the name unchanged.
            switch (ModelApplication.domain) {
                case "@portal-one.example":
                    userName = userName + "@portal-one.example";
                    break;
                case "@portal-two.example":
                    userName = userName + "@portal-two.example";
                    break;
                case "@portal-three.example":
                    userName = userName + "@portal-three.example";
                    break;
                default:
                    break;
            }
        } else {
            requestType.addParam("uid", uid);
        }
        requestType.addParam("userName", userName);
        // The redirect is the decoded intent redirect. If decoding throws, or no redirect was
        // given, buildRedirectUrl supplies the decoded banner URL instead.
        if (!TextUtils.isEmpty(redirectUrl)) {
            try {
                requestType.addParam("redirect", URLDecoder.decode(redirectUrl, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                requestType.addParam("redirect", buildRedirectUrl());
            }
        } else {
            requestType.addParam("redirect", buildRedirectUrl());
        }
        requestType.addParam("vip", AppPreferences.getInstance2().getLevel());

        // The request URL and its parameters come from the same RequestParams, and the response
        // goes to dataCallback.
        String urlPrefix = HomeUrlFactory.getInstance().getUrlPrefix(requestType);
        CodeMsgRequest<S> codeMsgRequest = new CodeMsgRequest<S>(urlPrefix,
                HomeUrlFactory.getInstance().getParams(requestType), dataCallback);
        codeMsgRequest.send();

    }

    /**
     * 生成兑吧页面访问完成后，需要回到的APP引导页
     */

    private String buildRedirectUrl() {
        // Returns the literal "null" when bannerUrl is empty, equals the bare host string, or
        // fails to decode. Otherwise it returns bannerUrl UTF-8 decoded, e.g. "a%2Fb" becomes
        // "a/b".
        String test = "null";
        if (!StringUtil2.isEmpty(bannerUrl)) {
            try {
                if (!"www.duiba.com.cn".equals(bannerUrl)) {
                    test = URLDecoder.decode(bannerUrl, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return test;
    }

    /**
     * Removes the activity from the static stack before finishing it, so the stack holds only live
     * instances. The stack is recreated if it was never created.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack == null) {
                activityStack = new Stack<StoreActivity>();
            }
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Returns true when the navigation is handled here and false to let the web view load it
     * itself. Every URL is first recorded in currentUrl.
     */
    protected boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        currentUrl = url;
        // Navigating to this copy's own start URL reloads it with the headers.
        if (this.url.equals(url)) {
            view.loadUrl(url, headers);
            return true;
        }
        if (url.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.DIAL", uri);
            startActivity(intent);
        } else if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showShort(ModelApplication.getInstance(), R.string.not_install_wechat);
                e.printStackTrace();
                Logger.error(TAG, "微信支付失败");
                finish();
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Share marker: content must split on "|" into exactly four parts. Part 0 becomes the
            // share URL and part 2 both title and content, e.g. "u|x|t|y" gives URL u and title t.
            // Only then does the right title button appear and route clicks to onClick.
            if ("/client/dbshare".equals(uri.getPath())) {
                String content = uri.getQueryParameter("content");
                if (loginHandler != null && null != content) {
                    String value[] = content.split("\\|");
                    if (value.length == 4) {
                        shareMessage.setUrl(value[0]);
                        shareMessage.setTitle(value[2]);
                        shareMessage.setContent(value[2]);
                        //设置分享按钮
                        titleBar.getRight_button().setVisibility(View.VISIBLE);
                        titleBar.getRight_button().setText("分享");
                        titleBar.getRight_button().setClickable(true);
                        titleBar.getRight_button().setOnClickListener(this);
                    }
                }
                return true;
            } else if ("/client/dblogin".equals(uri.getPath())) {
                if (loginHandler != null) {
                    webView.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            loginHandler.onLogin(webView.webView, webView.webView.getUrl());
                        }
                    });
                }
                return true;

            } else if (url.contains("dbnewopen")) {

                Intent intent = new Intent();
                intent.setClass(this, this.getClass());
                intent.putExtra("navColor", Color.BLUE);
                intent.putExtra("titleColor", ThemeColors.primaryColor);
                intent.putExtra("url", url.replace("dbnewopen", "none"));
                this.startActivityForResult(intent, requestCode);
                if (TextUtils.isEmpty(redirectUrl)) {
                    return true;
                }

            } else if (url.contains("dbbackrefresh")) {
                String back = url.replace("dbbackrefresh", "none");
                Intent intent = new Intent();
                intent.putExtra("url", back);
                intent.putExtra("navColor", Color.BLUE);
                intent.putExtra("titleColor", ThemeColors.primaryColor);
                setResult(requestCode, intent);
            } else if (url.contains("dbbackrootrefresh")) {
                String back = url.replace("dbbackrootrefresh", "none");
                if (activityStack.size() != 1) {
                    activityStack.get(0).needRefresh = true;
                    finishOthers();
                    return true;
                }
            } else if (url.contains("dbbackroot")) {
                String back = url.replace("dbbackroot", "none");
                if (activityStack.size() != 1) {
                    finishOthers();
                    return true;
                }
            } else if (url.contains("dbback")) {
                String back = url.replace("dbback", "none");
            } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
                return true;
            } else {
                // Any other http(s) link loads in place with the headers.
                view.loadUrl(url, headers);
                return true;
            }
            // Reached only by marker branches that did not return.
            finishActivity(this);
        } else {
            // Schemes other than tel, the payment scheme and http(s) are left to the web view.
            return false;
        }

        return true;
    }

    public void finishOthers() {
        int l = activityStack.size();
        // The size is read before the loop because pop shrinks the stack. With 3 instances, 2 are
        // popped and finished, leaving only element 0.
        for (int i = 0; i < l - 1; i++) {
            activityStack.pop().finish();
        }
    }

    protected void finishWithResult() {
        Intent intent = new Intent();
        // Result 99 is set before the instance is removed from the stack and finished.
        setResult(99, intent);
        finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            // Loads the URL handed back by the back-refresh branch, without the extra headers.
            if (data.getStringExtra("url") != null) {
                String url = data.getStringExtra("url");
                webView.webView.loadUrl(url);
                needRefresh = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (v.getId() == R.id.bar_right_btn) {
            ShareUtils.showSharePopup(this, shareMessage, "share_web");
        }


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key closes through finishWithResult, and the key event is still passed to
            // super.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(tag = "login_success")
    public void onLoginSuccess(final LoginUserEvent event) {
        // The page shown at login time becomes the banner URL, so buildRedirectUrl sends the new
        // store session back to it.
        bannerUrl = webView.webView.getUrl();
        loginDuiba();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // On reload the intent URL wins over the current url field; the flag is cleared only
            // after the reload is issued.
            String intentUrl = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(intentUrl)) {
                url = intentUrl;
            }
            if (webView.webView != null) {
                webView.webView.loadUrl(url, headers);
                needRefresh = false;
            }
        }
    }
}
