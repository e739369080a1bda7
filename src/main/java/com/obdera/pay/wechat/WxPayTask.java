/*
 * Runs one WeChat payment as an AsyncTask. onPreExecute runs on the UI thread: it creates and
 * registers the IWXAPI and calls onReady. doInBackground fetches and parses the order, and
 * onPostExecute hands the PayReq to WeChat and calls onFinished. execute takes the base URL,
 * secret key, bankId, totalFee and an extra parameter, in that order. A failed setup only shows a
 * toast or a log: the fetch still runs, and the request is sent whenever api was created.
 */
package com.obdera.pay.wechat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayTask extends AsyncTask<String, Void, PayReq> {
    private String appId;

    private Context context;

    private IWXAPI api;

    PayCallback callback;


    @Override
    protected PayReq doInBackground(String... params) {
        return requestPayReq(params);
    }

    @Override
    protected void onPostExecute(PayReq req) {
        sendPayRequest(req);
    }


    public WxPayTask(Context context, String appId, PayCallback callback) {
        super();
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    protected PayReq requestPayReq(String... params) {
        PayReq payReq = null;
        // If any of the first four values is empty, null is returned without a network call. At
        // least five values are needed, because params[4] is read.
        if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1]) && !TextUtils.isEmpty(params[2]) && !TextUtils.isEmpty(params[3])) {
            String buildSignedUrl = PayNetwork.buildSignedUrl(params[0], params[1], params[2], params[3], params[4]);
            String httpGet = PayNetwork.httpGet(buildSignedUrl);
            if (!TextUtils.isEmpty(httpGet)) {
                Log.v("WXPay", httpGet);
                // Uses the "data" layout parser.
                payReq = WxPayParser.parseDataPayReq(httpGet);
            } else {
                Log.e("WXPay", "doInBackground:payReq = null!");
            }
        }
        return payReq;
    }

    /**
     * onFinished is called whether or not the request was sent, so it marks the end of the task
     * rather than success.
     */
    protected void sendPayRequest(PayReq req) {
        if (req != null && api != null) {
            api.sendReq(req);
        } else {
            Log.e("WXPay", "onPostExecute:payReq = null!");
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    protected void onPreExecute() {
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.e("WXPay", "[WXTask]context==null||TextUtils.isEmpty(mAppId)");
            return;
        }
        api = WXAPIFactory.createWXAPI(context, appId);
        if (api != null && api.isWXAppInstalled()) {
            // onReady is called only when WeChat is installed and reports an API level at or above
            // this fixed minimum.
            if (api.getWXAppSupportAPI() >= 570425345) {
                api.registerApp(appId);
                if (callback != null) {
                    callback.onReady();
                }
            } else {
                Toast.makeText(context, "您的微信版本过低不支持支付功能!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "您尚未安装微信!", Toast.LENGTH_SHORT).show();
        }
    }
}
