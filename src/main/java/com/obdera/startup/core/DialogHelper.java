/*
 * Static helpers for one shared loading dialog and for two-button confirm dialogs. showLoading
 * replaces any dialog held in currentDialog, and hideLoading cancels and clears it, so show and
 * hide calls pair up through that one static field. showTrialNotice and showLoginPrompt fill in
 * fixed texts and pass everything on to showConfirmDialog.
 */
package com.obdera.startup.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.startup.ui.LoadingDialog;

public abstract class DialogHelper {

    /**
     * Holds the single loading dialog currently shown, shared by all callers; null means none is
     * shown.
     */
    public static LoadingDialog currentDialog;

    public static void showLoading(Context context, String message) {
        // The context must be an Activity because it is cast here; a finishing activity gets no
        // dialog.
        if (context == null || ((Activity) context).isFinishing())
            return;
        // Cancels any earlier dialog first so only one loading dialog stays on screen.
        if (currentDialog != null)
            try {
                currentDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        currentDialog = new LoadingDialog(context);
        try {
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is set after show is called, even when show threw.
        currentDialog.setMessage(message);
    }

    public static void hideLoading(Context context) {
        // When the activity is finishing, currentDialog stays set, and the next showLoading
        // cancels it.
        if (context == null || currentDialog == null || ((Activity) context).isFinishing())
            return;
        try {
            currentDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentDialog = null;
    }

    public static void showTrialNotice(Context context, ConfirmCallback callback) {
        // The trial notice is a login prompt with a fixed message.
        showLoginPrompt("抱歉，该功能暂不提供试用，网校交费学员请登录后继续。", context, callback);
    }

    public static void showLoginPrompt(String message, Context context, ConfirmCallback callback) {
        showConfirmDialog(context, "提示", message, "登录", "取消", callback);
    }

    public static void showConfirmDialog(Context context, String title, String message, String confirmText, String cancelText,
                                         final ConfirmCallback callback) {
        try {
            // Only the positive button calls back; the negative button just closes the dialog. Any
            // failure while building or showing is printed and swallowed.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }).setNegativeButton(cancelText, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface ConfirmCallback {
        public void onConfirm();
    }
}
