/*
 * A loading dialog showing a progress spinner above a line of centred message text. The whole
 * layout is built in the constructor, so setMessage can be called at any time after creation,
 * before or after show. setDismissible controls both the back key and taps outside the dialog.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
    }

    /**
     * Simply wraps the constructor; SyncStatusHelper uses this to create its dialog.
     */
    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 是否可以由返回键或点击外部关闭
     */
    public void setDismissible(boolean dismissible) {
        // Both flags are set together, so with false the dialog can be closed only from code.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }
}
