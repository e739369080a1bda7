/*
 * Hosts the shop's web order pages (finished order, confirm order, logistics, invoice application,
 * or a given URL) and links them to native screens. A launcher picks a pageFlag, and webUrl turns
 * it plus the intent extras into a page URL, which is kept in pageUrl. The page calls the JsBridge
 * methods to choose a mail type, an address or pick-up details, to pay or to recharge. The native
 * screens answer through event bus tags, and the handlers here either push JSON into the page with
 * javascript: calls or reload it. Pay results go through payState, which shows the finished order
 * or reopens the confirm page.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.accmobile.shopping.bean.MailType;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetSendWayEntity;
import com.obdera.accmobile.shopping.payment.AccountPayRequest;
import com.obdera.accmobile.shopping.payment.StudyCardPayRequest;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.unionpay.BackgroundTaskRunner;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderCommonWebActivity extends X5JSWebActivity {

    private ProgressDialog progressDialog;

    private WebTitleBar titleBar14;

    /**
     * orderId starts as the "orderID" extra, but pay() overwrites it with the orderID the page
     * sends; source comes only from pay() and steers handleAfterPay.
     */
    private String orderId, payType, pageUrl, source;

    /**
     * backToWhere: 1 makes back finish the screen, 2 also opens the course tab first, and -1 (the
     * default) leaves back to the web history; pageFlag is assigned only for flag 4.
     */
    private int pageFlag, backToWhere = -1;

    public final static String TAG = "OrderCommonWebActivity";

    /**
     * courseIds and payType default to "" in webUrl when their extras are missing, and are passed
     * on unchanged to payment and relaunches.
     */
    private String courseIds;

    /**
     * 执行支付请求，结果交由payState处理
     */
    private void queryPayResult() {
        // The dialog stays up until one of the two callbacks calls dismissLoading.
        showLoading(getResources().getString(R.string.global_loading));
        BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner(new AccountPayRequest(payType, courseIds, UserSession.getUserId(), this));
        backgroundTaskRunner.setListener(new BackgroundTaskRunner.ResultCallback() {//设置回调接口，拿到回调参数
            @Override
            public void onSuccess2() {
                dismissLoading();
                // Only the success path moves to the UI thread before payState, because payState
                // may load a URL into the web view.
                OrderCommonWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payState(1);
                    }
                });

            }

            @Override
            public void onFailure() {
                dismissLoading();
                payState(0);
            }
        });

        backgroundTaskRunner.execute();
    }

    /**
     * 查看订单物流
     *
     * @param context
     * @param orderId
     */
    public static void launchByOrderId(Context context, String orderId) {
        // pageFlag 3 makes buildPageUrl build the CHECK_LOGISTICS URL for this order.
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("pageFlag", 3);
        context.startActivity(intent);
    }

    /**
     * 显示完成的订单详情
     *
     * @param context
     * @param orderId
     * @param backToWhere 回退到指定界面
     */
    public static void launchWithBackTarget(Context context, String orderId, int backToWhere) {
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("backToWhere", backToWhere);
        intent.putExtra("orderID", orderId);
        // pageFlag 1 builds the FINISHED_ORDER_H5 URL; buildPageUrl also reads backToWhere back
        // from this extra.
        intent.putExtra("pageFlag", 1);
        context.startActivity(intent);
    }

    /**
     * 确认订单界面，引导用户支付
     *
     * @param context
     * @param orderId
     * @param payType
     * @param courseIds
     */
    public static void launchForPayment(Context context, String orderId, String payType, String courseIds) {
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("orderID", orderId);
        // pageFlag 2 builds the CONFIRM_ORDER_H5 URL; payState(0) relaunches this same way to
        // retry.
        intent.putExtra("pageFlag", 2);
        intent.putExtra("payType", payType);
        intent.putExtra("courseids", courseIds);
        context.startActivity(intent);
    }

    /**
     * 指定具体的url加载订单页面
     *
     * @param context
     * @param url
     * @param orderId
     * @param payType
     * @param courseIds
     */
    public static void launchWithUrl(Context context, String url, String orderId, String payType, String courseIds) {
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orderID", orderId);
        // pageFlag 4 loads the given URL as is; this is how onCreate's link handler opens
        // configured-host links as a new instance of this screen.
        intent.putExtra("pageFlag", 4);
        intent.putExtra("payType", payType);
        intent.putExtra("courseids", courseIds);
        context.startActivity(intent);
    }

    private void showLoading(String message) {
        // Any earlier dialog is cancelled first so only the one held in progressDialog is ever
        // showing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.create(this, message);
        progressDialog.show();
    }

    private void handleAfterPay() {
        // source is set by pay() from the page's JSON; for "invoiceOrder" the screen closes
        // instead of showing the finished page.
        if ("invoiceOrder".equals(source)) {
            //抛移动端EventBus，刷新订单为已完成订单
            if (!TextUtils.isEmpty(orderId)) {
                // Every subscriber of "reloadFinishedOrder" receives orderId, including
                // voiceOrderPaySuccess in any other open instance of this screen.
                EventBus.getDefault().post(orderId, "reloadFinishedOrder");
            }
            finish();
            return;
        }
        // buildPageUrl(1) resets backToWhere from the intent, so setting it to 1 has to come
        // after, or back would fall to web history.
        String url = buildPageUrl(1);
        backToWhere = 1;
        webView.loadUrl(url);
    }

    /**
     * 申请发票页面
     */
    public static void launchApplicationInvoices(Context context, String orderId) {
        // An empty orderId launches nothing.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(context, OrderCommonWebActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("pageFlag", 5);
        context.startActivity(intent);
    }

    private void showPayDialog(String courseMoney) {
        // Used by pay() when payMoney is 0, that is, when the whole course amount comes from the
        // account balance.
        final ExitDialog dialog = new ExitDialog(this, false);
        dialog.show();
        ExitDialog.ExitView exitView = dialog.getExitView();
        String mgs = "您需要支付的" + courseMoney + "元将通过账户余额扣除，实际支付金额为0元。";
        Spannable sp = new SpannableString(mgs);
        sp.setSpan(new AbsoluteSizeSpan(18, true), 0, mgs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitView.messageView.setText(mgs);
        exitView.exitButton.setText("完成支付");
        exitView.cancelButton.setText("取消");
        exitView.cancelButton.setTextColor(Color.parseColor("#000000"));
        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Cancelling counts as a failed payment: payState(0) reopens the confirm page and
                // closes this one.
                dialog.cancel();
                payState(0);
            }
        });
        dialog.setExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                // Confirming runs the balance payment request; its result reaches payState.
                queryPayResult();
            }
        });
    }

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 处理返回操作
     */
    private void handleBack() {
        // backToWhere 1 and 2 finish the screen; after the switch, in every case, the web history
        // steps back if it can, or the screen finishes.
        switch (backToWhere) {
            case 1:
                finish();
                break;
            case 2:
                gotoCourseTab();
                finish();
                break;
            default:
                break;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 回到课程主界面
     */
    private void gotoCourseTab() {
        Intent intent = new Intent(OrderCommonWebActivity.this, MainActivity.class);
        // MainActivity reads the "target" extra; "tab_course" asks for the course tab.
        intent.putExtra("target", "tab_course");
        startActivity(intent);
    }

    /**
     * 编辑收件人姓名，手机
     *
     * @param recipient 收件人实体
     */
    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(RetPostHisPickUpEntity recipient) {
        // Shares its tag with the String overload below; the posted object's type picks the
        // handler.
        if (webView == null) {
            return;
        }
        String mPageUrl = this.pageUrl;
        if (TextUtils.isEmpty(mPageUrl)) {
            return;
        }
        // Only the instance whose pageUrl equals the event's tag URL acts, so other open instances
        // of this screen ignore it.
        if (!mPageUrl.equals(recipient.getTagUrl())) {
            return;
        }
        String selected = new Gson().toJson(recipient);
        String currentUrl = webView.getUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            // The recipient is pushed only while the invoice application page is showing, e.g.
            // javascript:retPostHis({...}) with the whole entity serialized by Gson.
            if (currentUrl.contains("/mobilewap/wap/school/order/applyInvoice.shtm")) {
                String functionName = "javascript:retPostHis(" + selected + ")";
                webView.loadUrl(functionName);
            }
        }
    }

    /**
     * A String on the same tag carries only the tag URL; the matching instance reloads its page
     * instead of getting data.
     */
    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(String tagUrl) {
        String mPageUrl = this.pageUrl;
        if (!TextUtils.isEmpty(mPageUrl)) {
            if (mPageUrl.equals(tagUrl)) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    /**
     * 支付结果通知
     *
     * @param payRet 1成功, 0失败
     */
    @Subscriber(tag = "shopping_pay_state")
    private void payState(int payRet) {
        // 1 shows the finished order (or closes, for invoice orders); 0 toasts, opens a fresh
        // confirm page for the same order and closes this one; other values do nothing.
        switch (payRet) {
            case 1:
                handleAfterPay();
                break;
            case 0:
                ToastUtil.showToast(this, "支付失败", Toast.LENGTH_SHORT);
                launchForPayment(this, orderId, payType, courseIds);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posted by gotoViewOrder; the String payload is not read, and any open instance reloads.
     */
    @Subscriber(tag = "reloadOrder")
    private void reload(String reloadTrigger) {
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(MailAddress selected) {
        if (webView == null) {
            return;
        }
        if (selected == null) {
            return;
        }

        String canUsePageUrl = this.pageUrl;
        if (TextUtils.isEmpty(canUsePageUrl)) {
            return;
        }
        // As with the pick-up handler, only the instance that opened the address screen with this
        // pageUrl takes the result.
        if (!canUsePageUrl.equals(selected.getTagUrl())) {
            return;
        }

        // Maps the address into the field names retPostHis expects in the page.
        RetPostHisEntity entity = new RetPostHisEntity();
        entity.setAddress(selected.getFullAddress());
        entity.setPhone(selected.getMobile());
        entity.setPostHisID(selected.getPostHisID());
        entity.setUseName(selected.getFullName());
        String mailAddress = new Gson().toJson(entity);

        String functionName = "javascript:retPostHis(" + mailAddress + ")";
        webView.loadUrl(functionName);
    }

    /**
     * A bare tag URL on this tag makes the matching instance reload instead of receiving an
     * address.
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(String tagUrl) {
        String mPageUrl = this.pageUrl;
        if (!TextUtils.isEmpty(mPageUrl)) {
            if (mPageUrl.equals(tagUrl)) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(MailType type) {
        if (webView == null) {
            return;
        }
        if (type == null) {
            return;
        }

        RetSendWayEntity entity = new RetSendWayEntity();
        entity.setMoney(type.getGraduatedPrice());
        entity.setSendTypeID(type.getSendTypeId());
        entity.setSendTypeName(type.getSendTypeName());
        String mailType = new Gson().toJson(entity);

        String functionName = "javascript:retSendWay(" + mailType + ")";
        webView.loadUrl(functionName);
    }

    @Subscriber(tag = "reloadFinishedOrder")
    private void voiceOrderPaySuccess(String orderID) {
        // Restores backToWhere from the launch intent, as flag 1 does in buildPageUrl.
        backToWhere = getIntent().getIntExtra("backToWhere", -1);

        RequestParams finishedOrderParams = OrderUrlKey.FINISHED_ORDER_H5;
        // The orderID param is set on the same static OrderUrlKey object that buildPageUrl uses
        // for flag 1.
        finishedOrderParams.addParam("orderID", orderID);
        String url = ShopUrlFactory.getInstance().getUrl(finishedOrderParams);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Besides returning the URL, this records it in pageUrl, which the event handlers use to match
     * their tag URL; unknown flags give null.
     */
    public String buildPageUrl(int pageFlag) {
        String pageUrl = null;
        switch (pageFlag) {
            //完成订单页面
            case 1:
                backToWhere = getIntent().getIntExtra("backToWhere", -1);
                orderId = getIntent().getStringExtra("orderID");
                // addParam writes onto the static request params object, so the value stays there
                // for later URL builds.
                OrderUrlKey.FINISHED_ORDER_H5.addParam("orderID", orderId);
                pageUrl = ShopUrlFactory.getInstance().getUrl(OrderUrlKey.FINISHED_ORDER_H5);
                break;
            //待付款订单页面
            case 2:
                orderId = getIntent().getStringExtra("orderID");
                OrderUrlKey.CONFIRM_ORDER_H5.addParam("orderID", orderId);
                pageUrl = ShopUrlFactory.getInstance().getUrl(OrderUrlKey.CONFIRM_ORDER_H5);
                break;
            case 3:
                orderId = getIntent().getStringExtra("orderID");
                OrderUrlKey.CHECK_LOGISTICS.addParam("orderID", orderId);
                pageUrl = ShopUrlFactory.getInstance().getUrl(OrderUrlKey.CHECK_LOGISTICS);
                break;
            case 4:
                pageUrl = getIntent().getStringExtra("url");
                // Flag 4 takes the URL from the intent unchanged; no order params are added.
                this.pageFlag = getIntent().getIntExtra("pageFlag", -1);
                orderId = getIntent().getStringExtra("orderID");
                break;
            case 5:
                orderId = getIntent().getStringExtra("orderID");
                RequestParams requestParams = OrderUrlKey.APPLICATION_INVOICES;
                // The params map is cleared before adding orderID, so a param from an earlier
                // build never carries into this URL; an empty orderId leaves it bare.
                requestParams.getMap().clear();
                if (!TextUtils.isEmpty(orderId)) {
                    requestParams.addParam("orderID", orderId);
                }
                pageUrl = ShopUrlFactory.getInstance().getUrl(requestParams);
                break;
            default:
                break;
        }
        this.pageUrl = pageUrl;
        return pageUrl;
    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar14 = new WebTitleBar(this);
        // The close button skips both web history and the backToWhere 1 case: it only opens the
        // course tab for 2, then finishes.
        titleBar14.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (2 == backToWhere) {
                    gotoCourseTab();
                }
                finish();
            }
        });
        return titleBar14;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroy; between the two, the @Subscriber
        // methods receive events.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true in both branches keeps this web view from loading the link
                // itself.
                Logger.info("wangxiao", TAG + "new url --> :" + url);
                // A link off the hosts in the app's settings opens outside the app, without this
                // screen's pay bridge.
                if (!isConfiguredHost(url)) {
                    try {
                        // ACTION_VIEW hands the link to the system; with no app to take it, the
                        // exception is logged and the link is dropped.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // A configured-host link opens as a new instance of this screen with pageFlag 4,
                // carrying the current orderId, payType and courseIds.
                launchWithUrl(OrderCommonWebActivity.this, url, orderId, payType, courseIds);
                return true;
            }
        });
    }

    /**
     * Whether the link's host is one that an address in the app's settings names, as the order
     * pages' own addresses do.
     */
    private static boolean isConfiguredHost(String url) {
        // A link with no host, such as a "tel:" link, gives null or empty here and counts as not
        // configured.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Each value in the app's asset properties is parsed as a URI; a value that is not a URL
        // gives a null host and never matches.
        for (Object value : AssetConfig.getInstance().getProperties().values()) {
            if (host.equalsIgnoreCase(Uri.parse(String.valueOf(value)).getHost())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The web view is hidden before the base class tears things down.
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handleBack runs first, then the key still goes on to the base class.
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSetView() {
        // The title bar's left button behaves like the hardware back key.
        titleBar14.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                handleBack();
            }
        });
    }

    /**
     * 注册供网页调用的JS接口
     */
    @Override
    protected void setJSFunction() {
        // Android runs @JavascriptInterface methods off the UI thread, so UI work from here is
        // posted with runOnUiThread.
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void addPostType(String postType) {
                try {
                    // Missing fields give "" from optString and 0 from optInt, and those defaults
                    // are passed on to MailTypeActivity.
                    JSONObject json = new JSONObject(postType);
                    String sendTypeId = json.optString("sendTypeID");
                    int flag = json.optInt("flag");
                    String updatePostTypeInvoice = json.optString("isInvoice");
                    String canUsePostHisID = json.optString("postHisID");
                    MailTypeActivity.start(OrderCommonWebActivity.this, orderId, sendTypeId, flag, updatePostTypeInvoice, canUsePostHisID);
                } catch (Exception exception) {
                    Logger.error("wangxiao", TAG + exception);
                }
            }

            @JavascriptInterface
            public void addAddress(String address) {
                int pickGoWhere;
                try {
                    JSONObject json = new JSONObject(address);
                    pickGoWhere = json.optInt("flag");
                    String operationType = json.optString("operationType");
                    String canUsePostHisId = json.optString("postHisID");
                    int shippingAddressType = 0;
                    String updatePostType = json.optString("updatePostType");
                    // updatePostType is read as an integer shipping address type when present,
                    // otherwise 0.
                    if (!TextUtils.isEmpty(updatePostType)) {
                        shippingAddressType = Integer.parseInt(updatePostType);
                    }
                    String addressType = json.optString("addressType");
                    // addressType "2" means pick-up: name and mobile go to the pick-up screen, and
                    // pageUrl goes with them so the result can be matched back.
                    if ("2".equals(addressType)) {
                        String mobilePhone = json.optString("mobile");
                        String payedOrderApplyInvoice = json.optString("payedOrderApplyInvoice");
                        String name = json.optString("fullName");
                        CustomerPickUpActivity.startWithTagUrl(orderId, payedOrderApplyInvoice, pickGoWhere + "", mobilePhone, name, OrderCommonWebActivity.this, pageUrl);
                        return;
                    }
                    // Otherwise "add" opens the address editor and "edit" the address list, both
                    // with pageUrl; any other operationType does nothing.
                    if ("add".equals(operationType)) {
                        AddressEditActivity.startWithTag(OrderCommonWebActivity.this, orderId, canUsePostHisId, pickGoWhere, shippingAddressType, pageUrl);
                        return;
                    }
                    if ("edit".equals(operationType)) {
                        AddressListActivity.launchForOrderWithType(OrderCommonWebActivity.this, orderId, canUsePostHisId, pickGoWhere, shippingAddressType, pageUrl);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void pay(String payMsg) {
                try {
                    HomeAnalysisUtils.logNavButtonClick("确认订单", "去支付");
                    JSONObject jsonObject = new JSONObject(payMsg);
                    // optDouble gives NaN when payMoney is missing, and NaN is not 0, so that case
                    // goes to PayWebActivity too.
                    Double payMoney = jsonObject.optDouble("payMoney");
                    final String courseMoney = jsonObject.optString("cousesMoney");
                    source = jsonObject.optString("source");
                    orderId = jsonObject.optString("orderID");
                    // With payMoney 0 the balance dialog shows courseMoney; e.g. payMoney 12.5
                    // instead opens PayWebActivity with "12.5".
                    if (payMoney == 0) {
                        OrderCommonWebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPayDialog(courseMoney);
                            }
                        });
                    } else {
                        PayWebActivity.launch(OrderCommonWebActivity.this, orderId, String.valueOf(payMoney), payType, courseIds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void gotoViewOrder() {
                // Every open instance reloads through the "reloadOrder" handler; the message text
                // is only a payload.
                EventBus.getDefault().post("回到已完成订单界面 刷新", "reloadOrder");
                OrderCommonWebActivity.this.finish();
            }

            @JavascriptInterface
            public void recharge() {
                // Recharges through StudyCardPayer with the current user's id and name; the
                // callbacks close any loading dialog and toast the result.
                StudyCardPayer recharger = new StudyCardPayer(OrderCommonWebActivity.this, new StudyCardPayRequest());
                recharger.setCallback(new StudyCardPayer.RechargeCallback() {
                    @Override
                    public void onRechargeSucceeded() {
                        dismissLoading();
                        ToastUtil.showToast(getApplicationContext(), "充值成功", Toast.LENGTH_LONG);
                        if (OrderCommonWebActivity.this.webView != null) {
                            // A successful recharge reloads the page so it is fetched again from
                            // the server.
                            OrderCommonWebActivity.this.webView.reload();
                        }
                    }

                    @Override
                    public void onRechargeFailed() {
                        dismissLoading();
                        ToastUtil.showToast(getApplication(), "充值失败", Toast.LENGTH_SHORT);
                    }
                });
                recharger.startRecharge(UserSession.getUserId(), UserSession.getUserName());
            }
        };
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // payType and courseIds are read here, before the page URL is built, and default to ""
        // when missing.
        payType = getIntent().getStringExtra("payType") == null ? "" : getIntent().getStringExtra("payType");
        courseIds = getIntent().getStringExtra("courseids") != null ? getIntent().getStringExtra("courseids") : "";
        // A missing pageFlag gives -1, which buildPageUrl maps to a null URL.
        return buildPageUrl(getIntent().getIntExtra("pageFlag", -1));
    }
}
