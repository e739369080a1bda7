/*
 * Asks the gateway for its RSA public key and caches it under "public_key_sp", the preference that
 * EncryptedRequest reads before encrypting. The request body is a ParamsBean carrying the current
 * device time, app type, platform and app version. It is serialized with GsonHelper and posted
 * asynchronously, and only a success callback is registered.
 */
package com.obdera.dlnet.doorman;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.common.GsonHelper;
import com.obdera.common.PreferenceStore;
import com.obdera.app.AppContext;
import com.obdera.framework.util.PackageUtil;
import com.obdera.net.http.callback.SuccessCallback;
import com.obdera.net.http.usual.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取public_key
 */

public class PublicKeyFetcher {
    /** Told the gateway's answer once a key request succeeded (the key is stored by then). */
    public void onTokenSuccess(String response) {
    }

    public void requestPublicKey() {
        Context context = AppContext.getContext();
        ParamsBean paramsBean = new ParamsBean();

        String time = String.valueOf(System.currentTimeMillis());
        Time timebean = new Time();
        timebean.setTime(time);
        paramsBean.setDomain("cdel");
        paramsBean.setParams(timebean);
        paramsBean.setAppType("mobile");
        paramsBean.setPlatform("1");
        paramsBean.setAppVersion(PackageUtil.getPackageInfo(context).versionName);
        paramsBean.setResourcePath("+/key/public");

        String timeJson = "";
        // A serialization failure is only printed, leaving timeJson empty, and the empty body is
        // still posted.
        try {
            timeJson = GsonHelper.getInstance().toJson(paramsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.builder().setBody(timeJson).setBaseUrl("https://gateway.example").setUrl("/doorman/op").setSuccessCallback(new SuccessCallback() {
            @Override
            public void onSuccess(String result) {
                //把PublicKey保存起来
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.optBoolean("success");
                    // Responses whose "success" flag is false or missing are ignored. An
                    // unparsable response is printed and dropped.
                    if (success) {
                        String publicKey = jsonObject.optString("result");
                        if (!TextUtils.isEmpty(publicKey)) {
                            PreferenceStore.getInstance().putString("public_key_sp", publicKey);
                        }
                        // The hook runs whenever success is true, even when "result" was empty and
                        // nothing was stored.
                        onTokenSuccess(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).build().post();
    }
}
