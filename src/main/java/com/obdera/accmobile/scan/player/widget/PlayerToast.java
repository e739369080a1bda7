/*
 * Wraps Toast.makeText and centres the toast with no offset; the caller still has to call show.
 */
package com.obdera.accmobile.scan.player.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The player's centred toast (lock and unlock notices).
 */
public class PlayerToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
