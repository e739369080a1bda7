// Stand-in for Umeng analytics agent (obfuscated com.g.a.c_2): page resume/pause and crash catching; nothing is sent.
package com.g.a;

import android.content.Context;

public class c_2 {
    static boolean catchCrashes = true;

    public static void a(boolean catchUncaught) {
        catchCrashes = catchUncaught;
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
