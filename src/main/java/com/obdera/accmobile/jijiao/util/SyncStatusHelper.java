/*
 * Gives the user feedback for syncing study records: a loading dialog while the sync runs, then a
 * SyncToast with the result text. One loading dialog is created lazily and reused on every
 * startSync, so each startSync should be paired with a stopSync. The context supplied at
 * construction is used for both the dialog and the toasts.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;

import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.SyncToast;

/**
 * 学习记录同步的界面提示：同步中显示加载框，结束后用同步提示框告知结果
 */
public class SyncStatusHelper {

    private final Context context;
    private LoadingDialog loadingDialog;

    public SyncStatusHelper(Context context) {
        this.context = context;
    }

    public void startSync() {
        if (loadingDialog == null) {
            // The dialog is created only once per helper. Later calls just show the same instance
            // again.
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage("正在同步学习记录...");
        }
        loadingDialog.show();
    }

    public void stopSync() {
        // It is safe to call before startSync or twice in a row, because it only dismisses a
        // dialog that exists and is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showSyncSuccess() {
        showToast("同步成功");
    }

    public void showSyncFailed() {
        showToast("同步失败");
    }

    public void showSyncDone() {
        showToast("学习记录已是最新");
    }

    private void showToast(String message) {
        // The text is set after show(). If the toast has no view, it appears without the message.
        SyncToast toast = new SyncToast(context);
        toast.show();
        if (toast.getToastView() != null) {
            toast.getToastView().message.setText(message);
        }
    }
}
