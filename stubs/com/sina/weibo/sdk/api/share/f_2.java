// Stand-in for the Sina Weibo SDK (obfuscated name as called): the share API.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface f_2 {
    /** Registers the app with the Weibo client. */
    boolean a();

    /** Hands an answer intent to the handler; false when the intent holds none. */
    boolean a(Intent intent, e_2.a_2 handler);

    /** Sends a share request. */
    boolean a(Activity activity, i_2 request, com.sina.weibo.sdk.a.a_2 authInfo, String token, com.sina.weibo.sdk.a.c_2 listener);
}
