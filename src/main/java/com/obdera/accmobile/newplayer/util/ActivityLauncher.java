/*
 * Starts an activity from any Context and can finish the calling activity afterwards; a null
 * context or intent makes the call do nothing.
 */
package com.obdera.accmobile.newplayer.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.obdera.baseui.activity.BaseActivity;

public class ActivityLauncher {
    public static void startActivitySafely(Context context, Intent intent, boolean finish) {
        try {
            if (intent == null || context == null)
                return;
            context.startActivity(intent);
            if (finish) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (ActivityNotFoundException e) {
            // A missing target is only printed, and finish is skipped because the exception is
            // thrown first; other exceptions still propagate.
            e.printStackTrace();
        }
    }
}
