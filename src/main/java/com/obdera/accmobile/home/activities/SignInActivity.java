package com.obdera.accmobile.home.activities;

/** The log tag of the sign-in screens (the page itself is {@link SignInWebActivity}). */
public final class SignInActivity {

    public static final String TAG = "SignInActivity";

    private SignInActivity() {
    }
}
