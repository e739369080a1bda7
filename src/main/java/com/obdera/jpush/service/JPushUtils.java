package com.obdera.jpush.service;

import android.content.Context;
import android.content.Intent;

/**
 * What a push message opens when it names nothing the router knows: the app itself.
 */
public class JPushUtils {

    /**
     * Brings the app to the front through its launcher entry; NEW_TASK because the context is
     * usually a receiver.
     */
    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * A message without an action, or with no handler registered, just opens the app.
     */
    public static void handleEmptyAction(Context context) {
        launchApp(context);
    }
}
