/*
 * Hosts a web checkout page and gives its JavaScript a bridge for starting payment by Alipay
 * (plain or instalment), UnionPay, WeChat, Xiaomi, Huawei, account balance or study card.
 * onSetView reads the order from the intent and builds the shared payParams and paymentManager,
 * which the UnionPay, Xiaomi and Huawei bridge methods later overwrite and reuse. Each payment
 * helper reports back through one of the callback interfaces implemented here. Every outcome ends
 * in onPaySuccess or notifyPayState, which post 1 or 0 on the "shopping_pay_state" tag that
 * onEventMainThread handles by finishing the activity.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import com.obdera.pay.wechat.PayCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bokecc.sdk.mobile.push.network.NetUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.payment.AccountPayRequest;
import com.obdera.accmobile.shopping.payment.AliPayRequest;
import com.obdera.accmobile.shopping.payment.OrderPayParams;
import com.obdera.accmobile.shopping.payment.StudyCardPayRequest;
import com.obdera.accmobile.shopping.payment.WeChatPayTask;
import com.obdera.accmobile.shopping.util.PayLogger;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.alipay.AliPayer;
import com.obdera.pay.unionpay.BackgroundTaskRunner;
import com.obdera.pay.unionpay.UnionPayHelper;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayWebH5Activity extends X5JSWebActivity implements StudyCardPayer.RechargeCallback,
        BackgroundTaskRunner.ResultCallback, UnionPayHelper.PayCallback, AliPayer.PayCallback {
    /**
     * Built once in onSetView around payParams; the UnionPay, Xiaomi and Huawei flows all run
     * through it, and onActivityResult hands returned intents to it.
     */
    protected UnionPayHelper paymentManager;
    /**
     * Shared by several flows: before each UnionPay, Xiaomi or Huawei start, the fq number, money
     * and android pay type are all overwritten, so values from an earlier attempt do not carry
     * into the next.
     */
    protected OrderPayParams payParams;
    /**
     * At most one loading dialog exists at a time: showLoading cancels any current one before
     * creating another, and dismissLoading cancels it and clears the field.
     */
    private ProgressDialog progressDialog;
    /**
     * Starts as the intent's "payMoney" and is replaced by the amount the page passes to most
     * bridge calls.
     */
    private String payMoney;
    private String orderId;
    private Context activityContext;
    private WebTitleBar titleBar;
    /**
     * When this equals "1", onPaySuccess adds a success toast and opens MyDouble11Activity, and
     * notifyPayState adds an error toast.
     */
    private String payType;
    private String courseIds;
    /**
     * Registered anew for each WeChat attempt; the receiver unregisters it after handling the
     * first matching broadcast.
     */
    private WxPayResultReceiver wxPayReceiver;
    private int callbackState;
    private String logTag = "PayWebH5Activity";
    String sourceId = "";
    String extraParam = "";
    /**
     * Stays 0 unless the intent carries a "flag" extra.
     */
    private int flag = 0;

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        // getStringExtra gives null when the intent has no "url" extra.
        return getUrlFromIntent();
    }


    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    public TitleBarView createTitleBar() {
        // activityContext is assigned here; showLoading and dismissLoading do nothing while it is
        // null, and the WeChat flow passes it to PackageUtil and WeChatPayTask.
        activityContext = this;
        titleBar = new WebTitleBar(activityContext);
        // The close button finishes right away, ignoring web history, unlike the left button and
        // the back key.
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        return titleBar;
    }

    @Override
    protected void onSetView() {
        final Intent intent = getIntent();
        if (null != intent) {
            orderId = StringUtils.toStringSafe((Object) intent.getStringExtra("orderID"));
            flag = intent.getIntExtra("flag", flag);
            payMoney = StringUtils.toStringSafe((Object) intent.getStringExtra("payMoney"));
            payType = StringUtils.toStringSafe((Object) intent.getStringExtra("payType"));
            courseIds = StringUtils.toStringSafe((Object) intent.getStringExtra("courseids"));

        }
        // Without an order id the page closes before payParams and paymentManager are built, so
        // both stay null.
        if (StringUtil2.isEmpty(orderId)) {// 判断是否是有效的id
            MessageToast.showToast(this, R.string.order_info_error);
            finish();
            return;
        }

        if (StringUtil2.isNotEmpty(sourceId)) {
            sourceId = AppPreferences.getInstance2().getSelectIds();
        }

        // Money, pay type and course ids come from the intent here; each flow later sets its own
        // money and instalment values before starting.
        payParams = new OrderPayParams(getApplicationContext(), UserSession.getUid(), "",
                "", payMoney, payType, courseIds);
        paymentManager = new UnionPayHelper(this, payParams);
        paymentManager.setCallback(this);
        paymentManager.checkSePayInfo();
        titleBar.getRight_button().setVisibility(View.GONE);
        // Steps back through web history first and finishes only when there is no history or no
        // webView, the same rule as onKeyDown.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (webView != null) {
                    if (webView.canGoBack()) {//webview可以返回，返回上一个链接，
                        webView.goBack();
                    } else {//webview不能再返回，退出Activity
                        finish();
                    }
                } else {//webview 没有初始化，退出Activity
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on whatever its request code, because only paymentManager reads
        // it.
        if (paymentManager != null) {
            // 参数data 为 onActivityResult 中，Intent data 参数的引用 传递
            paymentManager.onPayResult(data);
        }
    }

    /**
     * Receives 1 from onPaySuccess or 0 from notifyPayState; the value is ignored and both close
     * the page.
     */
    @Subscriber(tag = "shopping_pay_state")
    public void onEventMainThread(int state) {
        finish();
    }

    @Override
    public void setJSFunction() {
        // Methods below are called by the page's JavaScript and share this activity's fields, so a
        // later call overwrites payMoney and payParams values left by an earlier one.
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void startAliPay(String money) {
                // payMoney is overwritten even when money is empty, and the start is logged before
                // money is checked.
                payMoney = money;
                PayLogger.logPayStart(orderId, "aliPay");
                Logger.info(logTag, "支付宝支付,正在获取签名...");
                // With empty money nothing starts and no dialog appears.
                if (StringUtil2.isNotEmpty(money)) {
                    if (!checkNetwork()) {
                        return;
                    }
                    showLoading(getResources().getString(R.string.global_loading));
                    // Plain Alipay passes empty periods and mode 0; the instalment path below
                    // passes selectedTimes and mode 1.
                    AliPayer alipayer = new AliPayer(PayWebH5Activity.this,
                            new AliPayRequest(PayWebH5Activity.this, "", money, 0,
                                    PayWebH5Activity.this.payType, PayWebH5Activity.this.courseIds));
                    alipayer.setListener(PayWebH5Activity.this);
                    alipayer.execute();
                }

            }

            @JavascriptInterface
            public void huabeiPayFinished(String money) {
                PayLogger.logPayStart(orderId, "huabeiPay");
                try {
                    Logger.debug(logTag, "huabeiPayFinished");
                    if (!checkNetwork()) {
                        return;
                    }
                    // The argument is a JSON string such as
                    // {"selectedTimes":"3","orderMoney":"100"}; bad JSON or a missing key throws
                    // JSONException, which is printed, and no payment starts.
                    JSONObject jsonObject = new JSONObject(money);
                    String selectedTimes = jsonObject.getString("selectedTimes");
                    String orderMoney = jsonObject.getString("orderMoney");
                    payMoney = orderMoney;
                    AliPayer alipayer = new AliPayer(PayWebH5Activity.this, new
                            AliPayRequest(PayWebH5Activity.this, selectedTimes, orderMoney, 1, PayWebH5Activity.this.payType,
                            PayWebH5Activity.this.courseIds));
                    alipayer.setListener(PayWebH5Activity.this);
                    alipayer.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void startUnoinPay(String money) {
                // Plain UnionPay is the instalment path with empty periods.
                startUnionPay("", money);
            }

            @JavascriptInterface
            public void unoinPayFinished(String times) {
                try {
                    Logger.debug(logTag, "unoinPayFinished");
                    // Same JSON shape as huabeiPayFinished; on a parse failure nothing starts.
                    JSONObject jsonObject = new JSONObject(times);
                    String selectedTimes = jsonObject.getString("selectedTimes");
                    String orderMoney = jsonObject.getString("orderMoney");
                    startUnionPay(selectedTimes, orderMoney);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void fqPayFinished(String money) {
                payMoney = money;
                Logger.debug(logTag, "fqPayFinished");
                if (StringUtil2.isNotEmpty(money)) {
                    // Only the literal "ok" counts, and it is treated as success directly through
                    // onPaySuccess without any payment helper; any other value only updates
                    // payMoney.
                    if ("ok".equals(money)) {
                        PayLogger.logPayStart(orderId, "fqPay");
                        if (!checkNetwork()) {
                            return;
                        }
                        onPaySuccess(PayWebH5Activity.this);
                    }
                }
            }

            @JavascriptInterface
            public void startWXPay(String money) {
                payMoney = money;
                if (!checkNetwork()) {
                    return;
                }
                if (!TextUtils.isEmpty(money)) {
                    PayLogger.logPayStart(orderId, "wxPay");
                    IntentFilter filter = new IntentFilter();
                    // The receiver compares against this same package-based action string, so the
                    // two must stay identical.
                    filter.addAction(getPackageName() + ".action.WXPayResult");

                    try {
                        // LocalBroadcastManager only delivers broadcasts sent in-process through
                        // it; a registration failure is printed, and the task is still started.
                        wxPayReceiver = new WxPayResultReceiver();
                        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(wxPayReceiver,
                                filter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Values come from AssetConfig properties: the app id, the API base, a request
                    // path appended to that base, and a key.
                    String APP_ID = AssetConfig.getInstance().getProperties()
                            .getProperty("wxappid");
                    String API_URL = AssetConfig.getInstance().getProperties().getProperty(
                            "courseapi");
                    String APP_URL = API_URL
                            + AssetConfig.getInstance().getProperties()
                            .getProperty("WX_PAY_REQUEST");
                    String key = AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY");
                    // WeChatPayTask drives the loading dialog through these hooks: shown in
                    // onReady and dismissed in onFinished.
                    PayCallback progressListener = new
                            PayCallback() {
                                @Override
                                public void onReady() {
                                    showLoading(getResources().getString(R.string.global_loading));
                                }

                                @Override
                                public void onFinished() {
                                    dismissLoading();
                                }
                            };
                    String usesig = PackageUtil.getSign(activityContext);
                    String stamp = AppPreferences.getInstance2().getStamp();
                    String partner = AppPreferences.getInstance2().getPartner();
                    WeChatPayTask task = new WeChatPayTask(activityContext, APP_ID, progressListener);
                    // "1" for the default app, "3" otherwise.
                    String app = com.obdera.accmobile.app.stat.AppConfigUtil.isDefaultApp() ? "1":"3";
                    // Arguments are positional, so their order must match what WeChatPayTask
                    // reads; the outcome arrives as the WXPayResult broadcast handled by
                    // WxPayResultReceiver.
                    task.execute(APP_URL, key, APP_ID,
                            UserSession.getUid(),
                            money, app, partner, "1", usesig, stamp, payType, courseIds);
                }
            }

            @JavascriptInterface
            public void toXiaoMiPay(String money) {

                PayLogger.logPayStart(orderId, "MiPay");
                if (!checkNetwork()) {
                    return;
                }
                Logger.debug(logTag, "startXiaoMiPay");
                if (!TextUtils.isEmpty(money)) {
                    showLoading(getResources().getString(R.string.global_loading));
                    // Android pay type "1" selects Xiaomi and "2" Huawei, while UnionPay uses "";
                    // the fq number is cleared so an earlier instalment choice is not reused.
                    payParams.setUnionFqNum("");
                    payParams.setPayMoney(money);
                    payParams.setAndroidPayType(String.valueOf(1));
                    paymentManager.startMiPay();
                } else {
                    Logger.error(logTag, "startXiaoMiPay orderMoney is empty");
                }
            }

            @JavascriptInterface
            public void toHuaWeiPay(String money) {
                PayLogger.logPayStart(orderId, "huaweiPay");
                if (!checkNetwork()) {
                    return;
                }
                Logger.debug(logTag, "startHuaWeiPay");
                if (!TextUtils.isEmpty(money)) {
                    showLoading(getResources().getString(R.string.global_loading));
                    payParams.setUnionFqNum("");
                    payParams.setPayMoney(money);
                    payParams.setAndroidPayType(String.valueOf(2));
                    paymentManager.startHuaweiPay();
                } else {
                    Logger.error(logTag, "startHuaWeiPay orderMoney is empty");
                }
            }

            @JavascriptInterface
            public void startAccountPay() {
                if (!checkNetwork()) {
                    return;
                }
                PayLogger.logPayStart(orderId, "account");
                showLoading(getResources().getString(R.string.global_loading));
                // No amount is passed for account payment; this activity is the task's listener
                // and receives its result.
                AccountPayRequest params = new AccountPayRequest(PayWebH5Activity.this.payType, PayWebH5Activity.this.courseIds, UserSession.getUserId(), activityContext);
                BackgroundTaskRunner task = new BackgroundTaskRunner(params);
                task.setListener(PayWebH5Activity.this);
                task.execute();
            }

            @JavascriptInterface
            public void startStudyCardPay() {
                PayLogger.logPayStart(orderId, "studyCard");
                if (!checkNetwork()) {
                    return;
                }
                // No loading dialog is shown here; the outcome returns through onRechargeSucceeded
                // or onRechargeFailed.
                StudyCardPayRequest params = new StudyCardPayRequest();
                StudyCardPayer task = new StudyCardPayer(PayWebH5Activity.this, params);
                task.setCallback(PayWebH5Activity.this);
                task.startRecharge(UserSession.getUserId(), UserSession.getUserName());

            }
        };
    }

    /**
     * When offline this shows a toast and returns false, and every caller then returns without
     * starting a payment.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(this.getApplicationContext(), R.string.not_net);
            return false;
        }
        return true;
    }

    private String getUrlFromIntent() {
        final Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        return url;
    }

    /**
     * An empty message falls back to the generic payment error text; notifyPayState then posts 0,
     * which closes the page.
     */
    @Override
    public void onError2(String error) {
        PayLogger.logPayFailed(orderId, "unoinPay");
        dismissLoading();
        if (TextUtils.isEmpty(error)) {
            error = getResources().getString(R.string.buy_pay_error);
        }
        ToastUtil.showShort(this.getApplicationContext(), (CharSequence) error);
        notifyPayState();
    }

    @Override
    public void onFailure() {
        PayLogger.logPayFailed(orderId, "account");
        dismissLoading();
        ToastUtil.showShort(this.getApplicationContext(), R.string.buy_pay_error);
        notifyPayState();
    }

    @Override
    public void onSuccess() {
        // Logged as "unoinPay" success; then shares onPaySuccess with every other channel.
        PayLogger.logPaySuccess(orderId, "unoinPay");
        ToastUtil.showShort(this.getApplicationContext(), R.string.buy_open_course);
        dismissLoading();
        onPaySuccess(PayWebH5Activity.this);
    }

    @Override
    public void onSuccess2() {
        PayLogger.logPaySuccess(orderId, "account");
        dismissLoading();
        ToastUtil.showShort(this.getApplicationContext(), R.string.buy_open_course);
        onPaySuccess(PayWebH5Activity.this);
    }

    @Override
    public void onPaySuccess() {
        PayLogger.logPaySuccess(orderId, "aliPay");
        ToastUtil.showShort(this.getApplicationContext(), R.string.buy_open_course);
        dismissLoading();
        onPaySuccess(PayWebH5Activity.this);
    }

    @Override
    public void onRechargeSucceeded() {
        ToastUtil.showShort(this.getApplicationContext(), R.string.buy_open_course);
        PayLogger.logPaySuccess(orderId, "studyCard");
        dismissLoading();
        onPaySuccess(PayWebH5Activity.this);
    }

    /**
     * A payType of "1" adds a success toast, opens MyDouble11Activity and posts "refresh". Posting
     * 1 on "shopping_pay_state" always happens and closes this page through onEventMainThread,
     * then the cart count is refreshed. fqPayFinished and the WeChat receiver call this directly
     * as well.
     */
    public void onPaySuccess(Context context) {
        if ("1".equals(payType)) {
            ToastUtil.showShort(this.getApplicationContext(), R.string.buy_pay_success);
            MyDouble11Activity.startFrom(context, null);
            EventBus.getDefault().post(new Bundle(), "refresh");// 通知刷新页面
        }
        EventBus.getDefault().post(Integer.valueOf(1), "shopping_pay_state");
        // 成功后更新购物车
        ShoppingCartUtils.refreshCartCount();
    }

    @Override
    public void onRechargeFailed() {
        PayLogger.logPayFailed(orderId, "studyCard");
        dismissLoading();
        ToastUtil.showShort(this.getApplicationContext(),
                R.string.buy_pay_error);
        notifyPayState();
    }

    @Override
    public void onPayError(String str) {
        PayLogger.logPayFailed(orderId, "aliPay");
        dismissLoading();
        if (TextUtils.isEmpty(str)) {
            str = getResources().getString(R.string.buy_pay_error);
        }
        ToastUtil.showShort(this.getApplicationContext(), (CharSequence) str);
        notifyPayState();
    }

    /**
     * A launch result is handled like a non-success: the dialog closes and 0 is posted, which
     * finishes the page.
     */
    @Override
    public void onLaunched() {
        dismissLoading();
        notifyPayState();
    }

    /**
     * Posting 0 closes this page through onEventMainThread; a payType of "1" also shows the error
     * toast.
     */
    private void notifyPayState() {
        EventBus.getDefault().post(Integer.valueOf(0), "shopping_pay_state");
        if ("1".equals(payType)) {
            ToastUtil.showShort(this.getApplicationContext(), R.string.buy_pay_error);
        }
    }

    /**
     * Cancel exceptions are printed and ignored, so the field is always cleared once a dialog
     * exists.
     */
    private void dismissLoading() {
        if (activityContext != null) {
            if (progressDialog != null) {
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Cancels any existing dialog first so only one is on screen; a failed show is printed and
     * ignored.
     */
    private void showLoading(String loadingMsg) {
        if (activityContext != null) {
            if (progressDialog != null) {
                try {
                    progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog = null;
            }
            progressDialog = LoadingDialogs.create(this, loadingMsg);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty amount only logs an error. Otherwise selectedTimes becomes the fq number (empty for
     * plain UnionPay), the android pay type is cleared, and paymentManager starts.
     */
    private void startUnionPay(String selectedTimes, String orderMoney) {
        if (!TextUtils.isEmpty(orderMoney)) {
            if (!checkNetwork()) {
                return;
            }
            PayLogger.logPayStart(orderId, "unoinPay");
            payParams.setUnionFqNum(selectedTimes);
            payParams.setPayMoney(orderMoney);
            payParams.setAndroidPayType("");
            paymentManager.startUnionPay();
        } else {
            Logger.error(logTag, "commonUnoinPay orderMoney is empty");
        }
    }

    @Override
    public void onSeType(int payType) {
        // Stores the reported type in callbackState.
        this.callbackState = payType;
    }

    /**
     * 微信支付回调
     */
    class WxPayResultReceiver extends BroadcastReceiver {

        /**
         * Reads the success flag, false when absent, and the message. Success logs and calls
         * onPaySuccess; failure toasts the message with the error text and calls notifyPayState.
         * Either way the receiver then unregisters itself, so each registration handles one
         * result.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                    boolean isSuccess = intent.getBooleanExtra("WXPayResult", false);
                    String msg = intent.getStringExtra("WXPayResultMsg");
                    dismissLoading();
                    if (isSuccess) {
                        PayLogger.logPaySuccess(orderId, "wxPay");
                        onPaySuccess(PayWebH5Activity.this);
                    } else {
                        PayLogger.logPayFailed(orderId, "wxPay");
                        dismissLoading();
                        ToastUtil.showShort(getApplicationContext(),
                                (CharSequence) (msg + " " + getResources().getString(R.string.buy_pay_error)));
                        notifyPayState();
                    }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back the same way as the left title button and returns true so the key is
        // consumed even when finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {//webview可以返回，返回上一个链接，
                    webView.goBack();
                } else {//webview不能再返回，退出Activity
                    finish();
                }
            } else {//webview 没有初始化，退出Activity
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
