/*
 * Runs the web page where the user confirms an order. The start URL comes from the launch extras:
 * an upgrade page when "from" matches the upgrade key, otherwise a make-order page built from
 * product ids. The page's script calls bridge methods set up in setJSFunction, which open native
 * screens for address, pickup, mail type, coupon, recharge and payment. Those screens report back
 * through EventBus tags, and the @Subscriber methods answer with a page reload or a javascript
 * call carrying Gson-encoded data. payOrderId, returnData, payType and courseIds are kept in
 * fields between these steps. An order whose amount is zero is settled in-app through an
 * account-pay request.
 */
package com.obdera.accmobile.shopping.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.personal.view.ExitDialog;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.accmobile.shopping.bean.MailType;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetPostHisPickUpEntity;
import com.obdera.accmobile.shopping.bean.myorder.RetSendWayEntity;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.payment.AccountPayRequest;
import com.obdera.accmobile.shopping.payment.StudyCardPayRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.StudyCardPayer;
import com.obdera.pay.unionpay.BackgroundTaskRunner;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.bridge.UrlInterceptor;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ConfirmOrderH5Act extends X5JSWebActivity implements StudyCardPayer.RechargeCallback {

    public static final String TAG = "ConfirmOrderH5Act";
    private boolean firstLoad = true;
    private String productIds;
    private String payType;
    private String courseIds;
    /**
     * Set from "payOrderID" by every bridge call that carries it, and replaced by "upgradeOrderID"
     * for upgrade orders; voucher, payState and openOrderPage read whatever value was stored last,
     * which is null before any such call.
     */
    private String payOrderId;
    private ProgressDialog progressDialog;
    /**
     * Stored by the latest addAddress call and sent back unchanged in reloadAddress once a
     * non-upgrade address change arrives.
     */
    private String returnData;
    /**
     * Set only in webUrl, before the page loads, and read by the bridge methods and the address
     * callback.
     */
    private boolean isUpgradeOrder;
    /**
     * 支付结果 0失败 1成功 -1未支付
     */
    private int payResult = -1;
    /**
     * Built once when the class loads, by joining two asset properties; the back handlers compare
     * it with the current page URL minus its query to tell whether the user is on the confirm page
     * itself.
     */
    public static final String confirmOrderUrl = AssetConfig.getInstance().getProperty2("courseapihttps")
            + AssetConfig.getInstance().getProperty2("SHOP_MAKE_SURE_ORDER");

    /**
     * @param ctx
     * @param courseParam
     * @param from        调用生成订单的地方，用于识别是否是升级课程
     */
    public static void launchWithCourse(Context ctx, String courseParam, String from) {
        // The check uses the application context, so it does not depend on ctx; with no network
        // the user gets a toast and no activity starts.
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT);
            return;
        }
        // webUrl later reads "from" and buildUpgradeUrl reads "courseParam".
        Intent intent = new Intent(ctx, ConfirmOrderH5Act.class);
        intent.putExtra("courseParam", courseParam);
        intent.putExtra("from", from);
        ctx.startActivity(intent);
    }

    public static void launchWithProducts(Context ctx, String productIds, String payType, String courseIds) {
        if (!NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            ToastUtil.showToast(ctx, "暂无网络", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(ctx, ConfirmOrderH5Act.class);
        intent.putExtra("productIds", productIds);
        intent.putExtra("payType", payType);
        // The lowercase key "courseids" matches the one buildMakeOrderUrl reads.
        intent.putExtra("courseids", courseIds);
        ctx.startActivity(intent);
    }

    public String buildUpgradeUrl() {
        RequestParams params = OrderUrlKey.BC_UPGRADE;
        // Reached only when "from" matched the upgrade key, and launchWithCourse stores
        // courseParam beside it.
        params.addParam("courseParam", getIntent().getStringExtra("courseParam"));
        return ShopUrlFactory.getInstance().getUrl(params);
    }

    public String buildMakeOrderUrl() {
        firstLoad = false;
        // 课程编号 如：61,62,63(String)
        productIds = getIntent().getStringExtra("productIds");
        // 订单类型
        payType = getIntent().getStringExtra("payType") == null ? "" : getIntent().getStringExtra("payType");
        // 所有购买商品的集合
        courseIds = getIntent().getStringExtra("courseids") == null ? "" : getIntent().getStringExtra("courseids");
        // Only productIds goes into the URL; payType and courseIds stay in fields for the payment
        // calls.
        RequestParams params = OrderUrlKey.MAKE_SURE_ORDER_H5;
        params.addParam("productIds", productIds);
        return ShopUrlFactory.getInstance().getUrl(params);
    }

    /**
     * Returns the text before the first '?', so "page/order?id=5" gives "page/order". Input that
     * StringUtil2.isNotEmpty rejects gives "". A URL with no '?', or one ending in '?' such as
     * "a?", splits into one element and gives null, so the equals checks in the back handlers come
     * out false.
     */
    public String stripQuery(String url) {
        if (!StringUtil2.isNotEmpty(url)) {
            return "";
        }
        String[] split = url.split("[?]");
        if (url.length() > 0 && split.length > 1 && split[0] != null) {
            return split[0];
        }
        return null;
    }

    @Override
    protected String webUrl() {
        // The upgrade flag is set here, before the page can call any bridge method that reads it.
        if (ExtraKeys.courseUpgrade.equals(getIntent().getStringExtra("from"))) {
            isUpgradeOrder = true;
            return buildUpgradeUrl();
        }
        return buildMakeOrderUrl();
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call made in createTitleBar, so the subscriber methods stop
        // receiving events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public TitleBarView createTitleBar() {
        // The subscriber methods get events only from this point on, after the title bar is
        // created.
        EventBus.getDefault().register(this);
        WebTitleBar bar = new WebTitleBar(ConfirmOrderH5Act.this);
        bar.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                ConfirmOrderH5Act.this.finish();
                // Passes JpushActionHelper the information on whether the launch intent came from
                // a push notification; the other exit paths in this class do the same.
                JpushActionHelper.startSplashIfIdle(ConfirmOrderH5Act.this, JpushActionHelper.isFromJpush(getIntent()));
            }
        });
        return bar;
    }

    @Override
    protected void setJSFunction() {
        setShouldOverrideUrlLoadingInterface(new UrlInterceptor() {

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false leaves every navigation to the web view itself.
                return false;
            }
        });

        // The page's script calls these methods. showZeroPaymentDialog and the toast in
        // checkUpgradeOrderId are posted with runOnUiThread; the activity starts are not.
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void addAddress(String json) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // optInt gives 0 when "flag" is missing; the value is passed on unchanged to
                    // whichever screen opens next.
                    int flag = jsonObj.optInt("flag");
                    // 操作类型 添加：add 编辑：edit
                    String operationType = jsonObj.optString("operationType");
                    // 邮寄地址id
                    String postHisID = jsonObj.optString("postHisID");
                    // 方式类型(2：自取)
                    String addressType = jsonObj.optString("addressType");
                    // 订单号
                    payOrderId = jsonObj.optString("payOrderID");
                    // 传给 reloadAddress() 的数据
                    returnData = jsonObj.optString("returnData");
                    // 判断是否有订单ID
                    if (isUpgradeOrder) {
                        // For an upgrade order, a missing upgradeOrderID ends the call after a
                        // toast. payOrderId then keeps the payOrderID read just above.
                        if (!checkUpgradeOrderId(jsonObj)) {
                            return;
                        }
                    }
                    // The pickup branch returns before operationType is looked at, so
                    // operationType has no effect for pickup.
                    if ("2".equals(addressType)) {
                        String phone = jsonObj.optString("mobile");
                        String userName = jsonObj.optString("fullName");
                        String icon = jsonObj.optString("payedOrderApplyInvoice");

                        CustomerPickUpActivity.start(payOrderId, icon, String.valueOf(flag), phone, userName, ConfirmOrderH5Act.this);

                        return;
                    }
                    // optString returns "" rather than null for a missing key, so these equals
                    // calls are fine. Any value other than "add" or "edit" opens nothing.
                    if (operationType.equals("add")) {
                        AddressEditActivity.start(ConfirmOrderH5Act.this, payOrderId, postHisID, flag);
                    } else if (operationType.equals("edit")) {
                        AddressListActivity.launchForOrder(ConfirmOrderH5Act.this, payOrderId, postHisID, flag);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the user sees no change.
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void addPostType(String json) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    int flag = jsonObj.optInt("flag");
                    // 邮寄方式id
                    String sendTypeID = jsonObj.optString("sendTypeID");
                    String isInvoice = jsonObj.optString("isInvoice");
                    String postHisID = jsonObj.optString("postHisID");
                    // 订单号
                    payOrderId = jsonObj.optString("payOrderID");
                    if (isUpgradeOrder) {
                        if (!checkUpgradeOrderId(jsonObj)) {
                            return;
                        }
                    }
                    // The chosen mail type comes back through the "shopping_Mail_type"
                    // subscribers.
                    MailTypeActivity.start(ConfirmOrderH5Act.this, payOrderId, sendTypeID, flag, isInvoice, postHisID);
                } catch (Exception e) {
                    Logger.log("wangxiao", TAG + e);
                }
            }

            @JavascriptInterface
            public void voucher() {
                // Uses the payOrderId stored by an earlier bridge call; the chosen coupon comes
                // back as a reload through "shopping_Coupon".
                CouponChooseActivity.start(ConfirmOrderH5Act.this, payOrderId);
            }

            @JavascriptInterface
            public void recharge() {
                // The recharge result comes back through onRechargeSucceeded or onRechargeFailed on
                // this activity.
                StudyCardPayer payer = new StudyCardPayer(ConfirmOrderH5Act.this, new StudyCardPayRequest());
                payer.setCallback(ConfirmOrderH5Act.this);
                payer.startRecharge(UserSession.getUserId(), UserSession.getUserName());
            }

            @JavascriptInterface
            public void pay(String json) {
                HomeAnalysisUtils.logNavButtonClick("确认订单", "去支付");
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // 支付金额
                    Double payMoney = jsonObj.optDouble("payMoney");
                    final String cousesMoney = jsonObj.optString("cousesMoney");
                    // 订单号
                    payOrderId = jsonObj.optString("payOrderID");
                    if (isUpgradeOrder) {
                        if (!checkUpgradeOrderId(jsonObj)) {
                            return;
                        }
                    }
                    // With payMoney 0.0 and cousesMoney "30", the dialog says 30 元 will be taken
                    // from the balance. With payMoney 12.5, PayWebActivity gets "12.5".
                    if (payMoney == 0d) {
                        ConfirmOrderH5Act.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showZeroPaymentDialog(cousesMoney);
                            }
                        });
                        return;
                    }
                    // payType and courseIds come from buildMakeOrderUrl; on the upgrade path they
                    // are still null.
                    PayWebActivity.launch(ConfirmOrderH5Act.this, payOrderId, String.valueOf(payMoney), payType, courseIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
    }

    @Override
    protected void onSetView() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                trackBackClick();
                // stripQuery can return null, and confirmOrderUrl.equals(null) is false, so that
                // case goes to the history branch.
                String currentWebUrl = stripQuery(webView.getUrl());
                // On the confirm page itself, back asks before leaving. On any other page loaded
                // in the web view, back steps through the history and finishes only when there is
                // none left.
                if (confirmOrderUrl.equals(currentWebUrl)) {
                    showExitDialog();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                        JpushActionHelper.startSplashIfIdle(ConfirmOrderH5Act.this, JpushActionHelper.isFromJpush(getIntent()));
                    }
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String currentWebUrl = stripQuery(webView.getUrl());
        // Applies the same rule to the hardware back key. super.onKeyDown is skipped while the
        // dialog shows, so the base back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmOrderUrl.equals(currentWebUrl)) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        final ExitDialog exitDialog = new ExitDialog(ConfirmOrderH5Act.this);
        exitDialog.show();

        ExitDialog.ExitView exitView = exitDialog.getExitView();
        String message;
        // The domain decides both the message and the button labels below.
        if (BaseApplication.domain.equals("@health.example")) {
            message = "学习不能打退堂鼓哦！";
        } else {
            message = "优惠不等人，请三思而行";
        }
        SpannableString spanTxtAskInfo = new SpannableString(message);
        spanTxtAskInfo.setSpan(new AbsoluteSizeSpan(18, true), 0, message.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitView.messageView.setText(message);

        if (BaseApplication.domain.equals("@health.example")) {
            exitView.exitButton.setText("我再想想");
            exitView.cancelButton.setText("去意已决");
        } else {
            exitView.exitButton.setText("继续购买");
            exitView.cancelButton.setText("返回购物车");
        }
        exitView.cancelButton.setTextColor(Color.parseColor("#000000"));

        // The cancel button leaves the screen, while the exit button only closes the dialog and
        // keeps the user on the order.
        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                exitDialog.cancel();
                finish();
                JpushActionHelper.startSplashIfIdle(ConfirmOrderH5Act.this, JpushActionHelper.isFromJpush(getIntent()));
            }
        });

        exitDialog.setExitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                exitDialog.cancel();
            }
        });
    }

    /**
     * 0金额订单提示框
     */
    private void showZeroPaymentDialog(String cousesMoney) {
        final ExitDialog exitDialog = new ExitDialog(ConfirmOrderH5Act.this, false);
        exitDialog.show();
        ExitDialog.ExitView exitView = exitDialog.getExitView();
        // With cousesMoney "30", the text says 30 元 is deducted from the account balance and 0 is
        // actually paid.
        String message = "您需要支付的" + cousesMoney + "元将通过账户余额扣除，实际支付金额为0元。";
        SpannableString spanTxtAskInfo = new SpannableString(message);
        spanTxtAskInfo.setSpan(new AbsoluteSizeSpan(18, true), 0,
                message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exitView.messageView.setText(message);

        exitView.exitButton.setText("完成支付");
        exitView.cancelButton.setText("取消");
        exitView.cancelButton.setTextColor(Color.parseColor("#000000"));

        // Declining counts as a failed payment. payState(0) closes this screen and, unless payType
        // is "2", opens the order's payment page.
        exitView.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                exitDialog.cancel();
                // 0金额支付失败
                payState(0);
            }
        });

        exitDialog.setExitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                exitDialog.cancel();
                // 提交0金额支付信息
                submitPayment();
            }
        });
    }

    /**
     * 0金额支付确认
     */
    private void submitPayment() {
        // Each result callback below dismisses this dialog.
        showProgress(getResources().getString(R.string.global_loading));
        // The request gets payType, courseIds and the user id, but not payOrderId.
        BackgroundTaskRunner paymentHttpTask = new BackgroundTaskRunner(new AccountPayRequest(payType, courseIds, UserSession.getUserId(), this));
        paymentHttpTask.setListener(new BackgroundTaskRunner.ResultCallback() {

            @Override
            public void onSuccess2() {
                dismissProgress();
                // 提示成功
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.buy_pay_success),
                        Toast.LENGTH_LONG);
                // The success outcome is posted to the UI thread because payState starts
                // activities and finishes this one.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 支付成功
                        payResult = 1;
                        payState(1);
                    }
                });
            }

            @Override
            public void onFailure() {
                dismissProgress();
                // 提示失败
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.buy_pay_error),
                        Toast.LENGTH_LONG);
                // 0金额支付失败
                payState(0);
            }
        });
        // Starts the request; the user stays on the dialog-free page with the progress dialog
        // until a callback runs.
        paymentHttpTask.execute();
    }

    /**
     * 支付结果
     */
    @Subscriber(tag = "shopping_pay_state")
    private void payState(int payResult) {
        // Also a subscriber to "shopping_pay_state", so other screens can post 0 or 1 to get the
        // same outcome. -1 or any other value does nothing.
        switch (payResult) {
            case 0:
                // 支付失败
                finish();
                // When payType is "2", a failure only closes this screen.
                if (!"2".equals(payType)) {
                    OrderCommonWebActivity.launchForPayment(this, payOrderId, payType, courseIds);
                }
                break;
            case 1:
                // 支付成功
                openOrderPage();
                break;
            default:
                break;
        }
    }

    /**
     * 支付成功 - 打开订单页
     */
    private void openOrderPage() {
        finish();
        // Opens the order page for the current payOrderId after closing this screen.
        OrderCommonWebActivity.launchWithBackTarget(ConfirmOrderH5Act.this, payOrderId, 2);
    }

    /**
     * 充值失败回调
     */
    @Override
    public void onRechargeFailed() {
        // dismissProgress checks for null, so this does nothing when no dialog is showing.
        dismissProgress();
        ToastUtil.showToast(getApplicationContext(), "充值失败", Toast.LENGTH_LONG);
    }

    /**
     * 充值成功回调
     */
    @Override
    public void onRechargeSucceeded() {
        ToastUtil.showToast(getApplicationContext(), "充值成功", Toast.LENGTH_LONG);
        dismissProgress();
        if (webView != null) {
            // Reloads the page so it is rendered again after the recharge.
            webView.reload();
        }
    }

    /**
     * 选择优惠卷回调 刷新页面
     */
    @Subscriber(tag = "shopping_Coupon")
    private void selectedCoupon(String data) {
        // Guards against events arriving when there is no web view; the event data is ignored and
        // the choice takes effect through a full reload.
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    /**
     * 选择邮寄方式 回调
     */
    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(MailType type) {
        // Two subscribers share this tag and the event's type decides which runs. A MailType
        // object is pushed into the page through retSendWay, while a String only reloads.
        if (webView == null) {
            return;
        }
        RetSendWayEntity entity = new RetSendWayEntity();
        entity.setMoney(type.getGraduatedPrice());
        entity.setSendTypeID(type.getSendTypeId());
        entity.setSendTypeName(type.getSendTypeName());
        String dataJson = new Gson().toJson(entity);
        // Gson's output is a JSON object literal, so the page function gets an object argument
        // rather than a quoted string.
        webView.loadUrl("javascript:retSendWay(" + dataJson + ")");
    }

    /**
     * 选择邮寄方式后返回 刷新页面。
     */
    @Subscriber(tag = "shopping_Mail_type")
    private void selectedMailType(String data) {
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    /**
     * 选择邮寄地址 回调
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(MailAddress address) {
        // A MailAddress object is pushed into the page, while the String variant below reloads or
        // refreshes only the address.
        if (webView == null) {
            return;
        }
        RetPostHisEntity entity = new RetPostHisEntity();
        entity.setAddress(address.getFullAddress());
        entity.setPhone(address.getMobile());
        // 地址编号
        entity.setPostHisID(address.getPostHisID());
        entity.setUseName(address.getFullName());
        String dataJson = new Gson().toJson(entity);
        // The same retPostHis page function also receives pickup details from editNamePhone.
        webView.loadUrl("javascript:retPostHis(" + dataJson + ")");
    }

    /**
     * 地址修改回调
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(String data) {
        if (webView == null) {
            return;
        }
        // Upgrade orders reload the whole page. Other orders pass back the returnData saved by
        // addAddress; if addAddress never ran, returnData is null and the literal text null ends
        // up between the quotes.
        if (isUpgradeOrder) {
            webView.reload();
        } else {
            // 不是升级订单时只刷新地址
            webView.loadUrl("javascript:reloadAddress('" + returnData + "')");
        }
    }

    /**
     * 监听自取信息
     */
    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(String data) {
        // The String form of the pickup event just reloads, while the entity form below sends the
        // details straight into the page.
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 监听自取信息
     */
    @Subscriber(tag = "shopping_curstomer_pick_up")
    private void editNamePhone(RetPostHisPickUpEntity entity) {
        if (webView == null) {
            return;
        }
        String dataJson = new Gson().toJson(entity);
        webView.loadUrl("javascript:retPostHis(" + dataJson + ")");
    }


    /**
     * 显示进度对话框
     */
    private void showProgress(String titleMsg) {
        // Cancels any dialog that is already open before making a new one, so the field always
        // holds the only dialog that is showing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.show(this, titleMsg);
        progressDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    private void dismissProgress() {
        // Nulls the field so a second call, or a later showProgress, finds nothing to cancel.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }


    private void trackBackClick() {
        // Records the back click against the confirm-order page.
        ZhuGeTracker.trackEventWithDevice("APP-点击-返回",
                ZhuGeTracker.buildPageMap("确认订单", "", "", "", "", ""));
    }

    /**
     * Returns false after a toast when "upgradeOrderID" is missing or empty. Otherwise it
     * overwrites payOrderId, so for {"payOrderID":"A","upgradeOrderID":"B"} later screens get "B".
     * The toast is posted to the UI thread and uses the web view's context.
     */
    private boolean checkUpgradeOrderId(JSONObject jsonObj) {
        String payOrderID = jsonObj.optString("upgradeOrderID");
        if (StringUtil2.isEmpty(payOrderID)) {
            ConfirmOrderH5Act.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(ConfirmOrderH5Act.this.webView.getContext(), R.string.param_error);
                }
            });
            return false;
        } else {
            payOrderId = payOrderID;
            return true;
        }
    }
}
