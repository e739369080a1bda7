/*
 * Hosts the user's account web page in an X5 WebView and lets the page drive recharges through a
 * JavaScript bridge. The page reports whether it is a recharge page, and it hands order strings to
 * startAliPay or startWXPay. Each of these checks the network, asks for confirmation in a tip
 * dialog, then starts the matching payment flow. Alipay results come back through the
 * AliPayer.PayCallback methods, and WeChat results arrive as a local broadcast caught by
 * WxPayResultReceiver. Both paths end in onChargeSuccess, which reloads the account home page, and
 * payUrl, isChargePage and the single loadingDialog are shared between the bridge, the dialogs and
 * the callbacks.
 */
package com.obdera.accmobile.personal.activity;

import android.app.ProgressDialog;
import com.obdera.pay.wechat.PayCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.OutsideTouchDialog;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.StoreActivity;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.shopping.payment.AliPayRequest;
import com.obdera.accmobile.shopping.payment.WeChatPayTask;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.common.device.DeviceInfo;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.alipay.AliPayer;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;

public class AccountWebActivity extends X5JSWebActivity implements AliPayer.PayCallback {

    /**
     * At most one loading dialog exists: showLoadingDialog cancels any previous one before
     * creating a new one, and dismissLoadingDialog nulls the field.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created and registered for each WeChat payment in payWithWeChat, and unregistered by
     * onReceive after the first result broadcast.
     */
    private WxPayResultReceiver wxPayReceiver;
    /**
     * Last order string received from the page. The confirm callbacks read this field when the
     * user taps open, so a newer order that arrives before confirmation replaces the one shown in
     * the tip.
     */
    private String payUrl;
    /**
     * Assigned from the WebView's context in setJSFunction. Until then it is null, and the loading
     * helpers do nothing while it is null.
     */
    private Context context;
    /**
     * True only after the page calls isChargePayPage with "1". While it is true, the title bar
     * back button shows the retry dialog instead of navigating.
     */
    private boolean isChargePage;

    @Override
    public TitleBarView createTitleBar() {
        return new WebTitleBar(this);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        // Account home page. It is reloaded after a successful charge or when a recharge is
        // abandoned, and its path is compared in onPageFinished.
        return PersonalUrlProvider.getInstance().getUrl(PersonalApi.User_Account);
    }

