/*
 * Builds one alert per instance and reuses it on every show. Subclasses supply onConfirm, which
 * runs only when the delete button is pressed.
 */
package com.obdera.accmobile.shopping.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 购物车删除确认框，确定后回调 onConfirm
 */
public abstract class DeleteConfirmDialog {

    private final AlertDialog dialog;

    /**
     * count only fills in the message text. The cancel button has no listener, so it just closes
     * the dialog.
     */
    public DeleteConfirmDialog(Context context, int count) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("确定要删除这" + count + "件商品吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm();
                    }
                })
                .create();
    }

    public abstract void onConfirm();

    public void show() {
        dialog.show();
    }
}
