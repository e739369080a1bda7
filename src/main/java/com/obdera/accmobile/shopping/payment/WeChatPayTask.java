/*
 * Prepares and launches a WeChat Pay request as an AsyncTask. onPreExecute creates the IWXAPI,
 * checks that WeChat is installed and new enough, registers the app id and calls callback.onReady.
 * doInBackground builds a signed order URL, fetches it with Apache HttpClient and parses the body
 * into a PayReq with WxPayParser. onPostExecute sends that PayReq through api, or toasts errorMsg
 * when either is missing, then calls callback.onFinished. api and errorMsg carry state between
 * these steps.
 */
package com.obdera.accmobile.shopping.payment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.wechat.PayCallback;
import com.obdera.pay.wechat.WxPayParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付任务
 */
public class WeChatPayTask extends AsyncTask<String, Integer, PayReq> {
    private static final String logTag = "e";
    private Context context;
    private IWXAPI api;
    private String appId;
    /**
     * May be null. Both onReady and onFinished are guarded.
     */
    PayCallback callback;
    /**
     * Text shown when no PayReq is sent: the server's msg, the raw "error-code:NNN" string from
     * httpGet, or null after a network exception.
     */
    String errorMsg = "";

    public WeChatPayTask(Context context, String wechatAppId,
                         PayCallback callback) {
        this.context = context;
        this.appId = wechatAppId;
        this.callback = callback;
    }

