// Stand-in for the Sina Weibo SDK (obfuscated name as called): the app's registration data (app key, redirect URL, scope).
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    final Context context;
    final String appKey;
    final String redirectUrl;
    final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
