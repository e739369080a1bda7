// Stand-in for an unidentified SDK (obfuscated com.a.a.a.a_2) whose only call is an init with the app context.
package com.a.a.a;

import android.content.Context;

public class a_2 {
    static Context context;

    public static void a(Context appContext) {
        context = appContext;
    }
}
