/*
 * Defines the callback through which ImLoginHelper reports whether the IM login worked.
 */
package com.obdera.accmobile.message.helper;

import android.app.Activity;

/**
 * The IM login of the message screens; its callback reports the outcome of an ImLoginHelper login.
 */
public class ImLoginManager {

    private final Activity activity;

    public ImLoginManager(Activity activity) {
        this.activity = activity;
    }

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFail();
    }
}
