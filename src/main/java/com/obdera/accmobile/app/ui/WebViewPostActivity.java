/*
 * Web screen that either POSTs parameters to the interface URL from AssetConfig or, for inner
 * pages, loads a plain URL. A JavaScript bridge lets the page start a WeChat payment. Intent
 * extras choose the mode: "type", "postParams", "isInner", "url" and, for "detail" launches,
 * "from", "roomId" and "topicId". On a "first_page" screen, links after the first load open new
 * instances of this activity. The right title button opens a "mine" instance or the login page.
 * Payment results return as a local broadcast that tells the page to redirect or shows an error
 * toast.
 */
package com.obdera.accmobile.app.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.utils.ApiRequestBuilder;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.wechat.PayCallback;
import com.obdera.pay.wechat.WxPayTask;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 加载微直播的post获取数据页面       我的  菜单的网页
public class WebViewPostActivity extends BaseModelActivity {

    /**
     * At most one progress dialog exists; showLoading cancels the old one before creating the
     * next.
     */
    private ProgressDialog loadingDialog;
    private X5ProgressWebView webView;
    /**
     * Non-null while a payment result is awaited. It is registered in startWXPay and unregistered
     * on the first matching broadcast or in onDestroy.
     */
    private WxPayResultReceiver wxPayReceiver;
    private String postParams;
    private String type;
    private String isInner;
    private JsBridge jsInterface;
    /**
     * Read once at construction; initViews replaces it with the "url" extra for inner pages.
     */
    private String interfaceUrl = AssetConfig.getInstance().getProperty2("WE_CHAT_ZB_INTERFACE");
    /**
     * Keeps the first URL a "first_page" screen loads in this webview; the interceptor then sets
     * it false.
     */
    private boolean firstLoad = true;

