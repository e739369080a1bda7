/*
 * Wraps an AlertDialog with a fixed message and cancel/OK buttons. Listeners are collected through
 * chained setters and attached when show runs.
 */
package com.obdera.accmobile.home.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obdera.accmobile.R;

/** Tells that the free data was sent to the mailbox; both buttons hand the tap to the page. */
public class ResultDialog {

    private final AlertDialog dialog;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private ResultDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.home_send_mail_result)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static ResultDialog create(Context context) {
        return new ResultDialog(context);
    }

    public ResultDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ResultDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
        // AlertDialog creates its buttons only when shown, so the listeners are installed after
        // show, and setting them later has no effect. Replacing a button's own listener also stops
        // the automatic dismiss, so the page must call dismiss. A null listener makes the button
        // do nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
