/*
 * Performs a study-card recharge for StudyCardPayer and reports back through an Android Handler.
 * After SidRefresher succeeds, startCharge adds carNum to OrderUrlKey.StudyCardPay and sends a
 * Volley GET. The raw reply body goes to the handler as message what=1 with the string in obj. A
 * network error or a failed session refresh sends an empty message with what=0. Reading the reply
 * is left to whoever owns the handler.
 */
package com.obdera.accmobile.shopping.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.obdera.pay.StudyCardPayer;

/**
 * 学习卡支付请求
 */
public class StudyCardPayRequest implements StudyCardPayer.RechargeCaller {

    @Override
    public void startCharge(final Context context, final Handler handler, final String cardNo, final String token, final String carNum) {
        SidRefresher.refreshSid(new SidRefresher.RefreshCallback() {
            @Override
            public void onSuccess() {
                // params
                RequestParams params = OrderUrlKey.StudyCardPay;
                // Only carNum is added to the request parameters.
                params.addParam("carNum", carNum);
                // URL
                String url = ShopUrlFactory.getInstance().getUrl(params);

                // request
                StringRequest request = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Message.obtain takes a message from the shared pool instead of
                                // allocating one.
                                Message msg = Message.obtain();
                                msg.what = 1;
                                // Any body, including a server error JSON, arrives as what=1, so
                                // the handler must inspect the string itself.
                                msg.obj = response;
                                handler.sendMessage(msg);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // what=0 carries no detail about the Volley error.
                        handler.sendEmptyMessage(0);
                    }
                }) ;

                BaseApplication.getInstance().getRequestQueue().add(request);
            }

            @Override
            public void onFailure(int error) {
                // The toast is shown only on the main thread. The what=0 message is sent either
                // way.
                if (SidRefresher.isMainThread()) {
                    ToastUtil.showToast(context,
                            "error-code:" + error,
                            Toast.LENGTH_LONG);
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

}
