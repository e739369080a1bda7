/*
 * Asks the shop server to sign an Alipay order and hands the signed string to an
 * AliPayer.AliPayHandler. After SidRefresher succeeds, execute adds fee, pay type, installment
 * count, front-money flag and course ids to OrderUrlKey.AilPay, builds the URL and sends a Volley
 * GET. parseResult reduces the JSON reply to a small map. Code "1" delivers signBack through
 * sendResult. Any other reply, a network error or a failed session refresh ends in sendSignFailed,
 * with the server's msg toasted when it can be read.
 */
package com.obdera.accmobile.shopping.payment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.alipay.AliPayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里支付请求
 */
public class AliPayRequest implements AliPayer.Task {

    /**
     * Installment count, sent as the "hbFqNum" parameter.
     */
    private String fqNum;
    private String totalFee;
    /**
     * Sent as "type" in decimal text, so 2 becomes "2".
     */
    private int payType = 0;
    private Context context;
    private String isFrontMoney;
    private String courseIds;

    /**
     * 构造
     *
     * @param context
     * @param fqNum   分期
     */
    public AliPayRequest(Context context, String fqNum, String totalFee,
                         int payType, String isFrontMoney, String courseIds) {
        this.fqNum = fqNum;
        this.totalFee = totalFee;
        this.context = context;
        this.payType = payType;
        this.isFrontMoney = isFrontMoney;
        this.courseIds = courseIds;
    }

    @Override
    public void execute(final AliPayer.AliPayHandler handler) {
        SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                // The parameter object comes from OrderUrlKey.AilPay rather than being created
                // here. The five values are added to it before getUrl turns it into the request
                // URL.
                RequestParams params = OrderUrlKey.AilPay;
                params.addParam("totalFee", totalFee);
                params.addParam("type", String.valueOf(payType));
                params.addParam("hbFqNum", fqNum);
                params.addParam("isfrontMoney", isFrontMoney);
                params.addParam("courseids", courseIds);
                String url = ShopUrlFactory.getInstance().getUrl(params);

                // A null url is logged as an empty string.
                Log.v("Alipay", url == null ? "" : url);
                // request
                StringRequest request = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.v("Alipay", response == null ? "" : response);

                                // parseResult never returns null, so map.get is always safe here.
                                // A missing or non-"1" code falls into the failure branch.
                                Map<String, String> map = parseResult(response);
                                if ("1".equals(map.get("code"))) {
                                    String signBack = map.get("signBack");
                                    handler.sendResult(signBack);
                                } else {
                                    String msg;
                                    // The reply is parsed again only to read msg. A null reply,
                                    // invalid JSON or a missing msg is caught here, and no toast
                                    // is shown.
                                    try {
                                        JSONObject o = new JSONObject(response);
                                        msg = o.getString("msg").trim();
                                        ToastUtil.showToast(context,msg, Toast.LENGTH_LONG);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // sendSignFailed is reached whether or not the toast appeared.
                                    handler.sendSignFailed();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Alipay", error == null ? "err" : error.toString());
                        // A Volley error, such as a timeout or an HTTP error status, is treated
                        // the same as a rejected signature.
                        handler.sendSignFailed();
                    }
                });

                BaseApplication.getInstance().getRequestQueue().add(request);
            }

            @Override
            public void onFailure(int error) {
                if (SidRefresher.isMainThread()) {
                    ToastUtil.showToast(context,
                            "error-code:" + error,
                            Toast.LENGTH_LONG);
                }
                handler.sendSignFailed();
            }
        });
    }

    /**
     * 得到code 和 获取签名后的字串
     */
    private Map<String, String> parseResult(String result) {
        // Example traces: {"code":"1","signBack":"s"} gives {code=1, signBack=s} and {"code":"-1"}
        // gives {code=0}. Code "1" without signBack first puts code=1, then getString throws, and
        // the catch overwrites it with code=0.
        Map<String,String> map = new HashMap<String,String>();
        if (result == null) {
            // A null reply yields an empty map with no code, which the caller treats as failure.
            return map;
        }

        try {
            JSONObject object = new JSONObject(result);
            if ("1".equals(object.getString("code"))) {
                map.put("code","1");
                map.put("signBack",object.getString("signBack"));
            } else {
                map.put("code", "0");
            }
        } catch (JSONException e) {
            map.put("code","0");
        }
        return map;
    }
}
