/*
 * Shows an order's payment page in an X5WebView and carries out whichever payment the page
 * requests through its JavaScript bridge. After the order extras are read, a UnionPayHelper is
 * asked to check device pay support. Its onSeType callback builds the pay URL, and only then is
 * the page loaded. Bridge methods such as startAliPay, startWXPay, startUnoinPay, startAccountPay,
 * startCMBPay, toHuaWeiPay and toXiaoMiPay each start one flow, share a single progress dialog,
 * and report back through the callback methods this class implements. Every outcome ends in
 * handlePaySuccess or notifyPayFailed, which post an int on the shopping_pay_state EventBus tag;
 * this activity listens on that tag to close itself.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import com.obdera.pay.wechat.PayCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.push.network.NetUtil;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.payment.AccountPayRequest;
import com.obdera.accmobile.shopping.payment.AliPayRequest;
import com.obdera.accmobile.shopping.payment.OrderPayParams;
import com.obdera.accmobile.shopping.payment.StudyCardPayRequest;
import com.obdera.accmobile.shopping.payment.WeChatPayTask;
import com.obdera.accmobile.shopping.util.PayLogger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.alipay.AliPayer;
import com.obdera.pay.unionpay.BackgroundTaskRunner;
import com.obdera.pay.unionpay.UnionPayHelper;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the four result interfaces so that every flow started from the bridge reports
 * straight back to this activity. The success and failure callbacks below differ mainly in the
 * PayLogger channel they record.
 */
