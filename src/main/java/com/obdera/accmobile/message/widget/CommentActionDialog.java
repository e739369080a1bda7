/*
 * Shows a dialog without a title, pinned to the bottom edge at full screen width, holding the
 * three text actions from the ignore_dialog layout. Every tap is reported to ViewClickTracker and
 * closes the dialog. Ignore and not-accept taps are then passed to the listener given to
 * setListener, while cancel only closes the dialog. The listener is read at tap time, so it may be
 * set after construction.
 */
package com.obdera.accmobile.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/** 底部弹出的忽略、不接受、取消操作框 */
public class CommentActionDialog extends Dialog implements View.OnClickListener {

    public CommentActionDialog(final Context context) {
        super(context);
        initView(context);
    }
    @Override
    public void onClick(final View v) {
        ViewClickTracker.onClick(v);
        // Closing comes first, so cancel and a missing listener still dismiss the dialog.
        dismiss();
        if(listener != null){
            int id = v.getId();
            if (id == R.id.tv_ignore) {
                listener.onIgnore();
            } else if (id == R.id.tv_not_accept) {
                listener.onNotAccept();
            }
        }
    }

    private void initView(final Context context) {
        // This must run before setContentView, because the platform rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.ignore_dialog, null);
        root.findViewById(R.id.tv_ignore).setOnClickListener(this);
        root.findViewById(R.id.tv_not_accept).setOnClickListener(this);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    private CommentActionListener listener;

    public interface CommentActionListener {
        void onIgnore();

        void onNotAccept();
    }
}