    private void showLoading(String msg) {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialogs.createProgressDialog(this, msg);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Steps back through webview history first, so Back walks pages before closing the screen.
     */
    private void goBackOrFinish() {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.x5p_wv);
        webView.setTitle(titleBar.getTitle_text());
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (webView.webView.canGoBack()) {
                    goBackOrFinish();
                } else {
                    finish();
                }
            }
        });
        // Only the label is set here; the click handling is added in setListeners.
        titleBar.getRight_button().setText("我的");
    }

    @Override
    protected void setListeners() {

        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Logged-out users are sent to login. Logged-in users get a new screen of this
                // activity with type "mine" and a POST body built with IsMyPage=1. initViews hides
                // the right button on that screen.
                if (!UserSession.isLogin()) {
                    LoginHelper.openLoginPage(WebViewPostActivity.this);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("IsMyPage", "1");
                    Intent intentMine = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
                    intentMine.putExtra("type", "mine");
                    intentMine.putExtra("postParams", ApiRequestBuilder.buildWxLiveUrl(params));
                    WebViewPostActivity.this.startActivity(intentMine);
                }
            }
        });

        webView.setShouldOverrideUrlLoadingInterface(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // 首页：首次加载在当前页，之后的链接在新页面打开
                if ("first_page".equals(type)) {
                    if (firstLoad) {
                        firstLoad = false;
                    } else {
                        if (!"mine".equals(type)) {
                            if (!UserSession.isLogin()) {
                                LoginHelper.openLoginPage(WebViewPostActivity.this);
                            } else {
                                Intent intentMore = new Intent(WebViewPostActivity.this, WebViewPostActivity.class);
                                intentMore.putExtra("url", url);
                                intentMore.putExtra("isInner", "1");
                                WebViewPostActivity.this.startActivity(intentMore);
                            }
                        }
                        return true;
                    }
                }
                view.loadUrl(url);

                // Both branches return true, so the interceptor always handles loading itself
                // instead of leaving it to the webview.
                return true;
            }
        });
    }

    @Override
    protected void prepare() {
        type = getIntent().getStringExtra("type");
        postParams = getIntent().getStringExtra("postParams");
        isInner = getIntent().getStringExtra("isInner");
    }

    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar webTitleBar = new WebTitleBar(WebViewPostActivity.this);
        // The close button finishes at once, unlike the left button, which steps back through
        // history first.
        webTitleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                WebViewPostActivity.this.finish();
            }
        });
        // Clears the right button's background so only its text shows.
        webTitleBar.getRight_button().setBackgroundDrawable(null);
        return webTitleBar;
    }

    /**
     * Handles one payment result and then unregisters itself, so it never handles a later
     * broadcast. The action is the package name plus ".action.WXPayResult", which matches the
     * filter built in startWXPay.
     */
    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String WXPaction = intent.getAction();
                if (WXPaction.equals(getPackageName() + ".action.WXPayResult")) {
                    // A missing extra counts as failure. On success the page's appPayOverRedirect
                    // function is called.
                    boolean payResult = intent.getBooleanExtra("WXPayResult", false);
                    dismissLoading();
                    if (payResult) {
                        webView.webView.loadUrl("javascript:appPayOverRedirect()");
                    } else {
                        dismissLoading();
                        ToastUtil.showToast(getApplicationContext(),
                                getResources().getString(R.string.buy_pay_error), Toast.LENGTH_LONG);
                    }
                    if (WebViewPostActivity.this.wxPayReceiver != null) {
                        try {
                            LocalBroadcastManager.getInstance(
                                    getApplicationContext()).unregisterReceiver(wxPayReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver still waiting on a payment when the screen closes.
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
        if (webView != null && webView.webView != null) {
            webView.webView.setVisibility(View.GONE);
            webView.webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Calls the page's HomeTogglePlay with '1' and still passes the key on; onResume sends
            // '0'.
            webView.webView.loadUrl("javascript:HomeTogglePlay ('1')");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, paired with the '1' sent on the Home key.
        webView.webView.loadUrl("javascript:HomeTogglePlay ('0')");
    }

    @Override
    protected void initViews() {
        String from = getIntent().getStringExtra("from");
        String roomId = getIntent().getStringExtra("roomId");
        String topicId = getIntent().getStringExtra("topicId");

        // Default POST body with no extra parameters, used when no "postParams" extra was given.
        String myPostParams = ApiRequestBuilder.buildWxLiveUrl(null);
        // A "detail" launch replaces the body with roomId and topicId and hides the right button.
        // Any other type except "mine" shows the button, and "mine" hides it.
        if ("detail".equals(from)) {
            Map<String, String> params = new HashMap<>();
            params.put("roomId", roomId);
            params.put("topicId", topicId);
            myPostParams = ApiRequestBuilder.buildWxLiveUrl(params);
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
        } else if (StringUtil2.isEmpty(type) || !"mine".equals(type)) {
            titleBar.getRight_button().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
        }

        // Any isInner other than "1" POSTs to interfaceUrl, using the "postParams" extra when
        // present and myPostParams otherwise. So a "detail" launch without postParams posts its
        // roomId and topicId body. With "1", the "url" extra is loaded by GET and the right button
        // is hidden, even if it was made visible above.
        if (StringUtil2.isEmpty(isInner) || !"1".equals(isInner)) {
            if (StringUtil2.isEmpty(postParams)) {
                webView.webView.postUrl(interfaceUrl, myPostParams.getBytes());
            } else {
                webView.webView.postUrl(interfaceUrl, postParams.getBytes());
            }
        } else {
            interfaceUrl = getIntent().getStringExtra("url");
            titleBar.getRight_button().setVisibility(View.INVISIBLE);
            webView.webView.loadUrl(interfaceUrl);
        }

        jsInterface = new JsBridge(webView.webView) {

            @JavascriptInterface
            public void startWXPay(String params) {
                // Returns early when ClickUtil.isFastClick(3000) reports a repeat, so rapid
                // repeated calls do not start more payments.
                if (ClickUtil.isFastClick(3000)) {
                    return;
                }
                try {
                    String bankId = "";
                    String totalFee = "";
                    // Empty params do nothing: no receiver is registered and no payment starts.
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject jsonObject = new JSONObject(params);
                        bankId = jsonObject.optString("bankId");
                        totalFee = jsonObject.optString("totalFee");

                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(getPackageName() + ".action.WXPayResult");
                        // A receiver from an earlier payment is unregistered before the new one is
                        // created, leaving only one registered at a time.
                        if (wxPayReceiver != null) {
                            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                        }
                        wxPayReceiver = new WxPayResultReceiver();
                        try {
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .registerReceiver(wxPayReceiver, intentFilter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String wxAppid = AssetConfig.getInstance().getProperties().getProperty("wxappid");
                        // The payment request URL is the WX_PAY_LIVE_API value with
                        // WX_PAY_REQUEST_LIVE appended.
                        String payDataUrl = AssetConfig.getInstance().getProperties().getProperty("WX_PAY_LIVE_API");
                        String payInterface = AssetConfig.getInstance().getProperties().getProperty("WX_PAY_REQUEST_LIVE");
                        String apiKey = AssetConfig.getInstance().getProperties().getProperty("JIJIAOAPI_KEY");
                        // These callbacks only drive the progress dialog; the payment result
                        // itself arrives through the broadcast.
                        PayCallback payCallback = new PayCallback() {
                            @Override
                            public void onReady() {
                                showLoading(getResources().getString(R.string.global_loading));
                            }

                            @Override
                            public void onFinished() {
                                dismissLoading();
                            }
                        };
                        // 发起微信支付
                        new WxPayTask(getApplicationContext(), wxAppid, payCallback).execute(
                                payDataUrl + payInterface, apiKey, bankId, totalFee, "1");
                    }

                } catch (JSONException e) {
                    // Malformed JSON fails at parsing, before any receiver is registered, so it is
                    // only logged.
                    e.printStackTrace();
                }
            }
        };

        // The page must call the bridge by this name.
        webView.webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.webview_post_activity);
    }
}
