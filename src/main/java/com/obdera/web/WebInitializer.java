/*
 * Starts the X5 environment with the caller's pre-init callback, then makes sure a bridge token
 * exists.
 */
package com.obdera.web;

import android.content.Context;

import com.obdera.web.bridge.TokenManager;
import com.tencent.smtt.sdk.QbSdk;

public class WebInitializer {
    public static void initX5(Context context, QbSdk.PreInitCallback pre) {
        QbSdk.initX5Environment(context, pre);
        TokenManager.ensureToken();
    }
}
