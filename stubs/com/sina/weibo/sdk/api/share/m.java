// Stand-in for the Sina Weibo SDK (obfuscated name as called): creates the share API. No Weibo client is on this device, so a request is answered as failed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class m {

    public static f_2 a(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements f_2 {
        @Override
        public boolean a() {
            return false;
        }

        @Override
        public boolean a(Intent intent, e_2.a_2 handler) {
            if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            c_2 response = new c_2();
            response.b = intent.getIntExtra("_weibo_resp_errcode", 2);
            response.c = intent.getStringExtra("_weibo_resp_errstr");
            handler.a(response);
            return true;
        }

        @Override
        public boolean a(Activity activity, i_2 request, com.sina.weibo.sdk.a.a_2 authInfo, String token,
                         com.sina.weibo.sdk.a.c_2 listener) {
            c_2 response = new c_2();
            response.a = request != null ? request.a : null;
            response.b = 2;
            response.c = "Weibo client not installed";
            if (activity instanceof e_2.a_2) {
                ((e_2.a_2) activity).a(response);
            }
            return false;
        }
    }
}
