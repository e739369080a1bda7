/*
 * A shared, centered dialog with a title, a styled message and a cancel button. getInstance
 * returns one static instance per context; the constructor inflates the layout and wires the
 * buttons. Callers then set the texts with setDialogTitle and show it. Because the instance and
 * the cached context are static, a call with a different context builds a new dialog for that
 * context rather than reusing the old one.
 */
package com.obdera.accmobile.ebook.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class CenterDialog extends Dialog implements DialogInterface {
    private View contentView;//整个内容
    private Button cancelButton;//取消按钮
    private TextView titleView;//提示说明
    private static CenterDialog instance;
    private static Context cachedContext;//保存上下文
    private TextView dialogTitleView;
    private CenterDialog(Context context, int theme) {
        super(context, theme);
        this.initView(context);
    }

    public static CenterDialog getInstance(Context context) {
        // On the first call the null check short-circuits, so the still-null cachedContext is
        // never dereferenced. The second check inside the lock stops two threads that both passed
        // the outer test from each building a dialog.
        if (instance == null || !cachedContext.equals(context)) {
            synchronized (CenterDialog.class) {
                if (instance == null || !cachedContext.equals(context))
                    instance = new CenterDialog(context, R.style.dialog_untran);
            }
        }
        // The context is cached after every call, so the next call compares against the most
        // recent caller.
        cachedContext = context;
        return instance;
    }

    private void initView(Context context) {
        // The views are looked up before bindClickListeners runs, because that method needs
        // cancelButton to be non-null.
        contentView = View.inflate(context, R.layout.center_dialog, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
        titleView = (TextView) contentView.findViewById(R.id.title);
        dialogTitleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        this.setContentView(contentView);
        bindClickListeners();
    }
    //设置标题和内容
    public CenterDialog setDialogTitle(String title,Spanned dialogTitle) {
        // The plain string goes to the title view and the Spanned text keeps its styling in
        // tv_dialog_title. Returning this lets the caller chain straight into show().
        titleView.setText(title);
        dialogTitleView.setText(dialogTitle);
        return this;
    }

    /**
     * 设置按钮点击事件
     * 取消键让对话框消失
     */
    public void bindClickListeners() {
        // Besides the cancel button, a touch outside the dialog also dismisses it.
        super.setCanceledOnTouchOutside(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to ViewClickTracker before the dialog is dismissed.
                ViewClickTracker.onClick(v);
                CenterDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
