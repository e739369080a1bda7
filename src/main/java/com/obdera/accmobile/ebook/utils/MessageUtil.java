/*
 * Keeps at most one short toast on screen: show cancels any earlier toast before showing the new
 * one, and dismiss cancels and forgets it so a closing screen can clear it.
 */
package com.obdera.accmobile.ebook.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message that the screen can take back (dismiss) when it closes.
 */
public class MessageUtil {
    private static Toast toast;

    public static void show(Context context, String message) {
        dismiss();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
