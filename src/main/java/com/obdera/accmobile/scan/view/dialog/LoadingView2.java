/*
 * Cancelable progress dialog; show(int) reads the message from a string resource and then shows
 * the dialog.
 */
package com.obdera.accmobile.scan.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The scan screens' wait indicator while a request runs.
 */
public class LoadingView2 extends ProgressDialog {

    public LoadingView2(Context context) {
        super(context);
        setCancelable(true);
    }

    public void show(int messageResId) {
        setMessage(getContext().getString(messageResId));
        show();
    }
}
