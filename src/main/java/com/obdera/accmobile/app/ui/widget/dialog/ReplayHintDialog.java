/*
 * Plain platform Dialog that shows dialog_replay_hint at three quarters of the screen width with a
 * transparent window background. It cannot be closed by back or by an outside touch. The layout's
 * tv_dialog_only_one view serves as its single button, and setOnlyOneClickListener both wires it
 * and shows the dialog.
 */
package com.obdera.accmobile.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

public class ReplayHintDialog extends Dialog {

    private TextView messageView;

    public ReplayHintDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        buildView(context);
    }

    private void buildView(Context context) {
        View rootView = View.inflate(context, R.layout.dialog_replay_hint, null);
        messageView = (TextView) rootView.findViewById(R.id.tv_dialog_only_one);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Integer math on screen pixels, e.g. 1080 * 3 / 4 = 810, set on the window's attribute
        // object.
        layoutParams.width = width * 3 / 4;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(rootView);
    }

    /**
     * Calling this both installs the click handler and shows the dialog. A null listener is
     * allowed and leaves clicks only tracked, and the click itself does not dismiss the dialog.
     */
    public void setOnlyOneClickListener(View.OnClickListener onlyOneListener) {
        try {
            if (messageView != null) {
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every click is reported to ViewClickTracker before the caller's listener
                        // runs.
                        ViewClickTracker.onClick(view);
                        if (onlyOneListener != null) {
                            onlyOneListener.onClick(view);
                        }
                    }
                });
            }
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
