/*
 * Runs QQ login through the Tencent SDK and hands the result to LoginController. login starts
 * authorization on the Activity given as context, and the host must forward onActivityResult so
 * QQAuthListener receives the outcome. On completion handleAuthResponse stores the token and
 * openid in the Tencent instance, then fetchUnionId fetches the union id over Volley and passes it
 * to LoginController.loginByThirdParty as a QQ login (type 1). Failures along the way call
 * onUserError(null) and then onFailure with a message.
 */
package com.obdera.accmobile.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginController {

    private QQAuthListener authListener;
    private Context context;
    private Tencent tencent;
    private LoginCallback callback;
    private String TAG = "QQLoginController";

    public QQLoginController(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        authListener = new QQAuthListener();
        // The app id is read from the "qqappid" asset property; the application context is passed
        // rather than the Activity.
        tencent = Tencent.createInstance(AssetConfig.getInstance().getProperties().getProperty("qqappid"), context.getApplicationContext());
    }

    /**
     * Uses the access token from authorization; the union id, not the openid, becomes the id sent
     * to the login server.
     */
    private void fetchUnionId(String token) {
        // 获取UnionId
        String unionIdUrl = "https://graph.qq.com/oauth2.0/me?access_token=" + token + "&unionid=1";
        // The token is masked before logging.
        Logger.debug(TAG, "获取qq unionID url = " + unionIdUrl.replace(token, "***"));
        StringRequest request = new StringRequest(unionIdUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug(TAG, "获取qq unionID= " + response);
                try {
                    // 字符串处理
                    if (response.contains("unionid")) {
                        // Takes the text after the last colon and then the piece between its first
                        // pair of quotes; e.g. a last piece of "ABC"} gives ["", "ABC", "}"] and
                        // pieces[1] is ABC. A reply without quotes there throws and is reported in
                        // the catch.
                        String[] temp = response.split(":");
                        String subtemp = temp[temp.length - 1];
                        String[] pieces = subtemp.split("\"");
                        String openId = pieces[1];
                        // A fresh LoginController shares this context and callback; type 1 is sent
                        // as "qq1".
                        new LoginController(context, callback).loginByThirdParty(openId, 1);
                    } else {
                        callback.onUserError(null);
                        callback.onFailure("QQ获取信息出错！");
                    }
                } catch (Exception e) {
                    callback.onUserError(null);
                    callback.onFailure("QQ获取信息出错！");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onUserError(null);
                callback.onFailure("QQ获取信息失败！");
            }
        });
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }


    // qq
    public void login() {
        // The cast requires context to be an Activity.
        if (tencent != null)
            tencent.login((Activity) context, "all", authListener);
    }

    private void handleAuthResponse(JSONObject jsonObject) {
        try {
            String openID = jsonObject.getString("openid"); // openID
            String today = jsonObject.getString("access_token");
            String time = jsonObject.getString("expires_in");
            // Token and expiry are set before fetching the union id.
            tencent.setAccessToken(today, time);
            tencent.setOpenId(openID);

            fetchUnionId(today);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onUserError(null);
            callback.onFailure("QQ授权出错！");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data,
                authListener);
    }

    private class QQAuthListener implements IUiListener {

        @Override
        public void onCancel() {
            Logger.verbose(TAG, "QQ授权取消！");
            callback.onUserError(null);
            callback.onFailure("QQ授权取消！");
        }

        @Override
        public void onComplete(Object response) {
            Logger.verbose(TAG, "授权成功");
            // A completion arriving in a fast repeat is dropped, so login runs at most once for
            // it.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // The SDK response is cast to JSONObject; a missing field is reported in
            // handleAuthResponse.
            JSONObject responseObj = (JSONObject) response;
            handleAuthResponse(responseObj);
        }

        @Override
        public void onError(UiError uiError) {
            Logger.verbose(TAG, "QQ授权出错！");
            callback.onUserError(null);
            callback.onFailure("QQ授权出错！");
        }
    }
}
