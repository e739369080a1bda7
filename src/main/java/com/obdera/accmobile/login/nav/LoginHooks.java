/*
 * Static hooks for login and logout start; each body is empty, so LoginHelper's calls after
 * opening the login page do nothing.
 */
package com.obdera.accmobile.login.nav;

import android.content.Context;

public class LoginHooks {

    public static void onLoginStart() {
    }

    public static void onLoginStartWithMessage(String errMsg) {
    }

    public static void onLoginStartWithContext(Context context) {
    }

    public static void onLogoutStart() {
    }

    public static void onLogoutStartWithMessage(String errMsg) {
    }

}
