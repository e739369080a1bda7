// Stand-in for the QQ Connect SDK (com.tencent.tauth/connect/open, not on Maven Central): keeps the session and records shares; no QQ app answers, so nobody signs in and no share completes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    private static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Sign-in needs the QQ app, which answers through onActivityResultData; here none does. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // This stub returns 0 and never calls the listener, where the real SDK opens the QQ app or
        // a web page to sign in.
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // This stub only records the share, for both QQ and Qzone, where the real SDK opens the QQ
        // app.
        record("qq", token, params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record("qzone", token, params);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return handleResultData(data, listener);
    }

    /** Hands an answer laid in the intent as "key_action"/"key_error_code"/"key_response" to the listener. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null || !data.hasExtra("key_error_code")) {
            return false;
        }
        int code = data.getIntExtra("key_error_code", -1);
        if (code == 0) {
            listener.onComplete(data.getStringExtra("key_response"));
        } else if (code == -2) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        }
        return true;
    }

    /** Stand-in for the hand-over to the QQ app: keeps what is shared, with "target" qq or qzone. */
    public static void record(String target, QQToken token, Bundle params) {
        Bundle shared = new Bundle(params);
        shared.putString("target", target);
        shared.putString("appId", token.getAppId());
        SHARED.add(shared);
    }

    /** Stand-in only: what was shared, oldest first. */
    public static List<Bundle> sharedRequests() {
        return SHARED;
    }
}
