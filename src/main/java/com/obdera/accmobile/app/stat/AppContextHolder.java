/*
 * Keeps, in a static field, the application context of the context passed to init, printing and
 * swallowing any exception.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static void init(Context context) {
        try {
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
