/*
 * Progress dialog with a given theme, whose message is read from a string resource when it is
 * constructed.
 */
package com.obdera.accmobile.scan.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A full-screen wait dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int messageResId, int theme) {
        super(context, theme);
        setMessage(context.getString(messageResId));
    }
}
