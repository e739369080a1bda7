/*
 * Runs an account-balance payment for a set of courses and reports the outcome to a
 * BackgroundTaskRunner.WorkHandler. execute first asks SidRefresher to refresh the session, and
 * only when that succeeds does it build the AccountPay URL and send a Volley GET on the
 * application's shared request queue. The handler gets sendSuccess only when the reply carries
 * code "1". An empty or malformed reply, any other code, a network error or a failed session
 * refresh all end in sendFailure.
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
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.pay.unionpay.BackgroundTaskRunner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帐户余额支付请求
 */
public class AccountPayRequest implements BackgroundTaskRunner.Task {

    /**
     * Sent unchanged as the "isfrontMoney" query value.
     */
    private String isFrontMoney;
    private String courseIds;
    private String extraParam;
    /**
     * Used only to show the error-code toast when the session refresh fails.
     */
    private Context context;

    public AccountPayRequest(String isFrontMoney, String courseIds, String extraParam, Context context) {
        this.extraParam = extraParam;
        this.context = context;
        this.isFrontMoney = isFrontMoney;
        this.courseIds = courseIds;
    }

    @Override
    public void execute(final BackgroundTaskRunner.WorkHandler handler) {
        SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                // URL
                String url = ShopUrlFactory.getInstance().getUrl(OrderUrlKey.AccountPay);
                // Capacity 2 matches the two parameters put into it.
                Map<String,String> param=new HashMap<String,String>(2);
                param.put("isfrontMoney",isFrontMoney);
                param.put("courseids",courseIds);
                // appendParams adds the map entries to the AccountPay URL as query parameters.
                String newUrl = StringUtil2.appendParams(url, param);

                Logger.debug("AccountPayImpl", "onSuccess: url--->" + newUrl);

                // request
                StringRequest request = new StringRequest(newUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The "code" substring check only filters out replies that cannot
                                // hold the key. Parsing can still fail, and that is caught below.
                                if (StringUtil2.isNotEmpty(response) && response.contains("code")) {
                                    // '1'表示购买成功
                                    try {
                                        JSONObject jsobj = new JSONObject(response);
                                        // getString throws when the reply has no "code" key, which
                                        // lands in the catch and counts as failure.
                                        String code = jsobj.getString("code");
                                        if ("1".equals(code)) {
                                            handler.sendSuccess();
                                        } else {
                                            handler.sendFailure();
                                        }
                                    } catch (Exception e) {
                                        // A malformed JSON body is reported as a failed payment
                                        // rather than thrown to Volley.
                                        handler.sendFailure();
                                    }
                                } else {
                                    handler.sendFailure();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendFailure();
                    }
                }) ;

                // The request runs asynchronously, so execute returns before the handler is told
                // anything.
                BaseApplication.getInstance().getRequestQueue().add(request);
            }

            @Override
            public void onFailure(int error) {
                // The toast is shown only on the main thread. The handler is notified of the
                // failure on either thread.
                if (SidRefresher.isMainThread()) {
                    ToastUtil.showToast(context,
                            "error-code:" + error,
                            Toast.LENGTH_LONG);
                }
                handler.sendFailure();
            }
        });
    }

}