public class PayWebActivity extends BaseModelActivity implements StudyCardPayer.RechargeCallback,
        BackgroundTaskRunner.ResultCallback, UnionPayHelper.PayCallback, AliPayer.PayCallback  {

    /**
     * Set only in createTitleBar. Until then showProgress and dismissProgress do nothing;
     * checkNetwork and the bridge methods use it as their Context.
     */
    private Context activityContext;

    private String logTag = "PayWebActivity";

    /**
     * The order fields come from the launch extras, each turned from null into an empty string in
     * initData. An empty orderId closes the screen before any payment object is built.
     */
    private String orderId;
    private String payMoney;
    private String payType;
    private String courseIds;
    /**
     * Stays 0 until onSeType stores the value reported by payHandler, and is sent as the
     * androidPayType query parameter.
     */
    private int androidPayType;
    /**
     * Assigned only in onSeType, right before loadPayPage reads it.
     */
    private String payUrl;

    /**
     * Shared by startCommonPay, toHuaWeiPay and toXiaoMiPay. Each of them rewrites money,
     * installment count and androidPayType on it before starting, so values left by an earlier
     * attempt are overwritten.
     */
    protected OrderPayParams payRequest;
    protected UnionPayHelper payHandler;

    /**
     * Built in initData around webView and exposed to the page under the name JavaScriptInterface
     * by loadPayPage.
     */
    public JsBridge payJsInterface;
    /**
     * Recreated and registered on each startWXPay, and unregisters itself after handling one
     * matching result broadcast.
     */
    private WxPayResultReceiver wxPayReceiver;
    // host 页面的progressbar
    private ProgressDialog progressDialog;
    private X5WebView webView;
    private RelativeLayout containerLayout;
    private ImageView closeButton;

    /**
     * Rejects an empty order id with a toast instead of opening the screen. The extra keys written
     * here are the ones initData reads back.
     */
    public static void launch(Context context, String orderId, String payMoney, String payType, String courseIds) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showShort(context, R.string.order_info_error);
            return;
        }
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("payType",payType);
        intent.putExtra("courseids",courseIds);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        // Paired with the unregister in onDestroy. Registration is what lets onEventMainThread
        // close this screen when a shopping_pay_state event is posted.
        EventBus.getDefault().register(this);
        try {
            // A failure to lock portrait orientation is only printed, so layout setup still goes
            // ahead.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_pay_web);
        webView = findViewById(R.id.wv_pay);
        closeButton = findViewById(R.id.iv_pay_close);
        containerLayout = findViewById(R.id.rl_shopping_container);

        // Enlarges the tappable area of the close icon by 50 on each of its four sides.
        AppStatus.expandTouchArea(closeButton,50,50,50,50);
    }

    @Override
    public TitleBarView createTitleBar() {
        // Stores the activity as the context for the progress helpers, network check and bridge.
        // No title bar is created.
        activityContext = this;
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            orderId = StringUtil2.nullToEmpty(intent.getStringExtra("orderID"));
            payMoney = StringUtil2.nullToEmpty(intent.getStringExtra("payMoney"));
            payType = StringUtil2.nullToEmpty(intent.getStringExtra("payType"));
            courseIds = StringUtil2.nullToEmpty(intent.getStringExtra("courseids"));
        }

        // Without an order id nothing can be paid, so the screen shows an error and closes; no
        // helper, bridge or page is created.
        if (StringUtil2.isEmpty(orderId)) {
            MessageToast.showToast(this, R.string.order_info_error);
            finish();
            return;
        } else {
            orderId = StringUtil2.nullToEmpty(orderId);
            payMoney = StringUtil2.nullToEmpty(payMoney);
            // One request object carries the user id, money, payType and courseIds for all flows
            // driven by payHandler.
            payRequest = new OrderPayParams(getApplicationContext(), UserSession.getUserId(), "", "", payMoney,payType,courseIds);
            payHandler = new UnionPayHelper(this, payRequest);
            payHandler.setCallback(this);

            // Starts the support check whose result arrives in onSeType. The pay page is loaded
            // only from there, so the web view stays empty until that callback runs.
            payHandler.checkSePayInfo();

            // Anonymous bridge whose @JavascriptInterface methods are the entry points the page
            // calls. Most of them check the network first and return quietly after checkNetwork
            // has shown its toast.
            payJsInterface = new JsBridge(webView){

                /**
                 * 支付宝支付信息签名
                 */
                @JavascriptInterface
                public void startAliPay(String payMoney) {

                    Logger.info(logTag, "支付宝支付,正在获取签名...");

                    PayLogger.logPayStart(orderId, "aliPay");
                    // An empty amount from the page starts nothing and opens no progress dialog.
                    if (StringUtil2.isNotEmpty(payMoney)) {
                        if (!checkNetwork()) {
                            return;
                        }
                        showProgress(getResources().getString(R.string.global_loading));

                        //获取签名
                        AliPayer payer = new AliPayer(PayWebActivity.this,
                                new AliPayRequest(PayWebActivity.this,
                                        "", payMoney, 0, payType, courseIds));
                        // Passes an empty value and mode 0, whereas huabeiPayFinished passes the
                        // page's selectedTimes and 1. The result arrives in onPaySuccess or
                        // onPayError, which close the dialog.
                        payer.setListener(PayWebActivity.this);
                        payer.execute();
                    }

                }

                @JavascriptInterface
                public void fqPayFinished(String recode) {
                    Logger.debug(logTag,"fqPayFinished");
                    // Only the exact string "ok" counts as success. Any other value, empty or null
                    // is ignored and leaves the screen open.
                    if (StringUtil2.isNotEmpty(recode)) {
                        if ("ok".equals(recode)) {
                            if (!checkNetwork()) {
                                return;
                            }
                            PayLogger.logPaySuccess(orderId, "fqPay");
                            handlePaySuccess();
                        }
                    }
                }

                /**
                 * 微信支付
                 */
                @JavascriptInterface
                public void startWXPay(String prepayId) {
                    if (!checkNetwork()) {
                        return;
                    }
                    // Progress is shown before the sid refresh so the user sees activity while the
                    // session is renewed. onFailure dismisses it.
                    showProgress(getResources().getString(R.string.global_loading));
                    SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
                        @Override
                        public void onSuccess() {
                            // Nothing is started when the page passes an empty prepayId.
                            if (!TextUtils.isEmpty(prepayId)) {
                                PayLogger.logPayStart(orderId, "wxPay");
                                /**
                                 * 在支付之前，动态注册监听与微信交互的广播
                                 * */
                                IntentFilter filter = new IntentFilter();
                                filter.addAction(getPackageName() + ".action.WXPayResult");
                                try {
                                    // The receiver is registered before the pay task runs, so the
                                    // result broadcast with the package-prefixed action cannot
                                    // arrive before anything listens. A registration failure is
                                    // only printed.
                                    wxPayReceiver = new WxPayResultReceiver();
                                    LocalBroadcastManager.getInstance(getApplicationContext())
                                            .registerReceiver(wxPayReceiver, filter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 微信支付code
                                String wxAPPID = AssetConfig.getInstance().getProperties()
                                        .getProperty("wxappid");
                                String courseApi = AssetConfig.getInstance().getProperties()
                                        .getProperty("courseapi");
                                String wxUrl = AssetConfig.getInstance().getProperties()
                                        .getProperty("WX_PAY_REQUEST");
                                String wxKey = AssetConfig.getInstance().getProperties()
                                        .getProperty("PERSONAL_KEY3");
                                String userID = UserSession.getUserId();
                                // bakParam is "1" for the default app and "3" otherwise.
                                String bakParam = (AppConfigUtil.isDefaultApp()) ? "1" : "3";
                                String pkey = AppPreferences.getInstance2().getPreferencePrivateKey();
                                String memberType = "1";
                                String id2 = PhoneUtil.getUniqueDeviceId(activityContext);
                                String id1 = AppPreferences.getInstance2().getClientId();
                                //微信
                                PayCallback ipay = new PayCallback() {
                                    @Override
                                    public void onReady() {
                                        showProgress(getResources().getString(R.string.global_loading));
                                    }

                                    @Override
                                    public void onFinished() {
                                        dismissProgress();
                                    }
                                };
                                WeChatPayTask pay = new WeChatPayTask(
                                        activityContext, wxAPPID, ipay);

                                // The task receives these values as a plain positional String
                                // array, so adding or reordering entries changes what each index
                                // holds. The first entry joins the courseapi base with the
                                // WX_PAY_REQUEST path.
                                pay.execute(new String[]{courseApi + wxUrl, wxKey, wxAPPID, userID,
                                        prepayId, bakParam, pkey, memberType, id2, id1,payType,courseIds});
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            // Toasts only on the main thread. Code 45501 gets the no-network text;
                            // any other code is shown raw, for example "error-code:500".
                            if (SidRefresher.isMainThread()) {
                                if (45501 == errCode) { // 网络错误
                                    ToastUtil.showShort(getApplicationContext(), R.string.not_net);
                                } else {
                                    ToastUtil.showShort(getApplicationContext(),
                                            "error-code:" + errCode);
                                }
                            }
                            // The dialog is dismissed whichever thread this runs on.
                            dismissProgress();
                        }
                    });

                }

                @JavascriptInterface
                public void startStudyCardPay() {
                    // Logs the start before the network check, so an offline tap still records a
                    // start. No dialog is opened here; the result returns through
                    // onRechargeSucceeded or onRechargeFailed.
                    PayLogger.logPayStart(orderId, "studyCard");
                    if (!checkNetwork()) {
                        return;
                    }
                    StudyCardPayer transResult = new StudyCardPayer(PayWebActivity.this,
                            new StudyCardPayRequest());
                    transResult.setCallback(PayWebActivity.this);
                    transResult.startRecharge(UserSession.getUid(), UserSession.getUserName());
                }

                //余额支付
                @JavascriptInterface
                public void startAccountPay() {
                    PayLogger.logPayStart(orderId, "account");
                    if (!checkNetwork()) {
                        return;
                    }
                    showProgress(getResources().getString(R.string.global_loading));

                    // The balance request runs through BackgroundTaskRunner, which was given this
                    // activity as its listener for the outcome.
                    BackgroundTaskRunner taskRunner = new BackgroundTaskRunner(
                            new AccountPayRequest(payType, courseIds, UserSession.getUid(),
                                    activityContext));
                    taskRunner.setListener(PayWebActivity.this);
                    taskRunner.execute();
                }

                @JavascriptInterface
                public void startUnoinPay(String orderMoney) {
                    // Plain union payment with an empty installment count.
                    startCommonPay("", orderMoney);
                }


                @JavascriptInterface
                public void huabeiPayFinished(String info) {
                    PayLogger.logPayStart(orderId, "huabeiPay");
                    JSONObject json = null;
                    try {
                        if (!checkNetwork()) {
                            return;
                        }
                        Logger.debug(logTag,"huabeiPayFinished");
                        // The page sends JSON such as {"selectedTimes":"3","orderMoney":"100.00"}.
                        // A missing key or bad JSON throws JSONException, which is printed, so no
                        // payment starts.
                        json = new JSONObject(info);
                        String isHuabei = json.getString("selectedTimes");
                        String money = json.getString("orderMoney");
                        // Passes the chosen selectedTimes and mode 1, where startAliPay passes an
                        // empty value and 0. The results reach the same onPaySuccess or
                        // onPayError.
                        AliPayRequest ali = new AliPayRequest(
                                PayWebActivity.this, isHuabei, money, 1, payType,courseIds);
                        AliPayer aliPayer = new AliPayer(PayWebActivity.this, ali);
                        aliPayer.setListener(PayWebActivity.this);
                        aliPayer.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @JavascriptInterface
                public void unoinPayFinished(String info) {
                    JSONObject json = null;
                    try {
                        Logger.debug(logTag,"unoinPayFinished");
                        // Parses the same JSON shape as huabeiPayFinished; for example,
                        // selectedTimes "6" and orderMoney "300" become startCommonPay("6",
                        // "300"). Bad input is printed and ignored, and the network check happens
                        // inside startCommonPay.
                        json = new JSONObject(info);
                        String isHuabei = json.getString("selectedTimes");
                        String money = json.getString("orderMoney");
                        startCommonPay(isHuabei, money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @JavascriptInterface
                public void startCMBPay(String orderMoney) {
                    if (!checkNetwork()) {
                        return;
                    }
                    PayLogger.logPayStart(orderId, "cmbPay");
                    Intent cmbIntent = new Intent(activityContext, CmbWebActivity.class);
                    cmbIntent.putExtra("orderMoneyStr", orderMoney);
                    cmbIntent.putExtra("payType",payType);
                    cmbIntent.putExtra("courseids",courseIds);
                    // Request code 665 is matched in onActivityResult, where a result code of 666
                    // is treated as a completed payment.
                    startActivityForResult(cmbIntent, 665);
                }

                @JavascriptInterface
                public void toHuaWeiPay(String orderMoney) {
                    PayLogger.logPayStart(orderId, "huaweiPay");
                    if (!checkNetwork()) {
                        return;
                    }
                    Logger.debug(logTag, "startHuaWeiPay");
                    // Empty money only logs an error. Otherwise the installment is cleared and
                    // androidPayType is set to "2" before the helper starts.
                    if (!TextUtils.isEmpty(orderMoney)) {
                        showProgress(getResources().getString(R.string.global_loading));
                        payRequest.setUnionFqNum("");
                        payRequest.setPayMoney(orderMoney);
                        payRequest.setAndroidPayType(String.valueOf(2));
                        payHandler.startHuaweiPay();
                    } else {
                        Logger.error(logTag, "startHuaWeiPay orderMoney is empty");
                    }
                }

                @JavascriptInterface
                public void toXiaoMiPay(String orderMoney) {
                    PayLogger.logPayStart(orderId, "MiPay");
                    if (!checkNetwork()) {
                        return;
                    }
                    Logger.debug(logTag, "startXiaoMiPay");
                    // Same steps as toHuaWeiPay, but androidPayType is "1" and startMiPay is
                    // called.
                    if (!TextUtils.isEmpty(orderMoney)) {
                        showProgress(getResources().getString(R.string.global_loading));
                        payRequest.setUnionFqNum("");
                        payRequest.setPayMoney(orderMoney);
                        payRequest.setAndroidPayType(String.valueOf(1));
                        payHandler.startMiPay();
                    } else {
                        Logger.error(logTag, "startXiaoMiPay orderMoney is empty");
                    }

                }

            };

        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setListeners() {
        // Tapping the close icon abandons the payment. finish only schedules the close, so
        // notifyPayFailed still runs and posts the failure state.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                notifyPayFailed();
            }
        });

        // Same abandon path as the close icon, for taps on the container layout.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                notifyPayFailed();
            }
        });

    }

    protected void refreshViews() {

    }

    /**
     * Shared by startUnoinPay and unoinPayFinished. isHuabei becomes the union installment count,
     * and androidPayType is cleared so a value left by toHuaWeiPay or toXiaoMiPay is not carried
     * into this flow.
     */
    private void startCommonPay(String isHuabei, String orderMoney) {
        // 金额为空或无网络时都不发起支付
        if (TextUtils.isEmpty(orderMoney) || !checkNetwork()) {
            Logger.error(logTag, "commonUnoinPay orderMoney is empty");
            return;
        }
        showProgress(getResources().getString(R.string.global_loading));
        payRequest.setPayMoney(payMoney);
        payRequest.setUnionFqNum(isHuabei);
        payRequest.setAndroidPayType("");
        payHandler.startUnionPay();
    }

    /**
     * Cancels any dialog still open before creating a new one, so at most one loading dialog
     * exists and repeated calls simply replace it.
     */
    private void showProgress(String msg) {
        if (activityContext == null) {
            return;
        }
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.create(this, msg);

        progressDialog.show();
    }

    /**
     * Returns false after showing the no-network toast; callers then return without starting any
     * payment step.
     */
    private boolean checkNetwork() {
        if (!NetUtil.isNetworkAvailable(activityContext)) {
            ToastUtil.showShort(activityContext, activityContext.getString(R.string.not_net));
            return false;
        }
        return true;
    }

    /**
     * Adds the order fields onto OrderUrlKey.orderNewPay and builds the URL from it. payType
     * travels as isfrontMoney, and androidPayType is the value from onSeType; for example, 2
     * becomes androidPayType=2.
     */
    private String buildPayUrl() {
        RequestParams payParam = OrderUrlKey.orderNewPay;
        payParam.addParam("orderID", orderId);
        payParam.addParam("payMoney", payMoney);
        payParam.addParam("isfrontMoney",payType);
        payParam.addParam("courseids",courseIds);
        payParam.addParam("androidPayType",String.valueOf(androidPayType));
        Logger.debug(logTag, "getUrl: " + ShopUrlFactory.getInstance().getUrl(payParam));
        return ShopUrlFactory.getInstance().getUrl(payParam);
    }

    /**
     * Loads payUrl, exposes the bridge under the name the page script calls, and installs a client
     * that redirects in-page navigation.
     */
    private void loadPayPage(){
        webView.loadUrl(payUrl);
        webView.addJavascriptInterface(payJsInterface, "JavaScriptInterface");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link the page tries to follow opens in PayWebH5Activity with the order
                // extras instead. Returning true keeps this web view on the pay page.
                Intent intent = new Intent(activityContext, PayWebH5Activity.class);
                intent.putExtra("orderID", orderId);
                intent.putExtra("url",url);
                intent.putExtra("payType",payType);
                intent.putExtra("courseids",courseIds);
                activityContext.startActivity(intent);

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // 665 with 666 is the completed result from startCMBPay's screen. Other results that carry
        // data go to payHandler.onPayResult, and results without data are ignored.
        if (requestCode == 665 && resultCode == 666) {
            PayLogger.logPaySuccess(orderId, "cmbPay");
            ToastUtil.showShort(getApplicationContext(), R.string.buy_open_course);
            dismissProgress();
            handlePaySuccess();
        } else if (intentData != null) {
            dismissProgress();
            if (null != payHandler) {
                payHandler.onPayResult(intentData);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in findViews so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any state closes the screen: 1 from handlePaySuccess or 0 from notifyPayFailed, including
     * posts made by this same activity.
     */
    @Subscriber(tag = "shopping_pay_state")
    public void onEventMainThread(int state) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history. Only when none is left does it abandon the
        // payment, post the failure state and play the slide-down animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                notifyPayFailed();
                overridePendingTransition(R.anim.activity_up_in, R.anim.activity_down_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner class so it can reach dismissProgress, orderId, the success and failure handlers, and
     * the wxPayReceiver field it unregisters.
     */
    class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in startWXPay is handled. Other intents are ignored and
            // leave the receiver registered.
            if (intent != null
                    && intent.getAction().equals(getPackageName() + ".action.WXPayResult")) {
                // A missing WXPayResult extra counts as failure. On failure, the toast puts the
                // broadcast's message in front of the generic error text.
                boolean result = intent.getBooleanExtra("WXPayResult", false);
                String resultMsg = intent.getStringExtra("WXPayResultMsg");
                dismissProgress();
                if (result) {
                    PayLogger.logPaySuccess(orderId, "wxPay");
                    handlePaySuccess();
                } else {
                    PayLogger.logPayFailed(orderId, "wxPay");
                    dismissProgress();
                    ToastUtil.showShort(getApplicationContext(), resultMsg + " "
                            + getResources().getString(R.string.buy_pay_error));
                    notifyPayFailed();
                }

                // Unregisters after one result, so the next startWXPay begins with a fresh
                // receiver. Failures here are printed and ignored.
                if (wxPayReceiver != null) {
                    try {
                        LocalBroadcastManager
                                .getInstance(getApplicationContext())
                                .unregisterReceiver(wxPayReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no dialog is open, so callers may call it more than once, as the failure
     * branch of WxPayResultReceiver does.
     */
    private void dismissProgress() {
        if (activityContext == null) {
            return;
        }
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Result of payHandler.checkSePayInfo and the only place that loads the pay page. The type is
     * stored first because buildPayUrl reads it.
     */
    @Override
    public void onSeType(int androidPayType) {

        this.androidPayType = androidPayType;
        Logger.debug(logTag, "onUnionGetSeSuc androidPayType: " + androidPayType);

        payUrl = buildPayUrl();
        loadPayPage();
    }

    /**
     * Union payment success, logged under unoinPay, then the shared success handling.
     */
    @Override
    public void onSuccess() {
        PayLogger.logPaySuccess(orderId, "unoinPay");
        ToastUtil.showShort(getApplicationContext(), R.string.buy_open_course);
        dismissProgress();
        handlePaySuccess();
    }

    /**
     * Falls back to the generic pay error text when no message is given, then posts the failure
     * state.
     */
    @Override
    public void onError2(String errorMsg) {
        PayLogger.logPayFailed(orderId, "unoinPay");
        dismissProgress();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getResources().getString(R.string.buy_pay_error);
        }
        ToastUtil.showShort(getApplicationContext(), errorMsg);
        notifyPayFailed();
    }

    /**
     * Only closes the loading dialog; success or failure is reported by other callbacks.
     */
    @Override
    public void onLaunched() {
        dismissProgress();
    }

    /**
     * Success path that writes no PayLogger entry; otherwise it does the same as the other success
     * callbacks.
     */
    @Override
    public void onSuccess2() {
        dismissProgress();
        ToastUtil.showShort(getApplicationContext(), R.string.buy_open_course);
        handlePaySuccess();
    }

    /**
     * Does not call handlePaySuccess. It reloads a freshly built pay URL so the page is shown
     * again after the recharge, and the screen stays open.
     */
    @Override
    public void onRechargeSucceeded() {
        ToastUtil.showShort(getApplicationContext(), R.string.buy_open_course);
        dismissProgress();
        webView.loadUrl(buildPayUrl());
    }

    /**
     * Posts state 0, which closes this activity through onEventMainThread. The extra pay error
     * toast appears only when payType is "1".
     */
    private void notifyPayFailed() {
        EventBus.getDefault().post(0, "shopping_pay_state");
        if ("1".equals(payType)) {
            ToastUtil.showShort(getApplicationContext(), R.string.buy_pay_error);
        }
    }

    /**
     * Study card failure: closes the dialog, shows the generic error and posts the failure state.
     */
    @Override
    public void onRechargeFailed() {
        dismissProgress();
        ToastUtil.showShort(getApplicationContext(),R.string.buy_pay_error);
        notifyPayFailed();
    }

    /**
     * Failure counterpart of onSuccess2: no log entry, a generic error toast, then the failure
     * state.
     */
    @Override
    public void onFailure() {
        dismissProgress();
        ToastUtil.showShort(getApplicationContext(), R.string.buy_pay_error);
        notifyPayFailed();
    }

    /**
     * ali 回调
     */
    @Override
    public void onPaySuccess() {
        // Alipay success from AliPayer, used by both startAliPay and huabeiPayFinished.
        PayLogger.logPaySuccess(orderId, "aliPay");
        ToastUtil.showShort(activityContext, R.string.buy_open_course);
        dismissProgress();
        handlePaySuccess();
    }

    /**
     * Falls back to the generic error text when AliPayer gives no message.
     */
    @Override
    public void onPayError(String errorMsg) {
        PayLogger.logPayFailed(orderId, "aliPay");
        dismissProgress();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getResources().getString(R.string.buy_pay_error);
        }
        ToastUtil.showShort(getApplicationContext(), errorMsg);
        notifyPayFailed();
    }

    /**
     * 支付成功后处理
     */
    public void handlePaySuccess() {
        // Orders with payType "1" also get a success toast, open MyDouble11Activity, and post
        // refresh and depositPaySuccess events. Every success then posts state 1, which closes
        // this activity, and refreshes the cart count.
        if ("1".equals(payType)) {
            ToastUtil.showShort(getApplicationContext(), R.string.buy_pay_success);
            MyDouble11Activity.startFrom(activityContext, null);
            EventBus.getDefault().post(new Bundle(), "refresh");
            EventBus.getDefault().post(1, "depositPaySuccess");
        }
        EventBus.getDefault().post(1, "shopping_pay_state");
        ShoppingCartUtils.refreshCartCount();
    }

}
