/*
 * Holds the parameters of a UnionPay order payment and, as UnionPayHelper.Starter, fetches a
 * transaction number for it. startWith refreshes the session, adds order id, installment count,
 * amount, front-money flag, course ids and androidPayType to OrderUrlKey.UnionPay, and sends a
 * Volley GET. A code "1" reply passes tranNum to sendTransactionNumber and stores exterNalId in
 * externalId. Codes -9, -1 and others with a msg show a toast and still call
 * sendTransactionNumber, but with a null number. An empty reply, unreadable JSON, a network error
 * or a failed refresh calls sendNumberFailed.
 */
package com.obdera.accmobile.shopping.payment;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.login.nav.SidRefresher;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.unionpay.UnionPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付的参数<br>
 * 1.主要用于银联支付.<br>
 */
public class OrderPayParams implements UnionPayHelper.Starter {

    private String orderId;
    private String unionFqNum;
    private String payMoney;
    /**
     * The constructor does not set this, so it stays null unless setAndroidPayType is called
     * first.
     */
    private String androidPayType;
    private Context context;
    private String extraParam;
    /**
     * Stays null until a code "1" reply arrives, then holds exterNalId, or "" when that key is
     * absent.
     */
    protected String externalId;
    private String isFrontMoney;
    private String courseIds;

    public OrderPayParams(Context context,  String extraParam,String orderId,
                          String unionFqNum, String payMoney,String isFrontMoney,String courseIds) {
        this.extraParam = extraParam;
        this.orderId = orderId;
        this.unionFqNum = unionFqNum;
        this.payMoney = payMoney;
        this.context = context;
        this.isFrontMoney=isFrontMoney;
        this.courseIds=courseIds;
    }

    @Override
    public void startWith(final UnionPayHelper.ResultHandler handler) {
        SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                // params
                RequestParams params = OrderUrlKey.UnionPay;
                params.addParam("orderID", orderId);
                params.addParam("unionFqNum", unionFqNum);
                params.addParam("payMoney", payMoney);
                params.addParam("isfrontMoney", isFrontMoney);
                params.addParam("courseids", courseIds);
                params.addParam("androidPayType", androidPayType);
                // URL
                String url = ShopUrlFactory.getInstance().getUrl(params);

                // request
                StringRequest request = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (StringUtil2.isNotEmpty(response)) {
                                    JSONObject jsobj;
                                    // Stays null unless the code is "1", and that null is what the
                                    // handler receives for the error codes below.
                                    String number = null;
                                    try {
                                        jsobj = new JSONObject(response);
                                        // trim lets a padded value such as " 1 " still match "1".
                                        String code = jsobj.getString("code").trim();
                                        if ("1".equals(code)) {
                                            // optString with a "" default means a missing tranNum
                                            // yields an empty string instead of an exception.
                                            number = jsobj.optString("tranNum", "");
                                            externalId = jsobj.optString("exterNalId", "");
                                        } else if ("-9".equals(code)) {
                                            ToastUtil.showToast(context, "登陆信息过期,请重新登陆!", Toast.LENGTH_LONG);
                                        } else if ("-1".equals(code)) {
                                            ToastUtil.showToast(context, "对外订单失败!", Toast.LENGTH_LONG);
                                        } else {
                                            // getString throws when msg is absent. The catch then
                                            // turns this case into sendNumberFailed instead of a
                                            // null transaction number.
                                            String msg = jsobj.getString("msg");
                                            ToastUtil.showToast(context, msg, Toast.LENGTH_LONG);
                                        }
                                    } catch (JSONException e) {
                                        handler.sendNumberFailed();
                                        // return keeps sendTransactionNumber from also firing, so
                                        // the handler gets a single callback.
                                        return;
                                    }

                                    handler.sendTransactionNumber(number);
                                } else {
                                    handler.sendNumberFailed();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendNumberFailed();
                    }
                }) ;

                BaseApplication.getInstance().getRequestQueue().add(request);
            }

            @Override
            public void onFailure(int error) {
                // The toast is shown only on the main thread. sendNumberFailed follows on either
                // thread.
                if (SidRefresher.isMainThread()) {
                    ToastUtil.showToast(context,
                            "error-code:" + error,
                            Toast.LENGTH_LONG);
                }
                handler.sendNumberFailed();
            }
        });


    }

    /**
     * The fields are read when the session refresh succeeds. A change made after that point does
     * not reach the request.
     */
    public void setUnionFqNum(String fqNum) {
        this.unionFqNum = fqNum;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setAndroidPayType(String androidPayType) {
        this.androidPayType = androidPayType;
    }

}
