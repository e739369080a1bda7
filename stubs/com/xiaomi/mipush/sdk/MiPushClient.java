// Stand-in for the Xiaomi MiPush SDK client (no push service in this build: it posts no notification to clear).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void clearNotification(Context context) {
    }
}
