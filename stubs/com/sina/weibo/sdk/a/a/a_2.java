// Stand-in for the Sina Weibo SDK (obfuscated name as called): the single-sign-on handler. No Weibo client is on this device, so authorising ends in an error answer.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

public class a_2 {
    private final Activity activity;
    private final com.sina.weibo.sdk.a.a_2 authInfo;
    private com.sina.weibo.sdk.a.c_2 listener;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Starts authorising; without a Weibo client the listener gets an error. */
    public void a(com.sina.weibo.sdk.a.c_2 listener) {
        this.listener = listener;
        if (listener != null) {
            listener.a(new com.sina.weibo.sdk.c.c_2("Weibo client not installed"));
        }
    }

    /** Result of the authorising activity: a cancelled result is reported as cancel. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (listener != null && resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        }
    }
}