    /**
     * 从网络获取商品订单串
     *
     * @param url 接口网址。调用接口所用的方法是Get
     */
    public static String httpGet(String url) {
        // A null or empty url, for example when buildUrl rejected its inputs, returns null without
        // any network call.
        if (url == null || url.length() == 0) {
            Logger.debug(logTag,
                    "httpGet, url is null");
            return null;
        }

        HttpClient httpClient = createHttpClient();
        HttpGet httpGet = new HttpGet(url);
        // Every request carries the value of PhoneUtil.getAppKeyAndVersion in the authorization
        // header.
        httpGet.setHeader("authorization", PhoneUtil.getAppKeyAndVersion());
        try {
            HttpResponse resp = httpClient.execute(httpGet);
            // Any status other than 200 returns a marker string instead of null, so a 404 yields
            // "error-code:404", which buildPayReq recognises and shows.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                byte[] bytes = EntityUtils.toByteArray(resp.getEntity());
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                // An empty body returns null above. Otherwise the bytes are decoded with the
                // platform default charset, which is UTF-8 on Android.
                return new String(bytes);
            } else {
                Logger.debug(
                        "WXPayer",
                        "httpGet fail, status code = "
                                + resp.getStatusLine().getStatusCode());
                return "error-code:" + resp.getStatusLine().getStatusCode();
            }
        } catch (Exception e) {
            Logger.debug(
                    logTag,
                    "httpGet exception, e = " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    private static HttpClient createHttpClient() {
        try {
            // 使用系统默认的证书校验与主机名校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A new thread-safe connection manager and client are built for each httpGet call.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If setup throws, a DefaultHttpClient with default settings is used instead.
            return new DefaultHttpClient();
        }
    }

    private void showToast(final String msg) {
        // The toast is posted to the UI thread only when context is an Activity. Otherwise nothing
        // is shown.
        if (context != null && context instanceof Activity)
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
                }
            });
    }

    protected PayReq buildPayReq(String... params) {
        // params[0] is the base URL, [1] the sign key, [3] the sid, [4] totalFee, [5] appFlag, [6]
        // lTime, [7] source, [8] version, [9] signParam, [10] isFrontMoney and [11] courseIds. The
        // array needs at least 12 entries. params[2] is checked here, but the URL uses the appId
        // field. If any of the first four is empty, null is returned and errorMsg keeps its
        // current value.
        if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])
                || TextUtils.isEmpty(params[2]) || TextUtils.isEmpty(params[3]))
            return null;

        PayReq req = null;
        String url = buildUrl(params[0], params[1], appId, params[3],
                params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11]);
        String content = httpGet(url);
        // Content holding the "error-code:" marker is not parsed and becomes errorMsg as is.
        if (!TextUtils.isEmpty(content) && !content.contains("error-code:")) {
            Logger.debug(logTag, content);
            req = WxPayParser.parsePayReq(content);
            // When the parser gives no PayReq, the body's msg (or "" if absent) becomes errorMsg.
            // A non-JSON body leaves errorMsg unchanged.
            if (req == null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(content);
                    errorMsg = jsonObject.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            errorMsg = content;
            Logger.debug(logTag, "doInBackground:payReq = null!");
        }
        return req;
    }

    /**
     * 构造地址
     */
    public String buildUrl(String baseUrl, String signKey, String appId,
                           String sid, String totalFee, String appFlag, String lTime, String source, String version,
                           String signParam, String isFrontMoney, String courseIds) {
        // An empty appId, sid or totalFee returns null, which makes httpGet return null without a
        // request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sid)
                || TextUtils.isEmpty(totalFee)) {
            Logger.error(logTag, String.format(
                    "param has null.appid=%s,sid=%s,totalFee=%s", appId, sid,
                    totalFee));
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The same time string is both sent as a parameter and hashed into pkey, so both must use
        // this one value.
        String time = DateUtil.formatDateTime(new Date());

        params.put("appFlag", appFlag);
        params.put("ltime", lTime);
        params.put("version", version);
        params.put("platformSource", source);
        params.put("time", time);
        params.put("appid", appId);
        params.put("sid", sid);
        params.put("totalFee", totalFee);
        params.put("isfrontMoney", isFrontMoney);
        params.put("courseids", courseIds);
        params.put("appkey", PhoneUtil.getAppKey(ModelApplication.getAppContext()));

        // Parts are concatenated in the fixed order appId, sid, totalFee, time, signParam,
        // version, source, signKey. Reordering them changes pkey. signKey is hashed but never
        // sent, and a null part adds the text "null".
        String temp = appId + sid + totalFee + time + signParam + version + source
                + signKey;
        String pkey = Md5Util.md5Utf8Hex(temp);

        params.put("pkey", pkey);

        return StringUtil2.appendParams(baseUrl, params);
    }

    protected void sendPayRequest(PayReq req) {
        // The request goes to WeChat only when both the PayReq and the API object exist. Otherwise
        // errorMsg is toasted.
        if (req != null && api != null)
            api.sendReq(req);
        else {
            ToastUtil.showToast(context, errorMsg, Toast.LENGTH_SHORT);
            Logger.debug(logTag, "onPostExecute:payReq = null!");
        }

        // onFinished runs on both the success and the failure branch.
        if (callback != null)
            callback.onFinished();
    }

    @Override
    protected PayReq doInBackground(String... params) {
        // Runs on the background thread, where the blocking httpGet is allowed.
        return buildPayReq(params);
    }

    @Override
    protected void onPostExecute(PayReq payReq) {
        sendPayRequest(payReq);
    }

    @Override
    protected void onPreExecute() {
        // Returning here leaves api null and skips onReady. The task still continues to
        // doInBackground, and the send step then shows the toast.
        if (context == null || TextUtils.isEmpty(appId)) {
            Logger.debug(
                    logTag,
                    "[WXTask]context==null||TextUtils.isEmpty(mAppId)");
            return;
        }

        api = WXAPIFactory.createWXAPI(context, appId);

        // 570425345 为支持支付的最低微信 SDK 版本
        if (api == null
                || api.isWXAppInstalled() == false
                || api.getWXAppSupportAPI() < 570425345) {
            // Chooses between the not-installed and SDK-too-old messages. A null api or a missing
            // app gives the first.
            String str = api == null
                    || api.isWXAppInstalled() == false ? context.getResources()
                    .getString(R.string.not_install_wechat) : context
                    .getResources().getString(R.string.sdk_not_support_wechat);
            showToast(str);
            return;
        }

        // The app id is registered before onReady, so the caller is told only after WeChat can
        // accept requests.
        api.registerApp(appId);
        if (callback != null)
            callback.onReady();
    }

}