    @Override
    protected void onSetView() {
        titleBar.getTitle_text().setText("我的账户");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Only the paths are compared, so the home page counts as reached even with a
                    // different query string. A malformed URL throws, the exception is logged, and
                    // history is kept.
                    URL currentURL = new URL(url);
                    URL targetURL = new URL(webUrl());
                    String currentPath = currentURL.getPath();
                    String targetPath = targetURL.getPath();
                    // Back on the account home page: earlier pages are no longer reachable via back
                    if (targetPath.equals(currentPath)) {
                        view.clearHistory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This method always returns true, so the WebView never navigates on its own. Ordinary
            // links are loaded explicitly by the last branch.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The points-mall address opens StoreActivity with a fixed banner address instead
                // of loading it in the page.
                if ("http://points-mall.example/".equals(url)) {
                    Intent intent = new Intent(AccountWebActivity.this, StoreActivity.class);
                    intent.putExtra("bannerUrl", "www.duiba.com.cn");
                    startActivity(intent);
                } else if (StringUtil2.isNotEmpty(url)
                        && url.contains(AssetConfig.getInstance().getProperty2("courseapi")
                        + "/mobilewap/wap/version40/myinfo/activity/getActivityDetail.shtm?")) {
                    // Activity-detail links under the configured courseapi base open
                    // CouponActivity with the full URL, so the query string travels along with it.
                    Intent intent = new Intent(AccountWebActivity.this, CouponActivity.class);
                    intent.putExtra("bannerUrl", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // The bar stays visible below 100 percent and is hidden once loading completes.
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar == null) {
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                // Titles over 16 characters are cut to the first 16 plus an ellipsis, so a
                // 20-character title shows characters 0 to 15 followed by "...". A null or empty
                // title falls back to the fixed account title.
                if (title != null && title.length() > 16) {
                    if (titleBar == null) {
                        return;
                    }
                    titleBar.getTitle_text().setText(title.subSequence(0, 16) + "...");
                } else if (!TextUtils.isEmpty(title)) {
                    titleBar.getTitle_text().setText(title);
                } else {
                    titleBar.getTitle_text().setText("我的账户");
                }
            }
        });

        ((WebTitleBar) titleBar).closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The close button finishes the activity at once, whatever web history remains.
                finish();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // On a recharge page, back asks whether to abandon the charge instead of
                // navigating.
                if (isChargePage) {
                    showChargeRetryDialog();
                } else {
                    goBackInWebView();
                }
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // Assigning context here, before any bridge call can arrive, lets the dialogs and loading
        // helpers that depend on it work.
        context = webView.getContext();
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void isChargePayPage(String isChargePayPage) {
                AccountWebActivity.this.isChargePage = "1".equals(isChargePayPage);
            }

            @JavascriptInterface
            public void startAliPay(String order) {
                payUrl = order;
                if (StringUtil2.isNotEmpty(payUrl)) {
                    if (!NetworkUtil.isNetworkConnected(AccountWebActivity.this.webView.getContext())) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.showShort(AccountWebActivity.this.context,
                                        AccountWebActivity.this.context.getResources().getString(R.string.check_net));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showPayTipDialog(getString(R.string.openAlipayTip), new PayConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        requestAlipayOrder(payUrl);
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @JavascriptInterface
            public void startWXPay(String order) {
                payUrl = order;
                if (StringUtil2.isNotEmpty(payUrl)) {
                    if (!NetworkUtil.isNetworkConnected(AccountWebActivity.this.webView.getContext())) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastUtil.showShort(AccountWebActivity.this.context,
                                        AccountWebActivity.this.context.getResources().getString(R.string.check_net));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showPayTipDialog(getString(R.string.openWxPayTip), new PayConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        payWithWeChat(payUrl);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        };
    }

    private void requestAlipayOrder(String payUrl) {
        // The loading dialog stays up until onPaySuccess or onPayError dismisses it. This activity
        // is the listener that receives those calls.
        showLoadingDialog(getResources().getString(R.string.global_loading));
        AliPayer aliPay = new AliPayer(this,
                new AliPayRequest(this, "", payUrl, 0, "3", ""));
        aliPay.setListener(this);
        aliPay.execute();
    }

    @Override
    public void onPaySuccess() {
        dismissLoadingDialog();
        onChargeSuccess();
    }

    @Override
    public void onPayError(String error) {
        dismissLoadingDialog();
        // An empty or null error message falls back to the generic charge-failed string.
        String showError = TextUtils.isEmpty(error) ? getString(R.string.charge_failed) : error;
        ToastUtil.showShort(getApplicationContext(), showError);
        onPayFailed();
    }

    private void onPayFailed() {

    }

    private void onChargeSuccess() {
        ToastUtil.showShort(getApplicationContext(), R.string.charge_success);
        // Reloading lands on the home path, so onPageFinished clears history and back no longer
        // returns into the payment pages.
        webView.loadUrl(webUrl());
    }

    private void showPayTipDialog(String tip, final PayConfirmCallback callback) {
        try {
            // Reuses the charge-tip layout. Its continue_do and give_up buttons are relabelled
            // here as cancel and open, so their roles differ from those in showChargeRetryDialog.
            OutsideTouchDialog tipDialog = new OutsideTouchDialog(context, R.layout.dialog_charge_tip, "");
            TextView tipContent = (TextView) tipDialog.findViewById(R.id.tip_content);
            tipContent.setText(tip);

            TextView cancel = (TextView) tipDialog.findViewById(R.id.continue_do);
            cancel.setText(webView.getContext().getResources().getString(R.string.cancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (tipDialog != null)
                        tipDialog.dismiss();
                }
            });

            TextView pay = (TextView) tipDialog.findViewById(R.id.give_up);
            pay.setText(webView.getContext().getResources().getString(R.string.open));
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (tipDialog != null) {
                        // The tip is dismissed before onConfirm, so it closes before the payment's
                        // loading dialog appears.
                        tipDialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            tipDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payWithWeChat(String orderContent) {
        // An empty order does nothing, and no receiver is registered.
        if (!TextUtils.isEmpty(orderContent)) {
            IntentFilter filter = new IntentFilter();
            // This package-scoped action must match the one checked in
            // WxPayResultReceiver.onReceive.
            filter.addAction(getPackageName() + ".action.WXPayResult");
            wxPayReceiver = new WxPayResultReceiver();
            try {
                // The receiver is registered before the order request is sent. A failed
                // registration is only logged, and the request still goes out.
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wxPayReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String wxAppId = AssetConfig.getInstance().getProperties().getProperty("wxappid");
            String baseUrl = AssetConfig.getInstance().getProperties().getProperty("courseapi");
            String url = AssetConfig.getInstance().getProperties().getProperty("WX_PAY_REQUEST");
            String key = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
            // Passed to the task so the loading dialog can be shown and dismissed around the order
            // request.
            PayCallback loadingListener = new PayCallback() {
                @Override
                public void onReady() {
                    showLoadingDialog(getResources().getString(R.string.global_loading));
                }

                @Override
                public void onFinished() {
                    dismissLoadingDialog();
                }
            };
            String ivCode = DeviceInfo.getIvCode(context);
            String tk = AppPreferences.getInstance().getToken();
            String lt = AppPreferences.getInstance().getLongtime();
            WeChatPayTask orderRequestTask = new WeChatPayTask(context, wxAppId, loadingListener);
            // The arguments are positional: the endpoint built from the courseapi base plus
            // WX_PAY_REQUEST, the PERSONAL_KEY value, the app id, the user id, the order, "1" or
            // "3" by AppConfigUtil.isDefaultApp(), the long-time value, the device iv code and the
            // token.
            orderRequestTask.execute(baseUrl + url, key, wxAppId, AppConfig.getUserId(),
                    orderContent, AppConfigUtil.isDefaultApp() ? "1" : "3",
                    lt, String.valueOf(1), ivCode, tk, "3", "");
        }
    }

    private void goBackInWebView() {
        // Steps back through web history first. Normal activity back handling runs only when no
        // web history remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    private void showChargeRetryDialog() {
        // Skips the dialog when EbookUtils reports the activity as destroyed.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }
        try {
            final OutsideTouchDialog mOutsideDialog = new OutsideTouchDialog(context, R.layout.dialog_charge_tip, "");
            // continue_do keeps the user on the recharge page. give_up returns to the account home
            // page and clears the recharge flag.
            mOutsideDialog.findViewById(R.id.continue_do).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (mOutsideDialog != null)
                        mOutsideDialog.dismiss();
                }
            });
            mOutsideDialog.findViewById(R.id.give_up).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (mOutsideDialog != null)
                        mOutsideDialog.dismiss();
                    webView.loadUrl(webUrl());
                    // The flag is cleared at once rather than waiting for the page to report, so
                    // the next back press navigates normally.
                    isChargePage = false;
                }
            });
            mOutsideDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog(String msg) {
        try {
            if (context != null) {
                // Cancelling the old dialog first keeps at most one loading dialog on screen when
                // another request starts.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
                loadingDialog = LoadingDialogs.create(this, msg);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog() {
        try {
            // Repeated calls do nothing, because the field is nulled after the first cancel.
            if (context != null && loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when the user taps open in the payment tip dialog.
     */
    public interface PayConfirmCallback {
        void onConfirm();
    }

    class WxPayResultReceiver extends BroadcastReceiver {
        public void onReceive(Context c, Intent i) {
            // The WXPayResult flag defaults to failure when absent, and WXPayResultMsg is prefixed
            // to the failure toast.
            if (i != null && i.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                boolean wxPayResult = i.getBooleanExtra("WXPayResult", false);
                String wxPayResultMsg = i.getStringExtra("WXPayResultMsg");
                dismissLoadingDialog();
                if (wxPayResult) {
                    onChargeSuccess();
                } else {
                    ToastUtil.showShort(getApplicationContext(),
                            wxPayResultMsg + " " + getResources().getString(R.string.buy_pay_error));
                    onPayFailed();
                }
                // The receiver is only needed for a single payment result
                if (wxPayReceiver != null) {
                    try {
                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxPayReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
