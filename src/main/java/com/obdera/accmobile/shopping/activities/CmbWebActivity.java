/*
 * Runs a bank payment inside a WebView. initData reads the amount, pay type and course ids from
 * the launching Intent, then calls requestPayment. requestPayment refreshes the session through
 * SidRefresher and then sends a Volley request for a signed payload. On a success code, the
 * payload is form-posted into the WebView to a URL taken from AssetConfig; any failure shows the
 * shared error layout instead. The WebViewClient watches for the fixed success URL and finishes
 * the activity with result code 666; other URLs go to CMBKeyboardFunc.
 */
package com.obdera.accmobile.shopping.activities;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招商银行支付
 */
public class CmbWebActivity extends BaseModelActivity {
    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * While false, the page title replaces the title bar text each time a page finishes loading.
     */
    protected boolean customTitle = false;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    private TextView errorRetry;//刷新
    /**
     * Taken from the "orderMoneyStr" extra and sent as "totalFee".
     */
    String orderMoney = "";
    /**
     * While false, loadPayPage shows the error view when offline instead of loading.
     */
    private boolean loadFailed = false;
    private String courseIds;//课程ids
    /**
     * Sent as "isfrontMoney"; courseIds above is sent as "courseids".
     */
    private String payType;//购买状态类型

    /**
     * 控制 Progress Bar 的显示
     */
    private void updateProgress(boolean visibility, int process) {
        // The WebView is made visible in both branches, so the page shows while it is still
        // loading.
        if (visibility) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setProgress(process);
        } else {
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns an empty map for null input, so a caller's get("code") is null and takes the failure
     * path. Otherwise "code" is always "1" or "0". For example, {"code":"1","signBack":"abc"}
     * gives code 1 and signBack abc. {"code":"1"} first puts "1", but the missing signBack then
     * throws and the catch overwrites code with "0".
     */
    private Map<String, String> parseSignResult(String result) {
        Map<String, String> signResult = new HashMap<String, String>();

        if (result == null) {
            return signResult;
        }

        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if ("1".equals(code)) {
                signResult.put("code", "1");
                signResult.put("signBack", json.getString("signBack"));
            } else {
                signResult.put("code", "0");
            }
        } catch (JSONException e) {
            signResult.put("code", "0");
        }

        return signResult;
    }

    private void postPayData(String postData) {
        String data = null;
        try {
            // The body is "jsonRequestData=" followed by the payload exactly as received, with no
            // URL encoding applied.
            data = "jsonRequestData=" + postData;
            String url = AssetConfig.getInstance().getProperties().getProperty("NORMAL_ENVIRONMENT");
            Logger.info("CMBpay",data+"");
            webView.postUrl(url, EncodingUtils.getBytes(data, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPayUrl() {
        return "";
    }

    private void loadPayPage() {
        // When online, or offline with loadFailed true, execution falls through to the load below.
        if (NetworkUtil.isConnected(context)) {
            //有网
        } else {
            if (!loadFailed) {
                showWebError();
                return;
            }
        }
        Logger.debug("request", "H5 - 链接" + getPayUrl());
        webView.loadUrl(getPayUrl());
    }

    /**
     * Retry calls loadPayPage again, not requestPayment, so the signed payload is not requested
     * again.
     */
    private void showWebError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadPayPage();
            }
        });
    }

    public void setTitleText(String titleText) {
        titleBar.getTitle_text().setText(titleText);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_baseweb_cmb);
    }

    @Override
    protected void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
        // Matches the 0–100 range that WebChromeClient reports to onProgressChanged.
        progressBar.setMax(100);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMessage = (TextView) findViewById(R.id.web_error_msg);
        errorRetry = (TextView) findViewById(R.id.web_error_retry);
        webView = (WebView) findViewById(R.id.base_web_wenView);
        titleBar.getLeft_button().setVisibility(View.GONE);

    }
    /**
     * The payment request is built and queued only after SidRefresher reports success; on failure
     * no request is sent.
     */
    public void requestPayment(){
        SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                RequestParams params = OrderUrlKey.CMB_PAY_REQUEST;
                params.addParam("totalFee", orderMoney);
                params.addParam("isfrontMoney", payType);
                params.addParam("courseids", courseIds);
                String urlPath = ShopUrlFactory.getInstance().getUrl(OrderUrlKey.CMB_PAY_REQUEST);
                Log.v("CMBpay", urlPath == null ? "" : urlPath);
                StringRequest payRequest = new StringRequest(urlPath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 将返回结果转化为map
                        Log.v("CMBpay", response == null ? "" : response);
                        webView.loadUrl("");
                        // A null response yields an empty map, so code is null and the else branch
                        // runs.
                        Map<String, String> result = parseSignResult(response);
                        String code = result.get("code");
                        if ("1".equals(code)) {
                            String signBack = result.get("signBack");
                            postPayData(signBack);
                        } else{
                            // The toast text comes from the response's "msg". If the response is
                            // not JSON or lacks "msg", no toast appears, but the error view still
                            // shows.
                            try {
                                String msg = new JSONObject(response).getString("msg").trim();
                                ToastUtil.showToast(context, msg, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showWebError();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is logged and the error view is shown.
                        Log.v("Alipay", error == null ? "err" : error.toString());
                        // Volley errors, such as a timeout or an HTTP error status, land here and
                        // show the error view.
                        showWebError();
                    }
                });
                BaseApplication.getInstance().getRequestQueue().add(payRequest);

            }
            @Override
            public void onFailure(int errorCode) {
                // The toast is shown only when this callback runs on the main thread; otherwise
                // the failure leaves the screen unchanged.
                if(SidRefresher.isMainThread()){
                    ToastUtil.showToast(context, "error-code:"+errorCode, 1);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CMBKeyboardFunc callClient = new CMBKeyboardFunc(CmbWebActivity.this);
                // On the success URL the activity returns 666 to its caller and finishes. The URL
                // is still passed to CMBKeyboardFunc below.
                if (url.equalsIgnoreCase("http://cmbpaysuccess/")) {   // 收到支付结果
                    setResult(666);
                    finish();
                }
                //根据后台返回的url，调起不同的功能函数
                if(!callClient.HandleUrlCall(webView, url)){
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int process) {
                // Loading is complete at 100: the bar is hidden and, unless customTitle is set,
                // the title bar shows the page title. Any lower value, such as 40, shows the bar
                // at 40 of 100.
                if (process == 100) {
                    updateProgress(false, process);
                    if (!customTitle) {
                        setTitleText(view.getTitle());
                    }
                } else {
                    updateProgress(true, process);
                }
                super.onProgressChanged(view, process);
            }
        });
    }

    @Override
    protected void initData() {
        // The extras must be set by the launching screen; an absent extra stays null and is added
        // to the request as null.
        orderMoney  = getIntent().getStringExtra("orderMoneyStr");
        payType = getIntent().getStringExtra("payType");
        courseIds = getIntent().getStringExtra("courseids");
        requestPayment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same offline check as the retry button in showWebError.
     */
    protected void onRetryLoad() {
        loadPayPage();
    }
}
